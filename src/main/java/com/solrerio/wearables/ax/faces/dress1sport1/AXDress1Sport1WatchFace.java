/*
 * Renders an OpenGL watch face with a layered dial, a date window, up to three complication
 * backgrounds and hands. Every styled layer goes through shadeModel, which picks a blend program
 * from a StyleElement and, for the colour-wheel choice, uses a separately stored RGBA.
 * surfaceCreated must run before any drawing, because it injects the programs, loads the textured
 * quads and builds the fixed placement matrices. After each base draw, switchTextures checks a
 * one-shot flag and repositions the date window according to which complications are enabled. The
 * Styleable setters swap the colour pairs that drawWatchFace reads on the next frame.
 */
package com.solrerio.wearables.ax.faces.dress1sport1;

import android.content.Context;
import android.opengl.Matrix;
import android.util.Log;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.DrawableModel;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;
import com.solrerio.wearables.ax.AXGLAnimatedWatchFace;
import com.solrerio.wearables.ax.dagger.SharedAXProgramComponent;
import com.solrerio.wearables.ax.util.AXHands;
import com.solrerio.wearables.ax.util.AXStyleOptions;
import com.solrerio.wearables.ax.util.AXStyleable;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public class AXDress1Sport1WatchFace extends AXGLAnimatedWatchFace
    implements Styleable.DialColorable,
        Styleable.HandColorable,
        Styleable.IndexColorable,
        AXStyleable.ConcaveRingColorable,
        AXStyleable.ConcaveRingColorizable,
        AXStyleable.DialColorizable,
        AXStyleable.HandColorizable,
        AXStyleable.IndexColorizable,
        AXStyleable.InfoColorizable,
        AXStyleable.LogoColorable,
        AXStyleable.LogoColorizable,
        AXStyleable.SecondHandColorable,
        AXStyleable.SecondHandColorizable,
        AXStyleable.SubeyeColorable,
        AXStyleable.SubeyeColorizable,
        AXStyleable.TrackColorizable {
    private static final String TAG = AXDress1Sport1WatchFace.class.getSimpleName();

    private final String ASSET_DIR = "ax_dress1sport1/";

    /**
     * Converts pixels on a 454-pixel design into world units spanning 4 units; for example, 88 px
     * * 4 / 454 ≈ 0.775 world units.
     */
    private final float pxToWorldUnits454 = 4f / 454f; // px to world units

    private AXHands hands;
    private DrawableModel ambientBackgroundModel;

    // dial
    private Model dialBackgroundModel;
    private Model concaveRingModel;
    private Model dialTrackModel;
    private Model dialIndexModel;
    private Model logoModel;
    /**
     * Filled once in surfaceCreated to place the logo 91 px from centre on the vertical axis.
     */
    private final float[] logoInitModelMatrix = new float[16];

    // complications
    private Model complicationSubeye;
    private Model complicationBottomSubeye;
    private Model complicationBottomRing;

    // date
    private Model dateDialModel;
    private Model dateRingModel;
    /**
     * Both date matrices are rebuilt in surfaceCreated and again in switchTextures whenever the
     * date offsets change.
     */
    private final float[] dateDialInitModelMatrix = new float[16];
    private final float[] dateTrimInitModelMatrix = new float[16];

    // colors
    private StyleElement indexColor = AXStyleOptions.PLATING_SILVER;
    private StyleElement concaveRingColor = AXStyleOptions.PLATING_BLACK;
    private StyleElement dialColor = AXStyleOptions.PLATING_BLACK;
    private StyleElement subeyeColor = AXStyleOptions.PLATING_BLACK;
    private StyleElement logoColor = AXStyleOptions.PLATING_SILVER;
    private StyleElement handColor = AXStyleOptions.PLATING_SILVER;
    private StyleElement secondHandColor	= AXStyleOptions.RED_COLORIZED_DEFAULT;

    /**
     * The setters store the caller's array by reference rather than copying it.
     */
    private float[] concaveRingColorizedRGBA = AXStyleOptions.PLATING_BLACK.getColorRgba();
    private float[] dialColorizedRGBA = AXStyleOptions.PLATING_BLACK.getColorRgba();
    private float[] subeyeColorizedRGBA = AXStyleOptions.PLATING_BLACK.getColorRgba();
    private float[] logoColorizedRGBA = AXStyleOptions.PLATING_SILVER.getColorRgba();
    private float[] indexColorizedRGBA = AXStyleOptions.PLATING_SILVER.getColorRgba();
    private float[] handColorizedRGBA = AXStyleOptions.PLATING_SILVER.getColorRgba();
    private float[] secondHandColorizedRGBA = AXStyleOptions.RED_COLORIZED_DEFAULT.getColorRgba();
    private float[] trackColorizedRGBA = AXStyleOptions.WHITE_COLORIZED_DEFAULT.getColorRgba();
    private float[] infoColorizedRGBA = AXStyleOptions.WHITE_COLORIZED_DEFAULT.getColorRgba();

    // programs
    @Inject
    TexturedProgram texturedProgram;
    @Inject
    TexturedTintProgram texturedTintProgram;
    /**
     * Three UbermenschProgram instances are injected separately so that shadeModel can pick one
     * per blend mode.
     */
    @Inject
    UbermenschProgram multiplyBlendProgram;
    @Inject
    UbermenschProgram normalBlendProgram;
    @Inject
    UbermenschProgram colorBlendProgram;

    // complications
    public final AtomicBoolean switchComplications = new AtomicBoolean(true);
    /**
     * Each pair is a pixel offset from centre on the 454-px design; the suffix is an angle, for
     * example 90 gives (88, 0) and 180 gives (0, -88).
     */
    private final float dateXOffset_90_pixels = 88f;
    private final float dateYOffset_90_pixels = 0f;
    private final float dateXOffset_135_pixels = 92f;
    private final float dateYOffset_135_pixels = -92f;
    private final float dateXOffset_180_pixels = 0f;
    private final float dateYOffset_180_pixels = -88f;
    private final float dateXOffset_270_pixels = -88f;
    private final float dateYOffset_270_pixels = 0f;
    /**
     * The date starts at the 180 position until switchTextures chooses another.
     */
    private float dateXOffsetPixels = dateXOffset_180_pixels;
    private float dateYOffsetPixels = dateYOffset_180_pixels;

    // date dial
    private GLUnicodeString dateText;
    /**
     * Starts at -1, which no day of month (1 to 31) equals, so the first drawDate always sets the
     * text.
     */
    private int prevDay = -1;

    private WatchFaceTransformHelper transformHelper;

    @Override
    public void draw(boolean ambientMode) {
        // The base draw runs first; switchTextures then applies any pending complication change,
        // and the moved date shows from the next frame on.
        super.draw(ambientMode);
        switchTextures();
    }

    @Override
    public void drawComplicationData() {
        // Backgrounds are 116 px squares: complication 1 at (86.5, 0), complication 0 at (-86.5,
        // 0), and complication 3 at (0, -87.5) using the bottom variant with a ring.
        if (getComplicationList().isComplicationEnabled(1)) {
            drawComplicationBackground(false, 116f, 116f, 86.5f, 0f);
        }
        if (getComplicationList().isComplicationEnabled(0)) {
            drawComplicationBackground(false, 116f, 116f, -86.5f, 0f);
        }
        if (getComplicationList().isComplicationEnabled(3)) {
            drawComplicationBackground(true, 116f, 116f, 0f, -87.5f);
        }

        if (shouldDrawComplicationData) {
            getComplicationList().drawComplicationData();
        }

        // A tap highlight is drawn only while a tap is active and the tapped id is non-negative.
        if (hasTapped && tappedComplicationId >= 0) {
            getComplicationList().getComplication(tappedComplicationId).drawTap();
        }
    }

    /**
     * Builds the model matrix as identity, then translate, then scale of the unit quad, so the
     * scale does not change the offset. For example, 116 px gives ≈ 1.022 world units and 86.5 px
     * gives ≈ 0.762. The result goes into the shared mMatrix and mvpMatrix, which later draws
     * overwrite.
     */
    private void drawComplicationBackground(boolean isBottom, float sizePixelsX, float sizePixelsY, float translatePixelsX, float translatePixelsY) {
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.translateM(mMatrix, 0, translatePixelsX * pxToWorldUnits454, translatePixelsY * pxToWorldUnits454, 0f);
        Matrix.scaleM(mMatrix, 0, sizePixelsX * pxToWorldUnits454, sizePixelsY * pxToWorldUnits454, 1f);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);

        if (isBottom) {
            // The bottom slot draws its subeye first and its ring on top, with the ring in the
            // index colours.
            shadeModel(complicationBottomSubeye, mvpMatrix, subeyeColor, subeyeColorizedRGBA);
            shadeModel(complicationBottomRing, mvpMatrix, indexColor, indexColorizedRGBA);
        } else {
            shadeModel(complicationSubeye, mvpMatrix, subeyeColor, subeyeColorizedRGBA);
        }
    }

    private void drawDate() {
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, dateDialInitModelMatrix, 0);
        // When a complication list exists, the date dial takes the subeye colours so it matches
        // the complication eyes; otherwise it takes the dial colours.
        shadeModel(dateDialModel, mvpMatrix,
                hasComplications() ? subeyeColor : dialColor,
                hasComplications() ? subeyeColorizedRGBA : dialColorizedRGBA);

        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, dateTrimInitModelMatrix, 0);
        shadeModel(dateRingModel, mvpMatrix, indexColor, indexColorizedRGBA);

        // Text is rebuilt only on a day change; for example, prevDay 14 with today 15 sets "15",
        // and later frames that day skip the update.
        if (prevDay != time.get(Calendar.DAY_OF_MONTH)) {
            prevDay = time.get(Calendar.DAY_OF_MONTH);
            dateText.setText(getDateString());
        }
        // The position is applied every frame because switchTextures may have changed the offsets
        // since the last one.
        dateText.setPositionWorldUnits(dateXOffsetPixels * pxToWorldUnits454, dateYOffsetPixels * pxToWorldUnits454);
        dateText.draw(infoColorizedRGBA);
    }

    private String getDateString() {
        return String.valueOf(time.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * This is true whenever the base returns a non-null list, even if no complication is enabled.
     */
    private boolean hasComplications() {
        return getComplicationList() != null;
    }

    @Override
    public String getAssetDirectory() {
        return ASSET_DIR;
    }

    @Override
    public StyleElement getConcaveRingColor() {
        return concaveRingColor;
    }

    @Override
    public float[] getConcaveRingColorizedRGBA() {
        return concaveRingColorizedRGBA;
    }

    @Override
    public StyleElement getDialColor() {
        return dialColor;
    }

    @Override
    public float[] getDialColorizedRGBA() {
        return dialColorizedRGBA;
    }

    @Override
    public StyleElement getHandColor() {
        return handColor;
    }

    @Override
    public float[] getHandColorizedRGBA() {
        return handColorizedRGBA;
    }

    @Override
    public StyleElement getIndexColor() {
        return indexColor;
    }

    @Override
    public float[] getIndexColorizedRGBA() {
        return indexColorizedRGBA;
    }

    @Override
    public float[] getInfoColorizedRGBA() {
        return infoColorizedRGBA;
    }

    @Override
    public StyleElement getLogoColor() {
        return logoColor;
    }

    @Override
    public float[] getLogoColorizedRGBA() {
        return logoColorizedRGBA;
    }

    @Override
    public StyleElement getSecondHandColor() {
        return secondHandColor;
    }

    @Override
    public float[] getSecondHandColorizedRGBA() {
        return secondHandColorizedRGBA;
    }

    @Override
    public StyleElement getSubeyeColor() {
        return subeyeColor;
    }

    @Override
    public float[] getSubeyeColorizedRGBA() {
        return subeyeColorizedRGBA;
    }

    @Override
    public float[] getTrackColorizedRGBA() {
        return trackColorizedRGBA;
    }

    @Override
    public void setConcaveRingColor(StyleElement element) {
        concaveRingColor = element;
    }

    @Override
    public void setConcaveRingColorizedRGBA(float[] RGBA) {
        concaveRingColorizedRGBA = RGBA;
    }

    @Override
    public void setDialColor(StyleElement element) {
        dialColor = element;
    }

    @Override
    public void setDialColorizedRGBA(float[] RGBA) {
        dialColorizedRGBA = RGBA;
    }

    @Override
    public void setHandColor(StyleElement element) {
        handColor = element;
    }

    @Override
    public void setHandColorizedRGBA(float[] RGBA) {
        handColorizedRGBA = RGBA;
    }

    @Override
    public void setIndexColor(StyleElement element) {
        indexColor = element;
    }

    @Override
    public void setIndexColorizedRGBA(float[] RGBA) {
        indexColorizedRGBA = RGBA;
    }

    @Override
    public void setInfoColorizedRGBA(float[] RGBA) {
        infoColorizedRGBA = RGBA;
        // Pushes the same info colour array into the complication text, icon, progress and track
        // colours; this is skipped while the list is null.
        if (getComplicationList() != null) {
            getComplicationList()
                    .setComplicationsIconColor(infoColorizedRGBA)
                    .setComplicationsTitleColor(infoColorizedRGBA)
                    .setComplicationsTextColor(infoColorizedRGBA)
                    .setProgressBarColor(infoColorizedRGBA)
                    .setComplicationsIconColor(infoColorizedRGBA)
                    .setComplicationsTrackColor(infoColorizedRGBA);
        }
    }

    @Override
    public void setLogoColor(StyleElement element) {
        logoColor = element;
    }

    @Override
    public void setLogoColorizedRGBA(float[] RGBA) {
        logoColorizedRGBA = RGBA;
    }

    @Override
    public void setSecondHandColor(StyleElement element) {
        secondHandColor = element;
    }

    @Override
    public void setSecondHandColorizedRGBA(float[] RGBA) {
        secondHandColorizedRGBA = RGBA;
    }

    @Override
    public void setSubeyeColor(StyleElement element) {
        subeyeColor = element;
    }

    @Override
    public void setSubeyeColorizedRGBA(float[] RGBA) {
        subeyeColorizedRGBA = RGBA;
    }

    @Override
    public void setTrackColorizedRGBA(float[] RGBA) {
        trackColorizedRGBA = RGBA;
    }

    /**
     * The interactive layers draw back to front: plate, concave ring, tracks, indexes, date, logo,
     * then complications. Ambient mode draws only the ambient background. The hands draw in both
     * modes, and the minute and hour hands both use the hand colour pair.
     */
    @Override
    public void drawWatchFace(boolean ambientMode) {
        if (!ambientMode) {
            // All four dial layers share this one mvp. drawDate and the logo overwrite mvpMatrix,
            // so the logo recomputes its own.
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            shadeModel(dialBackgroundModel, mvpMatrix, dialColor, dialColorizedRGBA);
            shadeModel(concaveRingModel, mvpMatrix, concaveRingColor, concaveRingColorizedRGBA);
            // The tracks bypass shadeModel and are always tinted with trackColorizedRGBA, whatever
            // style is chosen.
            texturedTintProgram.draw(dialTrackModel, mvpMatrix, trackColorizedRGBA);
            shadeModel(dialIndexModel, mvpMatrix, indexColor, indexColorizedRGBA);

            drawDate();

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, logoInitModelMatrix, 0);
            shadeModel(logoModel, mvpMatrix, logoColor, logoColorizedRGBA);

            if (hasComplications()) {
                drawComplicationData();
            }
        } else {
            ambientBackgroundModel.draw();
        }

        hands.draw(ambientMode,
                secondsAngle, minutesAngle, hoursAngle,
                secondHandColor.getColorRgba(), secondHandColorizedRGBA, secondHandColor.getId(), secondHandColor.getShaderType(),
                handColor.getColorRgba(), handColorizedRGBA, handColor.getId(), handColor.getShaderType(),
                handColor.getColorRgba(), handColorizedRGBA, handColor.getId(), handColor.getShaderType(),
                1f);
    }

    /**
     * For any element whose id is not "colorized", the passed RGBA is replaced by
     * element.getColorRgba(0), so stored custom colours matter only once the colour wheel is
     * picked. For example, the dial group's "colorized" MultiplyBlend entry reaches
     * multiplyBlendProgram with dialColorizedRGBA. Any other shader type draws the plain texture
     * without a tint.
     */
    private void shadeModel(Model model, float[] mvp, StyleElement element, float[] RGBA) {
        if (!element.getId().equals("colorized")) {
            RGBA = element.getColorRgba(0);
        }
        switch (element.getShaderType()) {
            case NormalBlend:
                normalBlendProgram.draw(model, mvp, new float[][]{RGBA});
                break;
            case MultiplyBlend:
                multiplyBlendProgram.draw(model, mvp, new float[][]{RGBA});
                break;
            case ColorBlend:
                colorBlendProgram.draw(model, mvp, new float[][]{RGBA});
                break;
            default:
                texturedProgram.draw(model, mvp);
                break;
        }

    }

    @Override
    public int getBaseWatchFaceFrameRate() {
        return 1;
    }

    @Override
    public void surfaceCreated(Context context) {
        super.surfaceCreated(context);
        Log.i(TAG, "surfaceCreated()");

        // Injection must come before any draw, because the program fields stay unset until this
        // call.
        SharedAXProgramComponent.getComponent().inject(this);
        this.setMovement(GLWatchFace.Movement.Quartz);
        // Uses the same 454-px design size as pxToWorldUnits454.
        transformHelper = new WatchFaceTransformHelper(454f);

        hands = new AXHands();
        dialBackgroundModel = ModelLoader.createUnitQuadModel(ASSET_DIR + "dial_plate.png");
        concaveRingModel = ModelLoader.createUnitQuadModel(ASSET_DIR + "dial_outer_ring.png");
        dialTrackModel = ModelLoader.createUnitQuadModel(ASSET_DIR + "dial_tracks.png");
        dialIndexModel = ModelLoader.createUnitQuadModel(ASSET_DIR + "dial_indexes.png");
        logoModel = ModelLoader.createUnitQuadModel(ASSET_DIR + "logo.png");
        complicationSubeye = ModelLoader.createUnitQuadModel(ASSET_DIR + "complication_subeye.png");
        complicationBottomSubeye = ModelLoader.createUnitQuadModel(ASSET_DIR + "complication_subeye_bottom.png");
        complicationBottomRing = ModelLoader.createUnitQuadModel(ASSET_DIR + "complication_ring_bottom.png");
        dateDialModel = ModelLoader.createUnitQuadModel(ASSET_DIR + "date_dial.png");
        dateRingModel = ModelLoader.createUnitQuadModel(ASSET_DIR + "date_ring.png");
        ambientBackgroundModel = new DrawableModel(transformHelper, ASSET_DIR + "ambient_background.png");

        // date dial
        dateText = new GLUnicodeString();
        dateText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        // drawDate overwrites this position on every frame with converted offsets.
        dateText.setPositionWorldUnits(dateXOffset_135_pixels, dateYOffset_135_pixels);
        dateText.setText(getDateString());

        transformHelper.createTransformForTexture(logoInitModelMatrix, logoModel, 0f, 91f);
        // The date matrices are built with the current offsets, which are the 180 position on
        // first creation.
        transformHelper.createTransformForTexture(dateDialInitModelMatrix, dateDialModel, dateXOffsetPixels, dateYOffsetPixels);
        transformHelper.createTransformForTexture(dateTrimInitModelMatrix, dateRingModel, dateXOffsetPixels, dateYOffsetPixels);

        // Forces the first draw after creation to work out the date position from the enabled
        // complications.
        switchComplications.set(true);
    }

    private void switchTextures() {
        // Because && short-circuits, the flag is not consumed while the list is null, so the
        // recompute waits until a list exists.
        if (hasComplications() && switchComplications.compareAndSet(true, false)) {
            // If complications 1 and 3 are both on, the date goes to 135 when complication 0 is
            // also on, and to 270 when it is not.
            if (getComplicationList().isComplicationEnabled(1) &&
                    getComplicationList().isComplicationEnabled(3)) {

                if (getComplicationList().isComplicationEnabled(0)) {
                    dateXOffsetPixels = dateXOffset_135_pixels;
                    dateYOffsetPixels = dateYOffset_135_pixels;
                } else {
                    dateXOffsetPixels = dateXOffset_270_pixels;
                    dateYOffsetPixels = dateYOffset_270_pixels;
                }
            } else if (getComplicationList().isComplicationEnabled(3) ||
                    getComplicationList().isComplicationEnabled(0) && !getComplicationList().isComplicationEnabled(1)) {

                dateXOffsetPixels = dateXOffset_90_pixels;
                dateYOffsetPixels = dateYOffset_90_pixels;

            } else {
                // This covers no complications, or only 1 enabled (right side), and puts the date
                // at (0, -88).
                dateXOffsetPixels = dateXOffset_180_pixels;
                dateYOffsetPixels = dateYOffset_180_pixels;
            }

            // update date if complications updated position
            transformHelper.createTransformForTexture(dateDialInitModelMatrix, dateDialModel, dateXOffsetPixels, dateYOffsetPixels);
            transformHelper.createTransformForTexture(dateTrimInitModelMatrix, dateRingModel, dateXOffsetPixels, dateYOffsetPixels);
        }
    }
}
