/*
 * Renders the third digital face with OpenGL ES 2.0. The hour and minute are spelled out in
 * upper-case English words, with an optional AM/PM, and the weekday and "month, day" date are
 * shown over a tinted dial texture and logo. surfaceCreated builds the models, fonts and layout
 * and then applies the stored config. Every method that touches the text objects relies on that
 * having happened first. onTimeChanged rebuilds the word strings, and draw refreshes 24-hour mode
 * and the date text. drawWatchFace paints either the coloured interactive view or a black ambient
 * view with white outlined text. The six colour arrays are read and replaced through the getter
 * and setter pairs that AXDigital3ConfigSettings calls.
 */
package com.solrerio.wearables.ax.faces.digital3;

import android.content.Context;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.icu.util.TimeZone;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.solrerio.common.EnglishNumberToWords;
import com.solrerio.common.GLWatchFace;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.engine.DrawableModel;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.GLUnicodeStringDynamicResize;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.wearables.ax.AXGLAnimatedWatchFace;
import com.solrerio.wearables.ax.dagger.SharedAXProgramComponent;
import com.solrerio.wearables.ax.util.AXStyleable;

/**
 * WatchFace that uses OpenGL to render itself.
 */

public class AXDigital3WatchFace extends AXGLAnimatedWatchFace
                                 implements AXStyleable.DialColorizable,
                                            AXStyleable.LogoColorizable,
                                            AXStyleable.TimeColorizable,
                                            AXStyleable.DateColorizable,
                                            AXStyleable.ComplicationColorizable,
                                            AXStyleable.LineColorizable {

    private static final String TAG = AXDigital3WatchFace.class.getSimpleName();

    private DrawableModel dialTextureModel;
    private DrawableModel logoModel;
    private DrawableModel ambientLogoModel;

    private GLUnicodeStringDynamicResize amPmText;
    private GLUnicodeStringDynamicResize hourText;
    private GLUnicodeStringDynamicResize minuteText;
    private GLUnicodeStringDynamicResize dayOfWeekText;
    private GLUnicodeStringDynamicResize monthAndDayText;

    private final String ASSET_DIR = "ax_digital_3/";
    /**
     * Converts design pixels to world units at 113.5 px per unit. For example, 60 *
     * pixelsToUnitQuad = 60 / 113.5 ≈ 0.529.
     */
    private final float pixelsToUnitQuad = 1 / 113.5f;

    /**
     * These start at the style defaults until processConfig or a setter replaces them.
     */
    private float[] dialColorizedRGBA = AXDigital3StyleOptions.BLACK_DEFAULT.getColorRgba();
    private float[] logoColorizedRGBA = AXDigital3StyleOptions.WHITE_DEFAULT.getColorRgba();
    private float[] timeColorizedRGBA = AXDigital3StyleOptions.RED_DEFAULT.getColorRgba();
    private float[] dateColorizedRGBA = AXDigital3StyleOptions.WHITE_DEFAULT.getColorRgba();
    private float[] lineColorizedRGBA = AXDigital3StyleOptions.GREY_DEFAULT.getColorRgba();
    private float[] complicationColorizedRGBA = AXDigital3StyleOptions.WHITE_DEFAULT.getColorRgba();

    private SimpleDateFormat monthAndDaySdf;
    private SimpleDateFormat dayOfWeekSdf;
    /**
     * Date the text was last built for. A prevDay of -1 never matches a real DAY_OF_YEAR (1 to
     * 366), so it forces a rebuild.
     */
    private int prevYear;
    private int prevMonth;
    private int prevDay;

    public AXDigital3WatchFace() {
        super();
    }

    /**
     * Initialization-on-demand holder: class loading creates INSTANCE once, on the first
     * getInstance call, without explicit locking.
     */
    static class Holder {

        static final AXDigital3WatchFace INSTANCE = new AXDigital3WatchFace();

        private Holder() {}

    }

    public static AXDigital3WatchFace getInstance() {
        return Holder.INSTANCE;
    }

    private void initDateSdf() {
        // Date
        monthAndDaySdf = new SimpleDateFormat("MMMM, d");
        dayOfWeekSdf = new SimpleDateFormat("EEEE");

        prevDay = -1;
    }

    private void updateDate() {
        int currentYear = time.get(Calendar.YEAR);
        // DAY_OF_YEAR repeats across years (1 January is always 1), so the year is compared as
        // well.
        int currentDay = time.get(Calendar.DAY_OF_YEAR);
        int currentMonth = time.get(Calendar.MONTH);

        if (prevYear != currentYear || prevMonth != currentMonth || prevDay != currentDay) {
            prevYear = currentYear;
            prevMonth = currentMonth;
            prevDay = currentDay;

            // Text is upper-cased after formatting, e.g. "MONDAY" and "MARCH, 4" style output.
            dayOfWeekText.setText(dayOfWeekSdf.format(time.getTime()).toUpperCase());
            monthAndDayText.setText(monthAndDaySdf.format(time.getTime()).toUpperCase());
        }
    }

    @Override
    public void ambientModeChanged(boolean inAmbientMode) {
        super.ambientModeChanged(inAmbientMode);
        // Ambient mode switches every text item to an outline: stroke 2 px for hour and minute,
        // 1.5 px for AM/PM and weekday, 1.75 px for month/day. Interactive mode restores filled
        // text with zero stroke.
        if (inAmbientMode) {
            hourText.setDrawAsOutline(true);
            hourText.setStrokeWidthPx(2.f);
            minuteText.setDrawAsOutline(true);
            minuteText.setStrokeWidthPx(2.f);
            amPmText.setDrawAsOutline(true);
            amPmText.setStrokeWidthPx(1.5f);
            dayOfWeekText.setDrawAsOutline(true);
            dayOfWeekText.setStrokeWidthPx(1.5f);
            monthAndDayText.setDrawAsOutline(true);
            monthAndDayText.setStrokeWidthPx(1.75f);
        } else {
            hourText.setDrawAsOutline(false);
            hourText.setStrokeWidthPx(0f);
            minuteText.setDrawAsOutline(false);
            minuteText.setStrokeWidthPx(0f);
            amPmText.setDrawAsOutline(false);
            amPmText.setStrokeWidthPx(0f);
            dayOfWeekText.setDrawAsOutline(false);
            dayOfWeekText.setStrokeWidthPx(0f);
            monthAndDayText.setDrawAsOutline(false);
            monthAndDayText.setStrokeWidthPx(0f);
        }
    }

    @Override
    public void draw(boolean isAmbient) {
        super.draw(isAmbient);

        // Runs every frame while rendering is enabled. updateDate only resets the text when the
        // date has actually changed.
        if (getRenderEnable()) {
            checkFor24HourTime();
            updateDate();
        }
    }

    @Override
    public void drawWatchFace(boolean isAmbient) {
        if (!isAmbient) {
            // mvpMatrix is the product of the view-projection and initial model matrices, computed
            // before any interactive model is drawn.
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);

            // The dial colour becomes the clear colour. The dial texture drawn next is tinted with
            // the line colour, not the dial colour.
            GLES20.glClearColor(dialColorizedRGBA[0],
                                dialColorizedRGBA[1],
                                dialColorizedRGBA[2],
                                dialColorizedRGBA[3]);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT
                           | GLES20.GL_STENCIL_BUFFER_BIT);

            dialTextureModel.draw(lineColorizedRGBA);
            logoModel.draw(logoColorizedRGBA);
            drawComplicationData();

        } else {
            // Ambient mode clears to opaque black and draws only the ambient logo, skipping the
            // texture, the logo and the complications.
            GLES20.glClearColor(0, 0, 0, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT
                           | GLES20.GL_STENCIL_BUFFER_BIT);

            ambientLogoModel.draw();
        }

        // Text is drawn after the background in both modes so it lies on top. Ambient mode forces
        // it to white.
        hourText.draw(isAmbient
                      ? GLColor.WHITE_RGBA
                      : timeColorizedRGBA);
        minuteText.draw(isAmbient
                        ? GLColor.WHITE_RGBA
                        : timeColorizedRGBA);
        // AM/PM is skipped in 24-hour mode, and onTimeChanged also leaves its text unchanged then.
        if (!use24HourTime) {
            amPmText.draw(isAmbient
                          ? GLColor.WHITE_RGBA
                          : timeColorizedRGBA);
        }
        dayOfWeekText.draw(isAmbient
                           ? GLColor.WHITE_RGBA
                           : dateColorizedRGBA);
        monthAndDayText.draw(isAmbient
                             ? GLColor.WHITE_RGBA
                             : dateColorizedRGBA);
    }

    @Override
    public String getAssetDirectory() {
        return ASSET_DIR;
    }

    @Override
    public int getBaseWatchFaceFrameRate() {
        return 1;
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
    public float[] getLineColorizedRGBA() {
        return lineColorizedRGBA;
    }

    @Override
    public float[] getLogoColorizedRGBA() {
        return logoColorizedRGBA;
    }

    @Override
    public float[] getTimeColorizedRGBA() {
        return timeColorizedRGBA;
    }

    @Override
    public void onLocaleChanged() {
        super.onLocaleChanged();
        initDateSdf();
    }

    @Override
    public void onTimeChanged(int oldTimeBucket, int newTimeBucket) {
        super.onTimeChanged(oldTimeBucket, newTimeBucket);

        // Hour and minute pass different flags to EnglishNumberToWords. A minute of 0 converts to
        // "ZERO", which becomes "O' CLOCK", so an exact hour reads as the hour word followed by O'
        // CLOCK.
        String hour = EnglishNumberToWords.convert(getHour(use24HourTime), false).toUpperCase();
        String minute = EnglishNumberToWords.convert(getMinute(), true).toUpperCase();

        if (minute.equals("ZERO")) {
            minute = "O' CLOCK";
        }

        hourText.setText(hour);
        minuteText.setText(minute);

        // Places AM/PM to the right of the minute text. x = half the minute width + 11 px; for a
        // minute width of 1.0 unit that is 0.5 + 11/113.5 ≈ 0.597. y = the minute y plus half of
        // (minute height − AM/PM height). The minute sizes come from the text set just above, but
        // the AM/PM height still reflects its previous text.
        amPmText.setPositionWorldUnits(minuteText.getBitmapWidthWorldUnits() / 2f +
                                       11 * pixelsToUnitQuad,
                                               minuteText.getYPosWorldUnits() + (
                                                       minuteText.getBitmapHeightWorldUnits() -
                                                       amPmText.getBitmapHeightWorldUnits()) / 2f);

        if (!use24HourTime) {
            // Calendar.AM_PM is 0 for AM, so amTime is true exactly when the field is 0.
            boolean amTime = !(time.get(Calendar.AM_PM) != 0);
            amPmText.setText(amTime ? "AM" : "PM");
        }
    }

    @Override
    public void resetTime() {
        super.resetTime();

        // The date formats follow the new default zone. Setting prevDay to -1 makes the next
        // updateDate redo the weekday and date text.
        TimeZone timeZone = TimeZone.getDefault();
        monthAndDaySdf.setTimeZone(timeZone);
        dayOfWeekSdf.setTimeZone(timeZone);

        prevDay = -1;
    }

    @Override
    public void setComplicationColorizedRGBA(final float[] complicationColorizedRGBA) {
        // When the complication list exists, the colour is also pushed to its text, title, icon
        // and progress bar. Otherwise only the field is stored.
        this.complicationColorizedRGBA = complicationColorizedRGBA;
        if (getComplicationList() != null) {
            getComplicationList().setComplicationsTextColor(this.complicationColorizedRGBA)
                                 .setComplicationsTitleColor(this.complicationColorizedRGBA)
                                 .setComplicationsIconColor(this.complicationColorizedRGBA)
                                 .setProgressBarColor(this.complicationColorizedRGBA);
        }
    }

    @Override
    public void setDateColorizedRGBA(final float[] dateColorizedRGBA) {
        this.dateColorizedRGBA = dateColorizedRGBA;
    }

    @Override
    public void setDialColorizedRGBA(final float[] dialColorizedRGBA) {
        this.dialColorizedRGBA = dialColorizedRGBA;
    }

    @Override
    public void setLineColorizedRGBA(final float[] lineColorizedRGBA) {
        this.lineColorizedRGBA = lineColorizedRGBA;
    }

    @Override
    public void setLogoColorizedRGBA(final float[] logoColorizedRGBA) {
        this.logoColorizedRGBA = logoColorizedRGBA;
    }

    @Override
    public void setTimeColorizedRGBA(final float[] timeColorizedRGBA) {
        this.timeColorizedRGBA = timeColorizedRGBA;
    }

    @Override
    public void surfaceCreated(Context context) {
        super.surfaceCreated(context);

        Log.i(TAG, "surfaceCreated()");

        // Injects the shared program dependencies before any model or text object here is created.
        SharedAXProgramComponent.getComponent().inject(this);

        setMovement(GLWatchFace.Movement.Quartz);

        WatchFaceTransformHelper transformHelper = new WatchFaceTransformHelper(454);
        dialTextureModel =
                new DrawableModel(transformHelper, ASSET_DIR + "dial_background_texture.png",
                                  0.0f, 0.0f);
        logoModel = new DrawableModel(transformHelper, ASSET_DIR + "logo.png", 0.f, 115.f);
        ambientLogoModel =
                new DrawableModel(transformHelper, ASSET_DIR + "ambient_logo.png", 0.f, 116.f);

        // Must run before the first draw calls updateDate. It also sets prevDay to -1, so the date
        // is built on that first pass.
        initDateSdf();

        amPmText =
                new GLUnicodeStringDynamicResize(context, "common/fonts/VFSans-Medium.otf");
        amPmText.setPositionType(GLUnicodeString.PositionType.CenterYLeft);
        // Starting position only; each onTimeChanged call moves AM/PM next to the minute text.
        amPmText.setPositionWorldUnits(182 * pixelsToUnitQuad, 7 * pixelsToUnitQuad);
        amPmText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0, 0, 15 * pixelsToUnitQuad,
                                                                       5.5f * pixelsToUnitQuad));

        // Initialize watch face's text display items
        hourText =
                new GLUnicodeStringDynamicResize(context, "common/fonts/VFSans-Medium.otf");
        hourText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        hourText.setPositionWorldUnits(pixelsToUnitQuad, 60 * pixelsToUnitQuad);
        hourText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0, 0, 1.0f,
                                                                       11.5f * pixelsToUnitQuad));

        minuteText =
                new GLUnicodeStringDynamicResize(context, "common/fonts/VFSans-Medium.otf");
        minuteText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        minuteText.setPositionWorldUnits(pixelsToUnitQuad, -3 * pixelsToUnitQuad);
        minuteText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0, 0, 75 * pixelsToUnitQuad,
                                                                              11.5f * pixelsToUnitQuad));

        dayOfWeekText =
                new GLUnicodeStringDynamicResize(context, "common/fonts/VFSans-Medium.otf");
        dayOfWeekText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        dayOfWeekText.setPositionWorldUnits(pixelsToUnitQuad, -67.5f * pixelsToUnitQuad);
        dayOfWeekText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0, 0, 75 * pixelsToUnitQuad,
                                                                              6.25f * pixelsToUnitQuad));

        monthAndDayText =
                new GLUnicodeStringDynamicResize(context, "common/fonts/VFSans-Medium.otf");
        monthAndDayText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        monthAndDayText.setPositionWorldUnits(pixelsToUnitQuad, -117.5f * pixelsToUnitQuad);
        monthAndDayText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0, 0, 75 * pixelsToUnitQuad,
                                                                              8.25f * pixelsToUnitQuad));

        // Runs after every text object exists, because onTimeChanged writes to them. The current
        // hour and minute are passed as the old and new time buckets.
        onTimeChanged(getHour(), getMinute());
        checkFor24HourTime();

        // Stored colours and wake mode are applied last, so they override the field defaults and
        // reach the complication list if it exists.
        AXDigital3ConfigSettings.getInstance(context).processConfig();
    }
}
