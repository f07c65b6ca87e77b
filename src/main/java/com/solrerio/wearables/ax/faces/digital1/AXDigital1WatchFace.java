/*
 * Renders a digital watch face in OpenGL: a tinted dial, an outer progress ring with glow, line
 * and logo sprites, zero-padded hour, minute and second text, a step-goal pointer on a top track,
 * and complications. surfaceCreated loads every model and text object and must run before drawing
 * or time callbacks, since those fields start null. Each frame, renderWatchFace either draws all
 * layers through drawWatchFace or, while blending in, renders background and ring to a texture and
 * fades it in before the other layers. setAnimationData runs an intro in three equal parts of the
 * frame count by changing shared fill, alpha and angle fields that the draw methods read, and
 * finishAnimation snaps them to their end values. The style setters and setStepGoal change the
 * same state between frames.
 */
package com.solrerio.wearables.ax.faces.digital1;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.format.DateFormat;
import android.util.Log;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.engine.DrawableModel;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.GLUnicodeStringDynamicResize;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.RangedValueProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;
import com.solrerio.wearables.ax.AXGLAnimatedWatchFace;
import com.solrerio.wearables.ax.dagger.SharedAXProgramComponent;
import com.solrerio.wearables.ax.util.AXStyleable;

import java.text.NumberFormat;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Exposes one shared instance through getInstance, built by the nested Holder on first access, and
 * takes dial, info and outer glow colors through the three style interfaces; the public
 * constructor still allows other instances.
 */
public class AXDigital1WatchFace extends AXGLAnimatedWatchFace implements AXStyleable.DialColorizable, AXStyleable.InfoColorizable, AXStyleable.OuterGlowColorizable {
    private static final String TAG = "AXDigital1WatchFace";
    /**
     * Prefix for every sprite path loaded in surfaceCreated and returned by getAssetDirectory;
     * fonts come from the shared common/fonts path instead.
     */
    private final String ASSET_DIR = "ax_digital_1/";

    /**
     * The three shader programs are set only by the injection in surfaceCreated, so they are null
     * before it runs.
     */
    @Inject
    UbermenschProgram colorBurnBlendAndMultiplyBlendProgram;
    @Inject
    RangedValueProgram rangedValueProgram;
    @Inject
    TexturedTintProgram texturedTintProgram;

    private Context context;
    /**
     * Model fields are plain quads drawn through a shader program with an explicit MVP matrix,
     * while DrawableModel fields draw themselves.
     */
    private Model dialBackgroundModel, progressBarModel;
    private DrawableModel axLogoModel, connectedLogoModel, dialHighlightModel;
    private DrawableModel ambientLogoModel, ambientConnectedLogoModel;
    private DrawableModel dialBorderTopModel, dialBorderBottomModel, topTrackModel, trackPointerModel, trackPointerGlowModel;
    private DrawableModel dialLineTopModel, dialLineBottomModel, ambientDialLineTopModel, ambientDialLineBottomModel;
    private Model outerGlowModel;
    /**
     * Current style colors; the setters replace these references rather than copying the arrays.
     */
    private float[] infoColorizedRGBA = AXDigital1StyleOptions.WHITE_DEFAULT.getColorRgba();
    private float[] dialColorizedRGBA = AXDigital1StyleOptions.BLUE_DIAL_DEFAULT.getColorRgba();
    private float[] outerRingColorizedRGBA = AXDigital1StyleOptions.BLUE_OUTER_DIAL_DEFAULT.getColorRgba();
    /**
     * Keeps the ring's RGB with its own alpha, which the intro raises from 0 to 0.8; it relies on
     * outerRingColorizedRGBA being initialized above, since field initializers run in order.
     */
    private float[] outerGlowColorRGBA = {outerRingColorizedRGBA[0], outerRingColorizedRGBA[1], outerRingColorizedRGBA[2], 0.8f};
    /**
     * Fixed default colors for the pointer glow in the white phase and for the ring drawn over GIF
     * frames, independent of the chosen style.
     */
    private final float[] baseAnimatedOuterGlowColorRGBA = AXDigital1StyleOptions.BLUE_GLOW_DEFAULT.getColorRgba();
    private final float[] baseAnimatedOuterRingColorRGBA = AXDigital1StyleOptions.BLUE_OUTER_DIAL_DEFAULT.getColorRgba();

