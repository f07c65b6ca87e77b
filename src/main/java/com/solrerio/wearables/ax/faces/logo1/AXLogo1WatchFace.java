/*
 * Renders a logo watch face with OpenGL ES 2.0 as a single shared instance. Each draw clears to
 * the dial color, or to black in ambient, then draws the logo, mirrored tick and line quads, the
 * time column on the left and the date column on the right, and complications when interactive.
 * surfaceCreated must run before draw, ambientModeChanged or resetAnimations, because it builds
 * the text objects, models and logo those methods use. In logo mode, gravity readings tilt the
 * logo at 20 fps. Otherwise a tap restarts a tween animation at 20 fps, and logoAnimation drops
 * the rate back to 1 fps when it fires. Color setters keep the caller's array, and complication
 * colors reach the complication list on the next draw through an atomic flag.
 */
package com.solrerio.wearables.ax.faces.logo1;

import android.content.Context;
import android.graphics.RectF;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.icu.util.TimeZone;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.GLUnicodeStringDynamicResize;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.MatrixUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.wearables.ax.base.AXGLWatchFace;
import com.solrerio.wearables.ax.dagger.SharedAXProgramComponent;
import com.solrerio.wearables.ax.util.AXStyleable;

import java.util.concurrent.atomic.AtomicBoolean;

