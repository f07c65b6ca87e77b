/*
 * Renders the Digital 2 face with OpenGL ES: a large time string with an am/pm marker in 12-hour
 * mode, the weekday and month-and-day text, an optional temperature, a logo and the complications.
 * surfaceCreated builds the text objects and the logo, formats the current time and applies stored
 * colors through AXDigital2ConfigSettings. After that, onTimeChanged rewrites the time text,
 * updateDate refreshes the date strings only when the date changes, and draw clears to the dial
 * color and paints each element in its time or info color. The color setters just swap references;
 * only the info setter also flags the complications to be recolored on the next draw.
 */
package com.solrerio.wearables.ax.faces.digital2;

import android.content.Context;
import android.icu.text.SimpleDateFormat;
import android.icu.util.TimeZone;
import android.opengl.GLES20;
import android.text.format.DateFormat;
import android.util.Log;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.DrawableModel;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.GLUnicodeStringDynamicResize;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.wearables.ax.base.AXGLWatchFace;
import com.solrerio.wearables.ax.dagger.SharedAXProgramComponent;
import com.solrerio.wearables.ax.util.AXStyleable;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

public class AXDigital2WatchFace extends AXGLWatchFace implements
        Styleable.DialColorable,
        AXStyleable.DialColorizable,
        AXStyleable.InfoColorable,
        AXStyleable.InfoColorizable,
        AXStyleable.TimeColorable,
        AXStyleable.TimeColorizable {

    /**
     * Holds the shared instance. The JVM creates it when Holder is first touched, which is the
     * first getInstance call.
     */
    static class Holder {
        static final AXDigital2WatchFace INSTANCE = new AXDigital2WatchFace();
    }

    private static final String TAG = AXDigital2WatchFace.class.getSimpleName();

    private final String COMMON_DIR = "common/";

    /**
     * Starts true and is set back to true whenever the info color changes. switchTextures consumes
     * it, so complications are recolored once per change instead of every frame.
     */
    private final AtomicBoolean switchComplicationColors = new AtomicBoolean(true);

    private SimpleDateFormat monthAndDaySdf;
    private SimpleDateFormat dayOfWeekSdf;
    private Context context;

    private GLUnicodeStringDynamicResize amPmText;
    private GLUnicodeStringDynamicResize timeText;
    private GLUnicodeStringDynamicResize dayOfWeekText;
    private GLUnicodeStringDynamicResize monthAndDayText;
    private GLUnicodeStringDynamicResize temperatureString;

    private DrawableModel logoModel;

    /**
     * The initial colors come from each default's index-0 RGBA and are replaced wholesale by the
     * setters.
     */
    private float[] dialColorizedRGBA = AXDigital2StyleOptions.BLACK_DIAL_DEFAULT.getColorRgba();
    private float[] timeColorizedRGBA = AXDigital2StyleOptions.RED_TIME_DEFAULT.getColorRgba();
    private float[] infoColorizedRGBA = AXDigital2StyleOptions.GRAY_INFO_DEFAULT.getColorRgba();

    private StyleElement dialColor = AXDigital2StyleOptions.BLACK_DIAL_DEFAULT;
    private StyleElement timeColor = AXDigital2StyleOptions.RED_TIME_DEFAULT;
    private StyleElement infoColor = AXDigital2StyleOptions.GRAY_INFO_DEFAULT;

    /**
     * The date last written into the text objects. prevDay is set to -1 to force the next
     * updateDate to rewrite them, since DAY_OF_YEAR is never negative.
     */
    private int prevMonth;
    private int prevDay;
    private int prevYear;

    /**
     * Converts the 454-pixel design grid to 4 world units; for example, 161.5 px × 4/454 ≈ 1.423
     * units.
     */
    private final float pixels454ToWorldUnits = 4.0f / 454.0f;

    /**
     * Mirrors the system 12/24-hour setting; checkFor24HourTime keeps it in sync.
     */
    private boolean use24HourTime = false;

    public AXDigital2WatchFace() {
        super();
    }

    public static AXDigital2WatchFace getInstance() {
        return Holder.INSTANCE;
    }

    private void initDateSdf() {
        monthAndDaySdf = new SimpleDateFormat("MMMM d");
        dayOfWeekSdf = new SimpleDateFormat("EEEE");
        // Forces the date strings to be regenerated with the new formatters on the next frame.
        prevDay = -1;
    }

    private void drawComplicationData() {
        // shouldDrawComplicationData, hasTapped and tappedComplicationId are inherited. The tap
        // highlight is drawn only for a non-negative id.
        if (shouldDrawComplicationData) {
            getComplicationList().drawComplicationData();
        }
        if (hasTapped && tappedComplicationId >= 0) {
            getComplicationList().getComplication(tappedComplicationId).drawTap();
        }
    }

    private void switchTextures() {
        // compareAndSet tests and clears the flag in one step, so a set that arrives afterwards is
        // kept for the next frame. Text, title and icon take the info color, while the progress
        // bar gets transparent first and the info color second.
        if (switchComplicationColors.compareAndSet(true, false)) {
            getComplicationList().setComplicationsTextColor(infoColorizedRGBA)
                    .setComplicationsTitleColor(infoColorizedRGBA)
                    .setComplicationsIconColor(infoColorizedRGBA)
                    .setProgressBarColor(GLColor.TRANSPARENT_RGBA, infoColorizedRGBA);
        }
    }

    private void updateDate() {
        int currentYear = time.get(Calendar.YEAR);
        int currentDay = time.get(Calendar.DAY_OF_YEAR);
        int currentMonth = time.get(Calendar.MONTH);

        // Comparing year and month as well as day of year catches the same day number in a
        // different year, such as day 40 of two years.
        if (prevYear != currentYear || prevMonth != currentMonth || prevDay != currentDay) {
            prevYear = currentYear;
            prevMonth = currentMonth;
            prevDay = currentDay;

            dayOfWeekText.setText(dayOfWeekSdf.format(time.getTime()));
            monthAndDayText.setText(monthAndDaySdf.format(time.getTime()));
        }
    }

    @Override
    public void ambientModeChanged(boolean enable) {
        super.ambientModeChanged(enable);

        // Ambient mode turns the four date and time strings into outlines, each with its own
        // stroke width in pixels. The temperature string keeps its fill either way.
        if (enable) {
            timeText.setDrawAsOutline(true);
            timeText.setStrokeWidthPx(2.0f);
            amPmText.setDrawAsOutline(true);
            amPmText.setStrokeWidthPx(1.5f);
            dayOfWeekText.setDrawAsOutline(true);
            dayOfWeekText.setStrokeWidthPx(1.5f);
            monthAndDayText.setDrawAsOutline(true);
            monthAndDayText.setStrokeWidthPx(1.75f);
        } else {
            timeText.setDrawAsOutline(false);
            timeText.setStrokeWidthPx(0.0f);
            amPmText.setDrawAsOutline(false);
            amPmText.setStrokeWidthPx(0.0f);
            dayOfWeekText.setDrawAsOutline(false);
            dayOfWeekText.setStrokeWidthPx(0.0f);
            monthAndDayText.setDrawAsOutline(false);
            monthAndDayText.setStrokeWidthPx(0.0f);
        }
    }

    @Override
    public void checkFor24HourTime() {
        // context is set only in surfaceCreated, so this needs the surface to have been created.
        boolean system24HourTime = DateFormat.is24HourFormat(context);
        if (use24HourTime != system24HourTime) {
            use24HourTime = system24HourTime;
            // Rebuilds the time text right away when the setting flips, instead of waiting for the
            // next minute change.
            onTimeChanged(getHour(), getMinute());
        }
    }

    @Override
    public void draw(boolean renderNow) {
        super.draw(renderNow);
        // While rendering is disabled nothing here runs, not even the clear, though the base draw
        // has already run.
        if (!getRenderEnable()) {
            return;
        }

        switchTextures();
        checkFor24HourTime();

        updateDate();

        // With renderNow set, the face is drawn on black with every element in white and no
        // complications. Otherwise the chosen dial, time and info colors are used.
        float[] backgroundColor = {0.0f, 0.0f, 0.0f, 1.0f};
        if (!renderNow) {
            backgroundColor = dialColorizedRGBA;
        }
        GLES20.glClearColor(
                backgroundColor[0],
                backgroundColor[1],
                backgroundColor[2],
                backgroundColor[3]);
        // Stencil and depth are cleared along with color, so each frame starts from an empty
        // buffer.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // The temperature stays hidden until setTemperature has put text in it, since
        // surfaceCreated starts it empty.
        if (!temperatureString.getText().isEmpty()) {
            float[] color = (!renderNow) ? infoColorizedRGBA : GLColor.WHITE_RGBA;
            temperatureString.draw(color);
        }

        float[] color = (!renderNow) ? timeColorizedRGBA : GLColor.WHITE_RGBA;
        timeText.draw(color);

        // In 24-hour mode the am/pm text is not drawn, which is why onTimeChanged stops updating
        // it.
        if (!use24HourTime) {
            color = (!renderNow) ? timeColorizedRGBA : GLColor.WHITE_RGBA;
            amPmText.draw(color);
        }

        color = (!renderNow) ? infoColorizedRGBA : GLColor.WHITE_RGBA;
        dayOfWeekText.draw(color);
        monthAndDayText.draw(color);

        color = (!renderNow) ? infoColorizedRGBA : GLColor.WHITE_RGBA;
        logoModel.draw(color);

        // Complications are drawn last, on top of the text and the logo.
        if (!renderNow) {
            drawComplicationData();
        }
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
    public StyleElement getInfoColor() {
        return infoColor;
    }

    @Override
    public float[] getInfoColorizedRGBA() {
        return infoColorizedRGBA;
    }

    @Override
    public StyleElement getTimeColor() {
        return timeColor;
    }

    @Override
    public float[] getTimeColorizedRGBA() {
        return timeColorizedRGBA;
    }

    @Override
    public void onLocaleChanged() {
        super.onLocaleChanged();
        // New formatters pick up the new locale's month and weekday names, and initDateSdf also
        // forces the date text to be rebuilt.
        initDateSdf();
    }

    @Override
    public void onTimeChanged(int hour, int minute) {
        super.onTimeChanged(hour, minute);

        // Update time
        StringBuilder time = new StringBuilder();
        // Minutes under 10 get a leading zero, so hour 9 and minute 7 give "9:07". The hour comes
        // from the inherited getHour for the current 12/24-hour mode.
        time.append(getHour(use24HourTime)).append(':')
                .append(((minute < 10) ? "0" + String.valueOf(minute) : String.valueOf(minute)));
        timeText.setText(time.toString());

        if (!use24HourTime) {
            // this.time is the inherited calendar. The qualifier is needed because the local
            // StringBuilder is also named time.
            boolean am = (this.time.get(Calendar.AM_PM) == Calendar.AM);
            amPmText.setText((am ? "am" : "pm"));
        }
    }

    @Override
    public void resetTime() {
        super.resetTime();

        // Requires initDateSdf to have run, since both formatters are used here. Resetting prevDay
        // makes the next frame redraw the date in the new time zone.
        TimeZone timeZone = TimeZone.getDefault();

        monthAndDaySdf.setTimeZone(timeZone);
        dayOfWeekSdf.setTimeZone(timeZone);

        prevDay = -1;
    }

    @Override
    public void setDialColor(StyleElement dialColor) {
        this.dialColor = dialColor;
    }

    @Override
    public void setDialColorizedRGBA(float[] dialColorizedRGBA) {
        this.dialColorizedRGBA = dialColorizedRGBA;
    }

    @Override
    public void setInfoColor(StyleElement infoColor) {
        this.infoColor = infoColor;
    }

    @Override
    public void setInfoColorizedRGBA(float[] infoColorizedRGBA) {
        this.infoColorizedRGBA = infoColorizedRGBA;
        // Only the info color affects complications, so only this setter raises the recolor flag.
        switchComplicationColors.set(true);
    }

    void setTemperature(float temp) {
        // Math.round rounds halves upward, so 21.5 shows as 22° and -2.5 as -2°.
        int roundedTemp = Math.round(temp);
        temperatureString.setText(String.valueOf(roundedTemp) + "\u00B0");
    }

    @Override
    public void setTimeColor(StyleElement timeColor) {
        this.timeColor = timeColor;
    }

    @Override
    public void setTimeColorizedRGBA(float[] timeColorizedRGBA) {
        this.timeColorizedRGBA = timeColorizedRGBA;
    }

    @Override
    public void surfaceCreated(Context context) {
        super.surfaceCreated(context);
        Log.i(TAG, "surfaceCreated()");
        SharedAXProgramComponent.getComponent().inject(this);

        setMovement(GLWatchFace.Movement.Quartz);

        // Stored for checkFor24HourTime, which needs it to read the system time format.
        this.context = context;
        WatchFaceTransformHelper transformHelper = new WatchFaceTransformHelper(454.0f);
        logoModel = new DrawableModel(transformHelper, COMMON_DIR + "logo.png", 0.0f, -125.0f);
        initDateSdf();

        // VFSans
        amPmText = new GLUnicodeStringDynamicResize(context, COMMON_DIR + "fonts/VFSans-Medium.otf");
        amPmText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        // Positions and sizes are given in 454-pixel design units and scaled to world units. Each
        // bounds rectangle is centered at 0,0 and only gives the size, such as 12.25 × 4.75 px for
        // am/pm, while setPositionWorldUnits places the text.
        amPmText.setPositionWorldUnits(161.5f * pixels454ToWorldUnits, -24.5f * pixels454ToWorldUnits);
        amPmText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0.0f, 0.0f, 12.25f * pixels454ToWorldUnits, 4.75f * pixels454ToWorldUnits));

        timeText = new GLUnicodeStringDynamicResize(context, COMMON_DIR + "fonts/VFSans-Medium.otf");
        timeText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        timeText.setPositionWorldUnits(-27.0f * pixels454ToWorldUnits, 11.0f * pixels454ToWorldUnits);
        timeText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0.0f, 0.0f, 76.75f * pixels454ToWorldUnits, 22.5f * pixels454ToWorldUnits));

        dayOfWeekText = new GLUnicodeStringDynamicResize(context, COMMON_DIR + "fonts/VFSans-Medium.otf");
        dayOfWeekText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        dayOfWeekText.setPositionWorldUnits(-128.0f * pixels454ToWorldUnits, -79.5f * pixels454ToWorldUnits);
        dayOfWeekText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0.0f, 0.0f, 26.5f * pixels454ToWorldUnits, 6.75f * pixels454ToWorldUnits));

        monthAndDayText = new GLUnicodeStringDynamicResize(context, COMMON_DIR + "fonts/VFSans-Medium.otf");
        monthAndDayText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        monthAndDayText.setPositionWorldUnits(72.0f * pixels454ToWorldUnits, -75.0f * pixels454ToWorldUnits);
        monthAndDayText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0.0f, 0.0f, 64.5f * pixels454ToWorldUnits, 10.5f * pixels454ToWorldUnits));

        temperatureString = new GLUnicodeStringDynamicResize(context, COMMON_DIR + "fonts/VFSans-Medium.otf");
        temperatureString.setPositionType(GLUnicodeString.PositionType.CenterXY);
        temperatureString.setPositionWorldUnits(158.0f * pixels454ToWorldUnits, 13.5f * pixels454ToWorldUnits);
        // Starts empty, so draw skips the temperature until a weather value is set.
        temperatureString.setText("");
        temperatureString.setBounds(ComplicationUtil.createRectFWithCenterPoint(0.0f, 0.0f, 10.5f * pixels454ToWorldUnits, 7.25f * pixels454ToWorldUnits));

        // The time text is filled before the 24-hour check. If the system uses 24-hour time, the
        // check flips the mode and formats the time again.
        onTimeChanged(getHour(), getMinute());
        checkFor24HourTime();

        // Stored colors are applied only after every text object exists, because processConfig
        // calls setters on this same singleton.
        AXDigital2ConfigSettings.getInstance(context).processConfig();
        // Raised again so the complications take the info color, configured or default, on the
        // first draw.
        switchComplicationColors.set(true);
    }
}