    // Time properties
    private boolean use24HourTime = false;
    /**
     * Pointer rotation in degrees for the current step goal: 0% maps to -317 and 100% to -403 in
     * setStepGoal.
     */
    private float goalAngle = -317f;
    /**
     * Rotation used while animating; setAnimationData sweeps it from -360 to -403 and then toward
     * goalAngle.
     */
    private float animatedGoalAngle = -317f;
    private int stepCount = 0;
    /**
     * Fraction of the ring arc filled while animating; outside the animation the ring is always
     * drawn full.
     */
    private float outerRingProgressFill = 0f;
    /**
     * False hides the pointer and step text; it stays false through the first third of the intro.
     */
    private boolean drawTrackPointer = false;

    private GLUnicodeStringDynamicResize hourText, minuteText, secondText, colonLeftText, colonRightText, stepGoalText;
    /**
     * Alphas from 0 to 1 for the white and info-colored layers during the intro; setInfoColors
     * rebuilds the two color arrays from them.
     */
    private float fadeInWhiteAlpha = 0f;
    private float fadeInInfoAlpha = 0f;
    private float[] fadeInWhiteColor = GLColor.getWhiteRGBA(fadeInWhiteAlpha);
    /**
     * Depends on infoColorizedRGBA and fadeInInfoAlpha being declared above it.
     */
    private float[] fadeInInfoColor = {infoColorizedRGBA[0], infoColorizedRGBA[1], infoColorizedRGBA[2], fadeInInfoAlpha};

    /**
     * Equals 4/454, turning 454-pixel coordinates into world units; the text positions below are
     * pixel values times it, e.g. -119 × 0.008810572 = -1.0484581.
     */
    private final float pixels454ToWorldUnits = 0.008810572f;

    /**
     * The instance is created only when Holder is first loaded, so construction is lazy and
     * happens once per class loader.
     */
    public static AXDigital1WatchFace getInstance() {
        return AXDigital1WatchFace.Holder.INSTANCE;
    }

    static class Holder {
        static final AXDigital1WatchFace INSTANCE = new AXDigital1WatchFace();

        private Holder() {
        }
    }
    public AXDigital1WatchFace() {
    }

    @Override
    public int getBaseWatchFaceFrameRate() {
        return 1;
    }

    @Override
    public String getAssetDirectory() {
        return ASSET_DIR;
    }