public class AXLogo1WatchFace extends AXGLWatchFace
        implements AXStyleable.ComplicationColorizable, AXStyleable.DateColorizable, AXStyleable.DialColorizable, AXStyleable.LogoColorizable, AXStyleable.TimeColorizable {

    static final private String TAG = AXLogo1WatchFace.class.getSimpleName();

    private final String LOGO_1_DIR = "ax_logo_1/";
    private final String COMMON_DIR = "common/";
    private RectF timeDateBounds;
    private RectF hourMinuteMonthDayBounds;

    private GLUnicodeStringDynamicResize dateWordText;
    private GLUnicodeStringDynamicResize dayText;
    private GLUnicodeStringDynamicResize hourText;
    private Model linesModel;
    private GLUnicodeStringDynamicResize minuteText;
    private AXLogo1Logo logo;
    private GLUnicodeStringDynamicResize monthText;
    private Model ticksModel;
    private GLUnicodeStringDynamicResize timeWordText;

    private boolean isAXLogoMode;
    /** Styleable Colors */
    private float[] dialColorizedRGBA = AXLogo1StyleOptions.BLACK_DEFAULT.getColorRgba();
    private float[] logoColorizedRGBA = AXLogo1StyleOptions.WHITE_DEFAULT.getColorRgba();
    private float[] timeColorizedRGBA = AXLogo1StyleOptions.WHITE_DEFAULT.getColorRgba();
    private float[] dateColorizedRGBA = AXLogo1StyleOptions.WHITE_DEFAULT.getColorRgba();
    private float[] complicationColorizedRGBA = AXLogo1StyleOptions.WHITE_DEFAULT.getColorRgba();

    /**
     * Starts true so the first draw pushes the initial complication colors.
     * setComplicationColorizedRGBA sets it again, and compareAndSet in switchTextures applies each
     * change once.
     */
    final AtomicBoolean switchComplicationColors = new AtomicBoolean(true);


    /**
     * Filled once in surfaceCreated from the texture's size, then reused every frame by drawModel.
     */
    private final float[] ticksInitModelMatrix = new float[4 * 4];
    private final float[] linesInitModelMatrix = new float[4 * 4];
    /**
     * Scratch buffer handed to MatrixUtilities.multiplyMM, so drawModel allocates nothing per
     * frame.
     */
    private final float[] tempModelMatrix = new float[4 * 4];
    private final float pxToWorldUnits = 4f / 454f;

    private SimpleDateFormat monthSdf;
    private SimpleDateFormat daySdf;
    /**
     * prevDay and prevMonth hold -1 after initDateSdf or resetTime, so the next updateDate always
     * reformats both texts.
     */
    private int prevDay;
    private int prevMonth;
    private int prevYear;
    /**
     * Gates the gravity tilt. It is false during screenshot preparation and in ambient, and draw
     * forces both angles to zero while it is off.
     */
    private boolean shouldAngleLogo = false;

    // logo tilt derived from the gravity sensor
    private float rollDegrees = 0;
    private float pitchDegrees = 0;

    /**
     * Set by resetAnimations() and consumed in draw, so the animation starts inside the frame loop
     * after the old tweens were killed.
     */
    private boolean resetAnimations = false;

    private AXLogo1GravityHandler gravityDataHandler = new AXLogo1GravityHandler();

    TexturedProgram texturedProgram;
    TexturedTintProgram texturedTintProgram;

    /**
     * When invoked, marks the logo animation finished and returns to 1 fps, undoing the 20 fps set
     * by startAnimation.
     */
    TweenCallback logoAnimation = new TweenCallback() {
        @Override
        public void onEvent(int i, BaseTween<?> baseTween) {
            logo.doingLogoAnimation = false;
            setFramesPerSecond(1);
        }
    };

    /**
     * The instance is created on first access through the nested holder class, and the service
     * engine binds this same object.
     */
    public static AXLogo1WatchFace getInstance() {
        return AXLogo1WatchFace.Holder.INSTANCE;
    }

    static class Holder {
        static final AXLogo1WatchFace INSTANCE = new AXLogo1WatchFace();

        private Holder() {
        }
    }

    public AXLogo1WatchFace() {

    }

    /**
     * shouldDrawComplicationData, hasTapped and tappedComplicationId come from the base class. The
     * tap highlight is drawn only for a nonnegative id.
     */
    private void drawComplicationData() {
        if (shouldDrawComplicationData) {
            getComplicationList().drawComplicationData();
        }

        if (hasTapped && tappedComplicationId >= 0) {
            getComplicationList().getComplication(tappedComplicationId).drawTap();
        }
    }

    /**
     * Tick and line quads are drawn only when interactive, each twice at x = ±1.2775329, which
     * matches the x used for the text columns. The right copy takes the date color and the left
     * the time color. The texts are always drawn, in white in ambient.
     */
    private void drawDateAndTime(boolean isAmbient) {

        // date column on the right, time column on the left
        if(!isAmbient) {
            drawModel(ticksModel, ticksInitModelMatrix, 1.2775329f, dateColorizedRGBA);
            drawModel(ticksModel, ticksInitModelMatrix, -1.2775329f, timeColorizedRGBA);
            drawModel(linesModel, linesInitModelMatrix, 1.2775329f, dateColorizedRGBA);
            drawModel(linesModel, linesInitModelMatrix, -1.2775329f, timeColorizedRGBA);
        }

        dateWordText.draw(isAmbient ? GLColor.WHITE_RGBA : dateColorizedRGBA);
        monthText.draw(isAmbient ? GLColor.WHITE_RGBA : dateColorizedRGBA);
        dayText.draw(isAmbient ? GLColor.WHITE_RGBA : dateColorizedRGBA);

        timeWordText.draw(isAmbient ? GLColor.WHITE_RGBA : timeColorizedRGBA);
        hourText.draw(isAmbient ? GLColor.WHITE_RGBA : timeColorizedRGBA);
        minuteText.draw(isAmbient ? GLColor.WHITE_RGBA : timeColorizedRGBA);
    }

    /**
     * Builds the model matrix as translate(x) times initModelMatrix, so the texture's own
     * transform applies first and the shift second. Then mvp = vpMatrix × model, with both
     * matrices from the base class.
     */
    private void drawModel(Model model, float[] initModelMatrix, float translation, float[] colorRgba) {
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.translateM(mMatrix, 0, translation, 0, 0);
        MatrixUtilities.multiplyMM(mMatrix, mMatrix, initModelMatrix, tempModelMatrix);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
        texturedTintProgram.draw(model, mvpMatrix, colorRgba);

    }

    /**
     * "M" gives an unpadded month number, e.g. 3, and "dd" a zero-padded day, e.g. 05. Resetting
     * the prev values makes the next updateDate redraw both texts with the new formatters.
     */
    private void initDateSdf() {
        monthSdf = new SimpleDateFormat("M");
        daySdf = new SimpleDateFormat("dd");
        prevDay = -1;
        prevMonth = -1;
    }

    /**
     * Raises the frame rate so the tween runs smoothly; logoAnimation lowers it again.
     */
    private void startAnimation() {
        setFramesPerSecond(20);
        logo.startAnimation();
    }

    private void switchTextures() {
        if (switchComplicationColors.compareAndSet(true, false)) {
            getComplicationList()
                    .setComplicationsTextColor(complicationColorizedRGBA)
                    .setComplicationsTitleColor(complicationColorizedRGBA)
                    .setComplicationsIconColor(complicationColorizedRGBA)
            ;

        }
    }

    /**
     * Day text is rebuilt when the year or day of year changes. The year check catches dates such
     * as Jan 1 in consecutive years, which share DAY_OF_YEAR 1. Month text is rebuilt only when
     * the zero-based MONTH changes.
     */
    private void updateDate() {
        final int currentYear = time.get(Calendar.YEAR);
        final int currentDay = time.get(Calendar.DAY_OF_YEAR);
        final int currentMonth = time.get(Calendar.MONTH);
        if (prevYear != currentYear || prevDay != currentDay) {
            prevYear = currentYear;
            prevDay = currentDay;
            dayText.setText(daySdf.format(time.getTime()));
        }
        if (prevMonth != currentMonth) {
            prevMonth = currentMonth;
            monthText.setText(monthSdf.format(time.getTime()));
        }
    }

    @Override
    public void afterComplicationPreviewScreenshot() {
        super.afterComplicationPreviewScreenshot();
        shouldAngleLogo = true;
    }

    @Override
    public void afterPreviewScreenshot() {
        super.afterPreviewScreenshot();
        shouldAngleLogo = true;
    }

    /**
     * Ambient switches every text to outlines, 1 px for the two words and 2 px for the numbers,
     * and disables tilt. Interactive restores filled text and re-enables tilt, though draw still
     * zeroes the angles outside logo mode.
     */
    @Override
    public void ambientModeChanged(boolean inAmbientMode) {
        super.ambientModeChanged(inAmbientMode);
        // no angle difference logo for ambient mode
        if (inAmbientMode) {
            shouldAngleLogo = false;
            timeWordText.setDrawAsOutline(true);
            timeWordText.setStrokeWidthPx(1f);
            hourText.setDrawAsOutline(true);
            hourText.setStrokeWidthPx(2f);
            minuteText.setDrawAsOutline(true);
            minuteText.setStrokeWidthPx(2f);
            dateWordText.setDrawAsOutline(true);
            dateWordText.setStrokeWidthPx(1f);
            dayText.setDrawAsOutline(true);
            dayText.setStrokeWidthPx(2f);
            monthText.setDrawAsOutline(true);
            monthText.setStrokeWidthPx(2f);
        } else {
            shouldAngleLogo = true;
            timeWordText.setDrawAsOutline(false);
            timeWordText.setStrokeWidthPx(0f);
            hourText.setDrawAsOutline(false);
            hourText.setStrokeWidthPx(0f);
            minuteText.setDrawAsOutline(false);
            minuteText.setStrokeWidthPx(0f);
            dateWordText.setDrawAsOutline(false);
            dateWordText.setStrokeWidthPx(0f);
            dayText.setDrawAsOutline(false);
            dayText.setStrokeWidthPx(0f);
            monthText.setDrawAsOutline(false);
            monthText.setStrokeWidthPx(0f);
        }
    }

    /**
     * Order: complication colors are applied even when rendering is disabled. The sensor and tween
     * updates follow, then the clear, the logo, the date and time, and finally the complications.
     */
    @Override
    public void draw(boolean isAmbient) {
        super.draw(isAmbient);
        switchTextures();
        if (!getRenderEnable()) {
            return;
        }

        if(!isAmbient && isAXLogoMode) {
            gravityDataHandler.update();
        }
        checkFor24HourTime();
        updateDate();
        // Advances the logo tweens by the frame's elapsed time on every rendered frame, including
        // ambient.
        logo.tweenManager.update(elapsedTime);

        // Starts the animation requested by resetAnimations(), but only outside logo mode.
        // Otherwise the flag stays set until logo mode ends.
        if (resetAnimations && !isAXLogoMode) {
            resetAnimations = false;
            startAnimation();
        }

        GLES20.glDepthMask(false);
        if (!isAmbient) {
            GLES20.glClearColor(dialColorizedRGBA[0], dialColorizedRGBA[1], dialColorizedRGBA[2], dialColorizedRGBA[3]);
        } else {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);
        GLES20.glDepthMask(true);

        // Halves the sensor angle, clamps it to ±26 and doubles it, giving ±52 degrees. For
        // example, roll 30 gives 15 and then 30, and roll 80 gives 40, which clamps to 26 and then
        // becomes 52. Pitch is shifted by -14 after halving, so pitch 28 gives 0 and pitch 0 gives
        // -28.
        if(isAXLogoMode) {
            rollDegrees = MathUtilities.clamp(gravityDataHandler.getRollDegrees() * 0.5f, -26f,
                    26f) * 2f;
            pitchDegrees = MathUtilities.clamp(gravityDataHandler.getPitchDegrees() * 0.5f + -14f,
                            -26f, 26f) * 2f;
        } else {
            rollDegrees = 0;
            pitchDegrees = 0;
        }
        if (!shouldAngleLogo) {
            rollDegrees = 0;
            pitchDegrees = 0;
        }
        logo.draw(isAmbient, isAXLogoMode, rollDegrees,pitchDegrees, isAmbient ? GLColor.WHITE_RGBA : logoColorizedRGBA);
        drawDateAndTime(isAmbient);
        if (!isAmbient) {
            drawComplicationData();
        }

    }

    @Override
    public float[] getComplicationColorizedRGBA() {
        return complicationColorizedRGBA;
    }

    @Override
    public float[] getDateColorizedRGBA() {
        return dateColorizedRGBA;
    }

    @Override
    public float[] getDialColorizedRGBA() {
        return dialColorizedRGBA;
    }

    @Override
    public float[] getLogoColorizedRGBA() {
        return logoColorizedRGBA;
    }

    @Override
    public float[] getTimeColorizedRGBA() {
        return timeColorizedRGBA;
    }

    public boolean isAXLogoMode() {
        return isAXLogoMode;
    }

    @Override
    public void onLocaleChanged() {
        super.onLocaleChanged();
        initDateSdf();
    }

    @Override
    public void onTimeChanged(int hour, int minute) {
        super.onTimeChanged(hour, minute);
        hourText.setText(String.valueOf(getHour(use24HourTime)));
        minuteText.setText(minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute));
    }

    @Override
    public void prepareForComplicationPreviewScreenshot() {
        super.prepareForComplicationPreviewScreenshot();
        shouldAngleLogo = false;
    }

    @Override
    public void prepareForPreviewScreenshot() {
        super.prepareForPreviewScreenshot();
        shouldAngleLogo = false;
    }

    /**
     * Ignored while an animation is still running. Otherwise it kills all tweens and leaves the
     * restart to the next draw.
     */
    void resetAnimations() {
        if (logo.doingLogoAnimation) {
            return;
        }

        resetAnimations = true;
        logo.tweenManager.killAll();
    }

    /**
     * Picks up a new default time zone, and the -1 values force both date texts to reformat on the
     * next frame.
     */
    @Override
    public void resetTime() {
        super.resetTime();
        TimeZone timeZone = TimeZone.getDefault();
        monthSdf.setTimeZone(timeZone);
        daySdf.setTimeZone(timeZone);
        prevDay = -1;
        prevMonth = -1;
    }

    /**
     * Entering logo mode enables the gravity sensors, enables tilt and sets 20 fps. Leaving it
     * keeps 20 fps only while a logo animation is running.
     */
    public void setAXLogoMode(boolean mode) {
        isAXLogoMode = mode;
        shouldAngleLogo = mode;
        gravityDataHandler.setEnabledSensors(mode);
        setFramesPerSecond(mode || logo.doingLogoAnimation ? 20 : 1);
    }

    @Override
    public void setComplicationColorizedRGBA(float[] colors) {
        // Applied to the complication list on the next draw by switchTextures, not immediately.
        complicationColorizedRGBA = colors;
        switchComplicationColors.set(true);
    }

    @Override
    public void setDateColorizedRGBA(float[] dateColorizedRGBA) {
        this.dateColorizedRGBA = dateColorizedRGBA;
    }

    @Override
    public void setDialColorizedRGBA(float[] dialColorizedRGBA) {
        this.dialColorizedRGBA = dialColorizedRGBA;
    }

    public void setEnableGravitySensor(boolean enabled) {
        gravityDataHandler.setEnabledSensors(enabled);
    }

    @Override
    public void setLogoColorizedRGBA(float[] logoColorizedRGBA) {
        this.logoColorizedRGBA = logoColorizedRGBA;
    }

    @Override
    public void setTimeColorizedRGBA(float[] timeColorizedRGBA) {
        this.timeColorizedRGBA = timeColorizedRGBA;
    }

    /**
     * Order matters here. The programs are injected and the models and transforms built before any
     * drawing. The texts and logo must exist before onTimeChanged and resetAnimations, which use
     * them at the end.
     */
    @Override
    public void surfaceCreated(Context context) {
        super.surfaceCreated(context);
        Log.i(TAG, "surfaceCreated()");
        SharedAXProgramComponent.getComponent().inject(this);
        gravityDataHandler.initialize(context);
        WatchFaceTransformHelper transformHelper = new WatchFaceTransformHelper(454f);

        linesModel = ModelLoader.createUnitQuadModel(LOGO_1_DIR + "lines.png");
        ticksModel = ModelLoader.createUnitQuadModel(LOGO_1_DIR + "ticks.png");

        transformHelper.createTransformForTexture(ticksInitModelMatrix, ticksModel);
        transformHelper.createTransformForTexture(linesInitModelMatrix, linesModel);


        // Both rectangles are centered at the origin. The texts are positioned separately with
        // setPositionWorldUnits, so these bounds only limit their size.
        timeDateBounds = ComplicationUtil.createRectFWithCenterPoint(0.0f, 0.0f, 0.116740085f, 0.030837005f);
        hourMinuteMonthDayBounds = ComplicationUtil.createRectFWithCenterPoint(0f, 0f, 0.16079295f, 0.13656388f);
        initDateSdf();


        timeWordText = new GLUnicodeStringDynamicResize(context, COMMON_DIR + "fonts/CircularPro-Book.otf");
        timeWordText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        timeWordText.setPositionWorldUnits(-1.2775329f, 0);
        timeWordText.setText("TIME");
        timeWordText.setBounds(timeDateBounds);

        dateWordText = new GLUnicodeStringDynamicResize(context, COMMON_DIR + "fonts/CircularPro-Book.otf");
        dateWordText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        dateWordText.setPositionWorldUnits(1.2775329f, 0);
        dateWordText.setText("DATE");
        dateWordText.setBounds(timeDateBounds);

        hourText = new GLUnicodeStringDynamicResize(context, COMMON_DIR + "fonts/CircularPro-Book.otf");
        hourText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        hourText.setPositionWorldUnits(-1.2775329f, 0.45814976f);
        hourText.setBounds(hourMinuteMonthDayBounds);

        minuteText = new GLUnicodeStringDynamicResize(context, COMMON_DIR + "fonts/CircularPro-Book.otf");
        minuteText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        minuteText.setPositionWorldUnits(-1.2775329f, -0.45814976f);
        minuteText.setBounds(hourMinuteMonthDayBounds);

        dayText = new GLUnicodeStringDynamicResize(context, COMMON_DIR + "fonts/CircularPro-Book.otf");
        dayText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        dayText.setPositionWorldUnits(1.2775329f, -0.45814976f);
        dayText.setBounds(hourMinuteMonthDayBounds);

        monthText = new GLUnicodeStringDynamicResize(context, COMMON_DIR + "fonts/CircularPro-Book.otf");
        monthText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        monthText.setPositionWorldUnits(1.2775329f, 0.45814976f);
        monthText.setBounds(hourMinuteMonthDayBounds);

        logo = new AXLogo1Logo();
        logo.setOffsetsInPixels(-10f, 40f);

        // Fills hour and minute text at once rather than waiting for the first time tick.
        onTimeChanged(getHour(), getMinute());
        checkFor24HourTime();
        // Queues the intro animation unless logo mode is already on.
        if (!isAXLogoMode) {
            resetAnimations();
        }
        // Runs last, after every object that the settings might act on exists.
        AXLogo1ConfigSettings.getInstance(context).processConfig();
    }

    public void toggleAXLogoMode() {
        setAXLogoMode(!isAXLogoMode);
    }

}