    @Override
    public void surfaceCreated(Context context) {
        super.surfaceCreated(context);
        Log.i(TAG, "surfaceCreated()");
        // Must come before any draw, as the program fields are set only here.
        SharedAXProgramComponent.getComponent().inject(this);

        // Setup
        this.context = context;
        setMovement(GLWatchFace.Movement.Quartz);

        // Load all of the Models and Textures
        WatchFaceTransformHelper transformHelper = new WatchFaceTransformHelper(454f);
        // Drawn later through a shader program with an MVP built from initModelMatrix, unlike the
        // DrawableModels.
        dialBackgroundModel = ModelLoader.createUnitQuadModel(ASSET_DIR + "dial_sunray_background.png");
        dialBorderTopModel = new DrawableModel(transformHelper, ASSET_DIR + "dial_border_top.png", 0.5f, 109f);
        dialBorderBottomModel = new DrawableModel(transformHelper, ASSET_DIR + "dial_border_bottom.png", 0.5f, -112f);
        outerGlowModel = ModelLoader.createUnitQuadModel(ASSET_DIR + "outer_glow.png");
        dialHighlightModel = new DrawableModel(transformHelper, ASSET_DIR + "dial_highlight.png", 0, 0);
        axLogoModel = new DrawableModel(transformHelper, ASSET_DIR + "ax_logo.png", 0, 87f);
        connectedLogoModel = new DrawableModel(transformHelper, ASSET_DIR + "conected_logo.png", 0, -79.5f);
        topTrackModel = new DrawableModel(transformHelper, ASSET_DIR + "track.png", 0, 151.5f);
        trackPointerModel = new DrawableModel(transformHelper, ASSET_DIR + "track_pointer_base.png", 0, 165f);
        trackPointerGlowModel = new DrawableModel(transformHelper, ASSET_DIR + "track_pointer_glow.png", 0, 165f);
        dialLineTopModel = new DrawableModel(transformHelper, ASSET_DIR + "dial_line.png", 0, 42.5f);
        // The same line texture is loaded twice so top and bottom lines can sit at different
        // heights.
        dialLineBottomModel = new DrawableModel(transformHelper, ASSET_DIR + "dial_line.png", 0, -44f);
        ambientDialLineTopModel = new DrawableModel(transformHelper, ASSET_DIR + "ambient_dial_line.png", 0, 43f);
        ambientDialLineBottomModel = new DrawableModel(transformHelper, ASSET_DIR + "ambient_dial_line.png", 0, -43f);
        ambientLogoModel = new DrawableModel(transformHelper, ASSET_DIR + "ambient_logo.png", 0, 87f);
        ambientConnectedLogoModel = new DrawableModel(transformHelper, ASSET_DIR + "ambient_connected_logo.png", 0, -70f);

        // Quad with no texture; rangedValueProgram draws the ring arc on it.
        progressBarModel = ModelLoader.createUnitQuadModel();

        //Time text setup
        hourText = new GLUnicodeStringDynamicResize(context, "common/fonts/VFSans-Medium.otf");
        hourText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        // Active-mode position of -119 and -1.5 pixels; ambientModeChanged moves it and restores
        // exactly these values on leaving ambient, so both places must change together.
        hourText.setPositionWorldUnits(-1.0484581f, -0.0132158585f);
        // The three digit strings share these bounds so they size alike.
        hourText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0, 0, 0.16740088f, 0.10792951f));

        minuteText = new GLUnicodeStringDynamicResize(context, "common/fonts/VFSans-Medium.otf");
        minuteText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        minuteText.setPositionWorldUnits(-0.026431717f, -0.0132158585f);
        minuteText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0, 0, 0.16740088f, 0.10792951f));

        secondText = new GLUnicodeStringDynamicResize(context, "common/fonts/VFSans-Medium.otf");
        secondText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        secondText.setPositionWorldUnits(1.0572686f, -0.0132158585f);
        secondText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0, 0, 0.16740088f, 0.10792951f));

        colonLeftText = new GLUnicodeStringDynamicResize(context, "common/fonts/VFSans-Medium.otf");
        colonLeftText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        colonLeftText.setPositionWorldUnits(-0.5330396f, -0.004405286f);
        colonLeftText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0, 0, 0.0154185025f, 0.07268722f));
        // Colons are set once here and never change afterward.
        colonLeftText.setText(":");

        colonRightText = new GLUnicodeStringDynamicResize(context, "common/fonts/VFSans-Medium.otf");
        colonRightText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        colonRightText.setPositionWorldUnits(0.5198238f, -0.004405286f);
        colonRightText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0, 0, 0.0154185025f, 0.07268722f));
        colonRightText.setText(":");

        //Step goal text setup
        stepGoalText = new GLUnicodeStringDynamicResize(context, "common/fonts/VFSans-Medium.otf");
        stepGoalText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        // y = 1.8149779 is 206 pixels times the pixel factor.
        stepGoalText.setPositionWorldUnits(0f, 1.8149779f);
        stepGoalText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0, 0, 0.13436124f, 0.04185022f));
        // Shows "0" until setStepGoal supplies a count.
        stepGoalText.setText("0");

        // Fills the digits now rather than waiting for the first callback; onTimeChanged runs
        // before checkFor24HourTime, so on a 24-hour device the hour is written a second time once
        // the flag flips.
        onSecondChanged(getSecond());
        onTimeChanged(getHour(), getMinute());
        checkFor24HourTime();

        // Runs last, after every model and text object exists.
        AXDigital1ConfigSettings.getInstance(context).processConfig();
    }

    /**
     * Active mode draws the dial through the blend program with the same color for both inputs,
     * then the highlight at 0.6; ambient instead clears color, depth and stencil to opaque black,
     * so no dial texture shows.
     */
    private void drawBackground(boolean ambientMode, float[] dialBackgroundColor) {
        //Background Layer
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
        if (!ambientMode) {
            colorBurnBlendAndMultiplyBlendProgram.draw(dialBackgroundModel, mvpMatrix, new float[][]{dialBackgroundColor, dialBackgroundColor});
            dialHighlightModel.draw(0.6f);
        } else {
            GLES20.glClearColor(0, 0, 0, 1);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);
        }
    }

    /**
     * Draws nothing in ambient; otherwise the tinted glow quad, then an arc from 180 to 360
     * degrees whose fill follows outerRingProgressFill while animating and is 1 otherwise, with
     * the ring color on both caps.
     */
    private void drawOuterRing(boolean ambientMode, float[] glowColor, float[] outerRingColor) {
        if (!ambientMode) {
            float progressStart = 180f;
            float progressEnd = 360f;
            float capColorTopBottom[] = outerRingColor;

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            texturedTintProgram.draw(outerGlowModel, mvpMatrix, glowColor);
            rangedValueProgram.draw(progressBarModel, mvpMatrix, 0.004405286f, progressStart,
                    progressEnd, isAnimating() ? outerRingProgressFill : 1f, capColorTopBottom, capColorTopBottom,
                    0.002202643f, 0.49118942f, false);
        }
    }

    /**
     * Active mode tints every sprite with fadeInInfoColor so they fade with the intro; ambient
     * draws separate ambient textures untinted, with no borders, track or pointer.
     */
    private void drawLinesBorderTrackAndLogo(boolean ambientMode) {
        // Lines, Borders, Track and Header Logo
        if (!ambientMode) {
            dialLineTopModel.draw(fadeInInfoColor);
            dialLineBottomModel.draw(fadeInInfoColor);
            dialBorderTopModel.draw(fadeInInfoColor);
            dialBorderBottomModel.draw(fadeInInfoColor);
            topTrackModel.draw(fadeInInfoColor);
            connectedLogoModel.draw(fadeInInfoColor);
            axLogoModel.draw(fadeInInfoColor);
        } else {
            ambientDialLineTopModel.draw();
            ambientDialLineBottomModel.draw();
            ambientLogoModel.draw();
            ambientConnectedLogoModel.draw();
        }
    }

    /**
     * Active mode draws hour, minute, both colons and seconds; ambient draws only hour, minute and
     * the left colon, which ambientModeChanged has moved between them.
     */
    private void drawTimeTrackAndComplications(boolean ambientMode) {
        // White while the intro animation plays without blending, info color otherwise
        boolean whiteColor = isAnimating() && !shouldBlendInWatchFace();

        //Text for Active mode
        if (!ambientMode) {
            hourText.draw(whiteColor ? fadeInWhiteColor : fadeInInfoColor);
            minuteText.draw(whiteColor ? fadeInWhiteColor : fadeInInfoColor);
            colonLeftText.draw(whiteColor ? fadeInWhiteColor : fadeInInfoColor);
            colonRightText.draw(whiteColor ? fadeInWhiteColor : fadeInInfoColor);
            secondText.draw(whiteColor ? fadeInWhiteColor : fadeInInfoColor);
        }
        //Text setup for Ambient mode
        else {
            hourText.draw();
            minuteText.draw();
            colonLeftText.draw();
        }

        //Pointer and Text for Active mode
        if (!ambientMode && drawTrackPointer) {
            // Both pointer layers share one rotation, animatedGoalAngle while animating and
            // goalAngle otherwise; the glow takes the fixed default glow color in the white phase
            // and the ring color after.
            trackPointerGlowModel.drawWithRotation(whiteColor ? baseAnimatedOuterGlowColorRGBA : outerRingColorizedRGBA, isAnimating() ? animatedGoalAngle : goalAngle);
            trackPointerModel.drawWithRotation(whiteColor ? GLColor.WHITE_RGBA : fadeInInfoColor, isAnimating() ? animatedGoalAngle : goalAngle);
            stepGoalText.draw(whiteColor ? fadeInWhiteColor : fadeInInfoColor);
        }

        //Complication Mode
        if (!ambientMode) {
            // Colors are pushed every animated frame because the fade colors change; outside
            // animation complications keep what setInfoColors last set.
            if (isAnimating()) {
                getComplicationList().setComplicationsIconColor(whiteColor ? fadeInWhiteColor : fadeInInfoColor)
                        .setComplicationsTitleColor(whiteColor ? fadeInWhiteColor : fadeInInfoColor)
                        .setComplicationsTextColor(whiteColor ? fadeInWhiteColor : fadeInInfoColor);
                // Small image opacity follows the white fade only during the white phase.
                if (whiteColor) {
                    getComplicationList().setComplicationsSmallImageOpacity(fadeInWhiteAlpha);
                }
            }

            drawComplicationData();
        }
    }

    @Override
    public void drawWatchFace(boolean ambientMode) {
        // Layer order matters, since each call draws over the previous ones.
        drawBackground(ambientMode, dialColorizedRGBA);
        drawOuterRing(ambientMode, outerGlowColorRGBA, outerRingColorizedRGBA);
        drawLinesBorderTrackAndLogo(ambientMode);
        drawTimeTrackAndComplications(ambientMode);
    }

    @Override
    public void draw(boolean ambientMode) {
        // After the base draw, polls the 24-hour setting once per frame unless rendering is
        // disabled.
        super.draw(ambientMode);
        if (!getRenderEnable()) {
            return;
        }
        //Check For Time Change
        checkFor24HourTime();
    }

    @Override
    public void postDrawGif() {
        super.postDrawGif();

        // Over the GIF frame draws the ring in fixed default colors plus the active time, pointer
        // and complications; background, lines and logos are not redrawn here.
        drawOuterRing(false, baseAnimatedOuterGlowColorRGBA, baseAnimatedOuterRingColorRGBA);

        drawTimeTrackAndComplications(false);
    }

    @Override
    public void ambientModeChanged(boolean inAmbientMode) {
        // In ambient all five strings become 2 px outlines, hour and minute move to -55 and +60
        // pixels, and the left colon moves to 2.5 pixels between them; seconds and the right colon
        // are outlined too even though ambient does not draw them.
        super.ambientModeChanged(inAmbientMode);

        if (inAmbientMode) {
            GLUnicodeStringDynamicResize mainTozz = hourText;
            mainTozz.setDrawAsOutline(true);
            mainTozz.setStrokeWidthPx(2f);
            hourText.setPositionWorldUnits(-0.48458147f, -0.0132158585f);

            mainTozz = minuteText;
            mainTozz.setDrawAsOutline(true);
            mainTozz.setStrokeWidthPx(2f);
            minuteText.setPositionWorldUnits(0.5286343f, -0.0132158585f);

            mainTozz = secondText;
            mainTozz.setDrawAsOutline(true);
            mainTozz.setStrokeWidthPx(2f);
            mainTozz = colonLeftText;

            mainTozz.setDrawAsOutline(true);
            mainTozz.setStrokeWidthPx(2f);
            //Move colons closer to time
            colonLeftText.setPositionWorldUnits(0.02202643f, -0.004405286f);

            mainTozz = colonRightText;
            mainTozz.setDrawAsOutline(true);
            mainTozz.setStrokeWidthPx(2f);
        } else {
            // Leaving ambient clears outlines and restores the positions set in surfaceCreated.
            GLUnicodeStringDynamicResize mainTozz = hourText;
            mainTozz.setDrawAsOutline(false);
            mainTozz.setStrokeWidthPx(0f);
            hourText.setPositionWorldUnits(-1.0484581f, -0.0132158585f);

            mainTozz = minuteText;
            mainTozz.setDrawAsOutline(false);
            mainTozz.setStrokeWidthPx(0f);
            minuteText.setPositionWorldUnits(-0.026431717f, -0.0132158585f);

            mainTozz = secondText;
            mainTozz.setDrawAsOutline(false);
            mainTozz.setStrokeWidthPx(0f);
            mainTozz = colonLeftText;
            mainTozz.setDrawAsOutline(false);
            mainTozz.setStrokeWidthPx(0f);

            colonLeftText.setPositionWorldUnits(-0.5330396f, -0.004405286f);

            mainTozz = colonRightText;
            mainTozz.setDrawAsOutline(false);
            mainTozz.setStrokeWidthPx(0f);
        }
    }

    @Override
    public void finishAnimation(boolean ambientMode) {
        // Snaps every intro value to its end state, since setAnimationData never reaches the last
        // frame.
        super.finishAnimation(ambientMode);
        fadeInWhiteAlpha = 1f;
        fadeInInfoAlpha = 1f;
        drawTrackPointer = true;
        outerGlowColorRGBA[3] = 0.8f;
        outerRingProgressFill = 1f;
        animatedGoalAngle = goalAngle;
        drawTrackPointer = true;

        // Rebuilds the fade color arrays with both alphas at 1.
        setInfoColors();
    }

    @Override
    public void renderWatchFace(final boolean ambientMode) {
        //If blend, blend contents of new face into working frame buffer face
        if (!ambientMode && shouldBlendInWatchFace()) {
            // Blend path: draws the previous face at getAlphaOutValue, renders background and ring
            // into a texture, draws that snapshot at getAlphaInValue, then draws lines, text and
            // complications directly on top.
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            texturedTintProgram.draw(getBaseAnimationModel(), mvpMatrix, getAlphaOutValue());
            startRenderToTextureHelper();
            drawBackground(ambientMode, dialColorizedRGBA);
            drawOuterRing(ambientMode, outerGlowColorRGBA, outerRingColorizedRGBA);
            endRenderToTextureHelper();

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            texturedTintProgram.draw(getFullScreenSnapshotModel(), mvpMatrix, getAlphaInValue());

            drawLinesBorderTrackAndLogo(ambientMode);
            drawTimeTrackAndComplications(ambientMode);
        } else {
            drawWatchFace(ambientMode);
        }
    }

    @Override
    public void onTimeChanged(int hour, int minute) {
        super.onTimeChanged(hour, minute);
        // Uses getHour(use24HourTime) instead of the hour argument, so the 12/24 flag picks the
        // value; values under 10 get a leading zero, e.g. 7 becomes "07", and minutes are padded
        // the same way.
        hourText.setText(getHour(use24HourTime) < 10 ? "0" + String.valueOf(getHour(use24HourTime)) : String.valueOf(getHour(use24HourTime)));
        minuteText.setText(getMinute() < 10 ? "0" + String.valueOf(getMinute()) : String.valueOf(getMinute()));
    }

    @Override
    public void onSecondChanged(int second) {
        super.onSecondChanged(second);
        // Reads getSecond() rather than the argument and pads it, e.g. 5 becomes "05".
        secondText.setText(getSecond() < 10 ? "0" + String.valueOf(getSecond()) : String.valueOf(getSecond()));
    }

    @Override
    public void checkFor24HourTime(){
        // Check if 24 hour setting is changed, if so we redraw the digits without waiting for the time to change
        boolean is24HourFormat = DateFormat.is24HourFormat(context);
        // Rewrites the hour only when the setting actually changed, so polling every frame is
        // cheap.
        if (use24HourTime != is24HourFormat) {
            use24HourTime = is24HourFormat;
            onTimeChanged(getHour(), getMinute());
        }
    }

    @Override
    public void setAnimationData() {
        // Captures goalAngle so the final third sweeps the pointer toward the current goal.
        float tempGoalAngle = goalAngle;
        float currentFrame = getCurrentGifFrames();
        float totalFrames = getTotalGifFrames();

        //Fill outer ring during the first 2/3 of the animation
        float twoThirdFrames = 2.0f * (totalFrames / 3.0f);
        float oneThirdFrames = totalFrames / 3.0f;
        // Ring fill rises from 0 toward 1 over the first two thirds.
        if (currentFrame >= 0 && currentFrame < twoThirdFrames) {
            float progress = MathUtilities.scaleValueToOtherRange(currentFrame, 0, twoThirdFrames, 0.0f, 1.0f);
            outerRingProgressFill = progress;
        }
        //First third: hide text, pointer and glow
        if (currentFrame >= 0 && currentFrame < oneThirdFrames) {
            fadeInWhiteAlpha = 0f;
            fadeInInfoAlpha = 0f;
            drawTrackPointer = false;
            outerGlowColorRGBA[3] = 0f;
        }
        //Second third: fade in white, show pointer
        else if (currentFrame >= oneThirdFrames && currentFrame < twoThirdFrames) {
            fadeInWhiteAlpha = MathUtilities.scaleValueToOtherRange(currentFrame, oneThirdFrames, twoThirdFrames, 0f, 1f);
            fadeInInfoAlpha = 0f;
            drawTrackPointer = true;

            animatedGoalAngle = MathUtilities.scaleValueToOtherRange(currentFrame, oneThirdFrames, twoThirdFrames, -360f, -403f);
            outerGlowColorRGBA[3] = 0f;
        }
        //Last third: fade in alpha of colors
        else if (currentFrame >= twoThirdFrames && currentFrame < totalFrames - 1) {
            fadeInWhiteAlpha = 1.0f;
            fadeInInfoAlpha = MathUtilities.scaleValueToOtherRange(currentFrame, twoThirdFrames, totalFrames, 0f, 1f);
            drawTrackPointer = true;

            animatedGoalAngle = MathUtilities.scaleValueToOtherRange(currentFrame, twoThirdFrames, totalFrames, -403f, tempGoalAngle);
            outerRingProgressFill = 1f;
            outerGlowColorRGBA[3] = MathUtilities.scaleValueToOtherRange(currentFrame, twoThirdFrames, totalFrames, 0f, 0.8f);
        }

        // Rebuilds the fade color arrays so the new alphas reach the next draw.
        setInfoColors();
    }

    @Override
    public float[] getDialColorizedRGBA() {
        return dialColorizedRGBA;
    }

    @Override
    public void setDialColorizedRGBA(float[] dialColor) {
        // Stores the caller's array, so later changes to it show in drawBackground.
        this.dialColorizedRGBA = dialColor;
    }

    @Override
    public float[] getInfoColorizedRGBA() {
        return infoColorizedRGBA;
    }

    @Override
    public void setInfoColorizedRGBA(float[] infoColor) {
        // Copies RGB into the existing fadeInInfoColor in place, keeping the current fade alpha,
        // and also sets the small image color, which setInfoColors does not.
        this.infoColorizedRGBA = infoColor;
        this.fadeInInfoColor[0] = infoColorizedRGBA[0];
        this.fadeInInfoColor[1] = infoColorizedRGBA[1];
        this.fadeInInfoColor[2] = infoColorizedRGBA[2];
        this.fadeInInfoColor[3] = fadeInInfoAlpha;

        if(getComplicationList() != null) {
            getComplicationList().setComplicationsIconColor(fadeInInfoColor)
                    .setComplicationsTitleColor(fadeInInfoColor)
                    .setComplicationsTextColor(fadeInInfoColor)
                    .setComplicationsSmallImageColor(fadeInInfoColor);
        }
    }

    @Override
    public float[] getOuterGlowColorizedRGBA() {
        // Returns the ring color, not the glow array built from it.
        return outerRingColorizedRGBA;
    }

    @Override
    public void setOuterGlowColorizedRGBA(float[] outerRingColor) {
        this.outerRingColorizedRGBA = outerRingColor;

        this.outerGlowColorRGBA[0] = outerRingColorizedRGBA[0];
        this.outerGlowColorRGBA[1] = outerRingColorizedRGBA[1];
        this.outerGlowColorRGBA[2] = outerRingColorizedRGBA[2];
        // Alpha is reset to 0.8, the end-of-intro value, whatever the animation state.
        this.outerGlowColorRGBA[3] = 0.8f;
    }


    /**
     * Clamps the percent to 0..1 and maps it to -317..-403, e.g. 0.5 gives -360; negative counts
     * become 0 and are formatted with US grouping regardless of device locale, e.g. 12345 gives
     * "12,345". Before surfaceCreated stepGoalText is null, so only angle and count are stored.
     */
    void setStepGoal(float stepGoalPercent, int stepCount) {
        float stepGoalDegrees = MathUtilities.clamp(stepGoalPercent, 0, 1.0f);
        goalAngle = MathUtilities.scaleValueToOtherRange(stepGoalDegrees, 0.0f, 1.0f, -317.0f, -403.0f);

        this.stepCount = stepCount;
        if(this.stepCount < 0){
            this.stepCount = 0;
        }

        if(stepGoalText != null){
            NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
            stepGoalText.setText(format.format(this.stepCount));
        }
    }

    /**
     * Allocates new arrays on each call rather than changing the old ones, and pushes the info
     * color to the complications when they exist.
     */
    private void setInfoColors(){
        fadeInWhiteColor = GLColor.getWhiteRGBA(fadeInWhiteAlpha);
        fadeInInfoColor = new float[] {infoColorizedRGBA[0], infoColorizedRGBA[1], infoColorizedRGBA[2], fadeInInfoAlpha};
        if(getComplicationList() != null) {
            getComplicationList().setComplicationsIconColor(fadeInInfoColor)
                    .setComplicationsTitleColor(fadeInInfoColor)
                    .setComplicationsTextColor(fadeInInfoColor);
        }
    }
}
