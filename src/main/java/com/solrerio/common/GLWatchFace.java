/*
 * Drives an OpenGL ES 2.0 watch face. It keeps one calendar, turns it into hand angles on every
 * frame, and passes each lifecycle step to the registered GLWatchFaceListener objects. The calls
 * must come in order: surfaceCreated sets the camera, the tap-region model, the GL state and the
 * time formatters, and surfaceChanged then builds the projection and combined view-projection
 * matrix. After that, each frame calls update, which measures elapsed milliseconds, and then draw,
 * which clears the buffers, refreshes the time and angles, fires change hooks and calls the
 * listeners. Screenshot methods set preview flags, force one update and draw, and read the
 * framebuffer back into a Bitmap.
 */
package com.solrerio.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.icu.text.SimpleDateFormat;
import android.icu.util.GregorianCalendar;
import android.icu.util.TimeZone;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.Matrix;
import android.os.Build;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.wearable.complications.ComplicationProviderInfo;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.SparseArray;

import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.system.SystemProperty;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.MatrixUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.TextureLoader;
import com.solrerio.engine.programs.TexturedTintProgram;

import java.io.ByteArrayOutputStream;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Subclasses override update, draw and ambientModeChanged, and call the super versions as the
 * comments on those methods ask, so that the shared time, angles and listener fan-out still run.
 */
public abstract class GLWatchFace {

    private static final String TAG = GLWatchFace.class.getSimpleName();
    public static final String COMMON_DIR = "common/";

    /**
     * Becomes true only at the very end of surfaceCreated, and destroy sets it back to false.
     */
    public boolean surfaceBeenCreated = false;
    public boolean use24HourTime = false;
    protected boolean hasTapped = false;
    /**
     * Stays at -1 until setHasTapped supplies an id; drawTap clears hasTapped but leaves this id
     * in place.
     */
    public int tappedComplicationId = - 1;
    /**
     * Maps a complication id to an "appName providerName" label built by setAssignedComplication.
     */
    private SparseArray<String> assignedComplication = new SparseArray<>();
    protected boolean isPreviewMode = false;

    /**
     * Static, so the frame count and start time are shared by every instance; draw increments
     * frames and the FPS methods reset it.
     */
    private static short frames = 0;
    private static long startTime;
    /**
     * The one step size used both for testGoal in draw and for each channel change in
     * onTapRGBColorAdjuster.
     */
    protected static final float adjustment = 0.01F;
    /**
     * The three ADJUSTED_COLOR_* values pick a channel (0, 1 and 2, which are also its index in
     * testColor), and the two COLOR_ADJUSTED_* values pick a direction.
     */
    public static final int ADJUSTED_COLOR_RED = 0;
    public static final int ADJUSTED_COLOR_GREEN = 1;
    public static final int ADJUSTED_COLOR_BLUE = 2;
    public static final int COLOR_ADJUSTED_UP = 3;
    public static final int COLOR_ADJUSTED_DOWN = 4;
    /**
     * drawTap uses this program, but nothing in this class assigns it, so it must be set before a
     * tap is drawn.
     */
    TexturedTintProgram texturedTintProgram;
    private ComplicationListGettable complicationListHandler;
    private Context context;
    private GLWatchFaceService.Engine engine;
    private SimpleDateFormat timeSdf, twentyFourHourTimeSdf;
    private ArrayList<GLWatchFaceListener> listeners = new ArrayList<>();
    /**
     * An AtomicBoolean, so a value set on one thread is seen when another thread reads it.
     */
    private final AtomicBoolean renderEnable = new AtomicBoolean(false);
    protected final float[] projMatrix = new float[16];
    protected final float[] viewMatrix = new float[16];
    /**
     * surfaceChanged fills this with projection times view; drawTap multiplies a model matrix by
     * it.
     */
    protected final float[] vpMatrix = new float[16];
    /**
     * surfaceCreated sets this to a uniform scale of 4.
     */
    protected final float[] initModelMatrix = new float[16];
    /**
     * These model, translation and MVP matrices are scratch space that is overwritten on each use.
     */
    protected float[] mMatrix = new float[16];
    protected float[] mvMatrix = new float[16];
    protected float[] mvpMatrix = new float[16];
    protected float[] rotMatrix = new float[16];
    protected float[] translateMatrix = new float[16];
    /**
     * Each angle is in degrees and is stored negated, as draw computes it.
     */
    protected float secondsAngle = 0f;
    protected float minutesAngle = 0f;
    protected float hoursAngle = 0f;
    protected float hours24Angle = 0f;
    protected float dateAngle = 0f;
    protected float dayAngle = 0f;

    /**
     * When true, draw ignores the real clock for hour and minute and cycles the test values
     * instead.
     */
    protected boolean computeTestData = false;
    protected long testDataChangeInterval = 2000;
    protected long timeSinceTestDataChanged = 0;
    protected int testHour = 0;
    protected int testMinute = 0;
    protected int testMonthDay = 1;
    protected int testWeekDay = 0;
    protected float testAngle1 = 0f;
    protected float testAngle2 = 0f;
    protected float testAngle3 = 0f;
    /**
     * testTemp cycles through -22..122 and testGoal through 0..1 in steps of adjustment.
     */
    protected int testTemp = - 22;
    protected float testGoal = 0f;
    protected float[] testColor = new float[]{1.0f, 1.0f, 1.0f,1.0f};

    private Model tapRegionModel;
    private final float[] tapRegionColor = {1.0f, 1.0f, 1.0f, 0.5f};

    /**
     * update measures elapsed time from this stamp and resets it on every call.
     */
    private long lastRenderTime = System.currentTimeMillis();
    protected long elapsedTime = 0;
    protected GregorianCalendar time = new GregorianCalendar();
    protected int currentSecond = 0;
    protected int subSeconds = 0;
    private Movement movement = Movement.Mechanical;
    /**
     * With the Mechanical movement, each second of hand travel is split into this many discrete
     * steps.
     */
    private float numSubSecondTicks = 9;
    /**
     * -1 means no override. surfaceCreated sets it in retail mode, and draw then writes it into
     * the calendar year.
     */
    private int retailModeYear = - 1;
    /**
     * Starting at -1 makes the first draw fire onTimeChanged and onSecondChanged, because no real
     * time value equals -1.
     */
    private int prevHour = - 1;
    private int prevMinute = - 1;
    private int prevSecond = - 1;
    protected boolean shouldDrawComplicationData = true;

    /**
     * Builds the formatters with the locale in effect when called, which is why onLocaleChanged
     * calls this again.
     */
    private void generateSdf() {
        timeSdf = new SimpleDateFormat("h:mm");
        twentyFourHourTimeSdf = new SimpleDateFormat("HH:mm");
    }
    private String get24HourTimeString() {
        return twentyFourHourTimeSdf.format(time.getTime());
    }

    private void setShouldDrawComplicationData(boolean newValue) {
        shouldDrawComplicationData = newValue;
    }

    public final static void startFPSCounter() {
        frames = 0;
        startTime = System.currentTimeMillis();
    }

    /**
     * Divides whole seconds with integer math: 1500 frames over 50,999 ms gives diff 50 and a
     * logged 30 FPS. Runs under one second log nothing but still reset frames.
     */
    public final static void stopFPSCounter() {
        if (frames != 0) {
            long diff = (System.currentTimeMillis() - startTime) / 1000;
            if (diff > 0) {
                Log.i(TAG, Long.toString(frames / diff) + " FPS (" + String.valueOf(frames)
                        + " frames rendered over " + String.valueOf(diff) + " seconds)");
            }
            frames = 0;
        }
    }

    /**
     * Callbacks that the face passes on: surfaceCreated, surfaceChanged, update and draw each
     * frame, ambientModeChanged, and destroy. Each listener owns and must free its own GL
     * resources.
     */
    public interface  GLWatchFaceListener {
        // Note: be sure from your implementation to erase these resources, you'll need to unbind
        // vertex buffers, textures and what not that belongs only to you.
        void destroy();
        // Use to acknowledge surface change,
        void surfaceChanged(int w, int h);
        // this is used:
        // - to create your fancy vertex buffers and objects that you may want to hold, before the first update & draw
        void surfaceCreated(Context context);
        void update(float elapsedTime, boolean inAmbientMode);
        // this is used to OpenGL ES draw you fancy 3d objects
        void draw(float elapsedTime, boolean inAmbientMode);
        void ambientModeChanged(boolean inAmbientMode);

        void onTapRGBColorAdjuster(int color, int type);
    }

    public enum Movement {Mechanical, Sweeping, Quartz}

    public boolean getRenderEnable() {
        return renderEnable.get();
    }

    public void setRenderEnable(boolean newValue) {
        renderEnable.set(newValue);
    }

    /**
     * Converts the 0..23 HOUR_OF_DAY value into a 12-hour clock: 0 becomes 12, 13 becomes 1, and
     * 12 stays 12.
     */
    public int getHour(boolean use24Hour) {
        int hour = getHour();
        if (! use24Hour) {
            if (hour == 0) {
                hour = 12;
            } else if (hour > 12) {
                hour -= 12;
            }
        }
        return hour;
    }

    /**
     * Returns null, after logging a warning, when no handler has been set.
     */
    public ComplicationList getComplicationList() {
        ComplicationList cpl = null;
        if (complicationListHandler != null) {
            cpl = complicationListHandler.getComplicationList();
        } else {
            Log.w(TAG, "Complication List Handler is null!");
        }
        return cpl;
    }

    public void addGLWatchFaceListener(GLWatchFaceListener listener) {
        listeners.add(listener);
    }
    public void removeGLWatchFaceListener( GLWatchFaceListener listener ) {
        listeners.remove(listener);
    }

    public GLWatchFaceService.Engine getEngine() {
        return engine;
    }

    /**
     * Preview mode makes update report zero elapsed time and makes draw pin the clock to 7:50:45.
     * The flag is then cleared to false whatever value was passed in.
     */
    public Bitmap getPreviewScreenshot(boolean previewMode) {
        isPreviewMode = previewMode;
        prepareForPreviewScreenshot();
        Bitmap watchFaceScreenshot = createBitmapFromGLSurface();
        afterPreviewScreenshot();
        isPreviewMode = false;
        return watchFaceScreenshot;
    }

    /**
     * Draws with shouldDrawComplicationData false so that the bitmap shows the dial without
     * complication data, then sets the flag back to true.
     */
    public Bitmap getComplicationPreviewScreenshot() {
        setShouldDrawComplicationData(false);
        prepareForComplicationPreviewScreenshot();
        Bitmap watchFaceScreenshot = createBitmapFromGLSurface();
        afterComplicationPreviewScreenshot();
        setShouldDrawComplicationData(true);
        return watchFaceScreenshot;
    }

    /**
     * Wraps the preview in a drawable clipped to a circle.
     */
    public RoundedBitmapDrawable getRoundedPreviewScreenshot(Resources res, boolean previewMode) {
        Bitmap watchFaceScreenshot = getPreviewScreenshot(previewMode);
        RoundedBitmapDrawable roundedWatchFaceScreenshot = RoundedBitmapDrawableFactory.create(res, watchFaceScreenshot);
        roundedWatchFaceScreenshot.setCircular(true);
        return roundedWatchFaceScreenshot;
    }

    protected void prepareForPreviewScreenshot() {

    }

    protected void afterPreviewScreenshot() {

    }

    protected void prepareForComplicationPreviewScreenshot() {

    }

    protected void afterComplicationPreviewScreenshot() {

    }

    /**
     * Compresses the bare-dial screenshot as WEBP at quality 75, then recycles the bitmap, so only
     * the returned bytes remain usable.
     */
    public byte[] getCompressedByteArrayOfBareDialScreenshot() {
        Bitmap watchFaceScreenshot = getComplicationPreviewScreenshot();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        watchFaceScreenshot.compress(Bitmap.CompressFormat.WEBP, 75, stream);
        watchFaceScreenshot.recycle();
        return stream.toByteArray();
    }

    /**
     * Captures the full screen size reported by GLSystemProperties.
     */
    public Bitmap createBitmapFromGLSurface() throws OutOfMemoryError {
        return createBitmapFromGLSurface(GLSystemProperties.getScreenWidthPx(), GLSystemProperties.getScreenHeightPx());
    }

    /*
     * Creates a bitmap ( 0,0 is upper left ) based on the current openGL surface matrix
     */
    public Bitmap createBitmapFromGLSurface(int w, int h) throws OutOfMemoryError {

        // redraw to make sure this only renders the bare dial
        update();
        draw();

        // One array receives the raw framebuffer and the other holds the reordered pixels for
        // Bitmap.createBitmap.
        int bitmapBuffer[] = new int[w * h];
        int bitmapSource[] = new int[w * h];
        IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
        intBuffer.position(0);

        try {
            // glReadPixels fills rows from the bottom of the surface upward, so row i is written
            // to row h-i-1. With h = 400, row 0 lands in row 399 and the top-left origin of a
            // Bitmap is restored.
            GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer);
            int offset1, offset2;
            for (int i = 0; i < h; i ++) {
                offset1 = i * w;
                offset2 = ( ( h - i - 1 ) * w );
                for (int j = 0; j < w; j ++) {
                    // RGBA bytes read as an int on a little-endian device come out as A,B,G,R from
                    // the high byte down. The mask keeps alpha and green and swaps the two
                    // low-order colour bytes, so 0xFF0000FF (opaque red) becomes 0xFFFF0000. The
                    // 0xff mask also removes any sign bits carried in by >>.
                    int texturePixel = bitmapBuffer[offset1 + j];
                    // swap red and blue channels (RGBA -> ARGB)
                    bitmapSource[offset2 + j] = (texturePixel & 0xff00ff00) | ((texturePixel << 16) & 0x00ff0000) | ((texturePixel >> 16) & 0x000000ff);
                }
            }

        } catch (GLException e) {
            // A GLException gives callers a null bitmap instead of an exception.
            return null;
        }
        return Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.ARGB_8888);

    }

    public void destroy() {
        for (GLWatchFaceListener listener : listeners) {
            listener.destroy();
        }
        surfaceBeenCreated = false;
    }

    public void draw() {
        draw(false);
    }

    // Remember to add super.draw(inAmbientMode) at the end.
    public void draw(boolean inAmbientMode) {

        // Counts every draw, including the extra ones made for screenshots.
        frames ++;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Test values step forward only once every testDataChangeInterval ms (2000 by default),
        // and each one wraps to its start value when it passes its range.
        if (computeTestData) {
            timeSinceTestDataChanged += elapsedTime;
            if (timeSinceTestDataChanged >= testDataChangeInterval) {
                testHour ++;
                if (testHour > 23) testHour = 0;
                testMinute ++;
                if (testMinute > 59) testMinute = 0;
                testMonthDay ++;
                if (testMonthDay > 31) testMonthDay = 1;
                testWeekDay ++;
                if (testWeekDay > 6) testWeekDay = 0;
                testTemp ++;
                if (testTemp > 122) testTemp = - 22;
                testGoal += adjustment;
                if (testGoal > 1f) testGoal = 0f;
                timeSinceTestDataChanged = 0;
            }
        }

        // Animate components
        if (inAmbientMode) {
            // In ambient mode the test angles go back to zero; otherwise they advance by 0.01,
            // 0.05 and 0.1 degrees per elapsed millisecond.
            if (computeTestData) {
                testAngle1 = 0f;
                testAngle2 = 0f;
                testAngle3 = 0f;
            }
        } else {

            if (computeTestData) {
                testAngle1 += (0.01f * (float)elapsedTime);
                if (testAngle1 >= 360f) {
                    testAngle1 = 0f;
                }
                testAngle2 += (0.05f * (float)elapsedTime);
                if (testAngle2 >= 360f) {
                    testAngle2 = 0f;
                }
                testAngle3 += (0.1f * (float)elapsedTime);
                if (testAngle3 >= 360f) {
                    testAngle3 = 0f;
                }
            }
        }

        // Only HOUR (the 12-hour field), MINUTE and SECOND are pinned. The date, AM/PM and year
        // keep whatever the calendar last held.
        if (isPreviewMode) {
            time.set(GregorianCalendar.HOUR, 7);
            time.set(GregorianCalendar.MINUTE, 50);
            time.set(GregorianCalendar.SECOND, 45);
            subSeconds = 0;
        } else {
            // retrieve time & set main calendar
            time.setTimeInMillis(System.currentTimeMillis());
            subSeconds = time.get(GregorianCalendar.MILLISECOND);

            // Applied after each clock refresh, because setTimeInMillis would otherwise restore
            // the real year.
            if (retailModeYear != - 1) time.set(GregorianCalendar.YEAR, retailModeYear);
        }
        currentSecond = getSecond();
        // One second is 6 degrees. Quartz keeps this whole-second value.
        secondsAngle = - ((currentSecond * 360f / 60f));
        // Sweeping adds the exact fraction of a second: at 15 s 500 ms the angle is -(90 + 3) =
        // -93.
        if (movement == Movement.Sweeping) {
            secondsAngle -= (((float) subSeconds / 1000.0f) * (360.0f / 60.0f));
        } else if (movement == Movement.Mechanical) {
            // Mechanical rounds the fraction down to whole ticks. With 9 ticks a tick is 0.667
            // degrees, so 500 ms (3 degrees) becomes int(4.5) = 4 ticks, which is 2.667 degrees.
            float tickSizeInDegrees = (360.0f / 60.0f) / numSubSecondTicks;
            float subSecondAngle = (subSeconds / 1000.0f) * (360.0f / 60.0f);
            subSecondAngle = tickSizeInDegrees * (int)(subSecondAngle / tickSizeInDegrees);
            secondsAngle -= subSecondAngle;
        }
        int hour = getHour();
        int minute = getMinute();
        // The test hour and minute are also written into the calendar, so getHour, getMinute and
        // the time strings match the drawn hands.
        if (computeTestData) {
            hour = testHour;
            minute = testMinute;
            // well, assign the minute of this face to what we want to test
            time.set(GregorianCalendar.MINUTE, minute);
            // same for hour.
            time.set(GregorianCalendar.HOUR_OF_DAY, testHour);
            minutesAngle = - (((float) testMinute * 360.0f / 60.0f));
            hoursAngle = - (getAngleForHour(hour));
            hours24Angle = - (((float) testHour * 360.0f / 24.0f));
            dateAngle = - (((float) testMonthDay * 360.0f / 31.0f));
            dayAngle = - (((float) testWeekDay * 360.0f / 7.0f));
        } else {
            // obtain angles for animation
            float hoursMinutesAngle = (((float) minute * 360.0f / 60.0f));
            // The minute hand moves 6 degrees per minute plus 0.1 degree per second. At 10:20:30
            // that is -(120 + 3) = -123.
            minutesAngle = - (hoursMinutesAngle + ((((float) currentSecond * 360.0f / 60.0f) / 60.0f)));
            // Hours Angle is a little more complicated: it has the hours angle + the minutes angle offset by the hours.
            hoursAngle = - (getAngleForHour(time.get(GregorianCalendar.HOUR)) + (hoursMinutesAngle / 12.0f));
            // The 24-hour hand moves 15 degrees per hour plus one twenty-fourth of the minute
            // angle: 22:20 gives -(330 + 5) = -335.
            hours24Angle = - ((((float) hour * 360.0f / 24.0f)) + (hoursMinutesAngle / 24.0f));
            dateAngle = - (((float) time.get(GregorianCalendar.DAY_OF_MONTH) * 360.0f / 31.0f));
            // DAY_OF_WEEK runs 1..7, starting on Sunday, so 7 gives a full -360 turn. The
            // month-day hand likewise reaches -360 on day 31.
            dayAngle = - (((float) time.get(GregorianCalendar.DAY_OF_WEEK) * 360.0f / 7.0f));
        }
        // The hooks fire only when a value differs from the last frame, not on every frame.
        if (prevHour != hour || prevMinute != minute) {
            prevHour = hour;
            prevMinute = minute;
            onTimeChanged(prevHour, prevMinute);
        }
        if (prevSecond != currentSecond) {
            prevSecond = currentSecond;
            onSecondChanged(prevSecond);
        }

        // Listeners draw last, so they see this frame's angles and time.
        for (GLWatchFaceListener listener : listeners) {
            listener.draw(elapsedTime, inAmbientMode);
        }
    }
    public void postDraw() {
        postDraw(false);
    }

    // Remember to add super.postDraw(inAmbientMode) at the end.
    public void postDraw(boolean inAmbientMode) {
    }

    /**
     * Adopts the current default time zone for the calendar and both formatters, which requires
     * generateSdf to have run first. Clearing prevHour makes the next draw fire onTimeChanged.
     */
    public void resetTime() {

        TimeZone timeZone = TimeZone.getDefault();
        time.setTimeZone(timeZone);
        time.setTimeInMillis(System.currentTimeMillis());

        timeSdf.setTimeZone(timeZone);
        twentyFourHourTimeSdf.setTimeZone(timeZone);
        prevHour = - 1;

        elapsedTime = 0;
        currentSecond = getSecond();
        subSeconds = 0;
    }

    public void onTimeChanged(int newHour, int newMinute) {
    }

    public void onSecondChanged(int newSecond) {
    }

    public String getTimeString() {
        return timeSdf.format(time.getTime());
    }

    public String getTimeString(boolean use24Hour) {
        if (use24Hour) {
            return get24HourTimeString();
        } else {
            return getTimeString();
        }
    }
    public int getSecond() {
        return time.get(GregorianCalendar.SECOND);
    }
    public int getMinute() {
        return time.get(GregorianCalendar.MINUTE);
    }
    public int getHour() {
        return time.get(GregorianCalendar.HOUR_OF_DAY);
    }

    /**
     * 30 degrees per hour with the hour taken mod 12, so 15 gives 90.
     */
    protected float getAngleForHour(int hour) {
        return (((float) (hour % 12) * 360.0f / 12.0f));
    }

    public void surfaceChanged(int width, int height) {
        StringBuilder sb = new StringBuilder();
        sb.append("surfaceChanged: ");
        sb.append(width);
        sb.append(" x ");
        sb.append(height);

        // A height of zero gives an infinite ratio rather than an exception.
        float ratio = (float) width / height;
        // x spans -ratio..ratio, y spans -1..1, and depth runs from 2 to 7. The camera sits at z =
        // 4, so the z = 0 plane falls between the near and far planes.
        Matrix.frustumM(projMatrix, 0, - ratio, ratio, - 1f, 1f, 2f, 7f);
        // Uses the viewMatrix set in surfaceCreated, so that method has to run first.
        Matrix.multiplyMM(vpMatrix, 0, projMatrix, 0, viewMatrix, 0);

        for (GLWatchFaceListener watchFaceListener : listeners) {
            watchFaceListener.surfaceChanged(width, height);
        }
    }

    public void surfaceCreated(Context context) {

        this.context = context;

        TextureLoader.getInstance().setResources(context.getResources());
        ModelLoader.getInstance().setAssetManager(context.getAssets());

        // Puts the eye at (0,0,4) looking at the origin with +y up.
        Matrix.setLookAtM(viewMatrix, 0, 0f, 0f, 4f, 0f, 0f, 0f, 0f, 1f, 0f);

        Matrix.setIdentityM(initModelMatrix, 0);
        Matrix.scaleM(initModelMatrix, 0, 4f, 4f, 4f);

        for (GLWatchFaceListener watchFaceListener : listeners) {
            watchFaceListener.surfaceCreated(context);
        }

        // The tap-region quad is created after the listeners have set up their own resources.
        tapRegionModel = ModelLoader.createUnitQuadModel("whiteCircle100px.png");

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Blending with ONE and ONE_MINUS_SRC_ALPHA treats source colours as already multiplied by
        // alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // LEQUAL lets a later draw at the same depth pass the depth test.
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glDepthMask(true);

        if (SystemProperty.isInRetailMode(context)) {
            GregorianCalendar theCurrentBuildDate = new GregorianCalendar();
            theCurrentBuildDate.setTimeInMillis( Build.TIME );
            // Uses the year after the build timestamp's year.
            retailModeYear = theCurrentBuildDate.get( GregorianCalendar.YEAR ) + 1;
        }
        generateSdf();
        prevHour = - 1;
        prevMinute = - 1;

        // we are done here, set our watch as ready.
        surfaceBeenCreated = true;
    }

    public void updateDecomposition() {
    }

    public void update() {
        update(false);
    }

    // Remember to add super.update( in AmbientMode ) at the end of subclass.
    public void update(boolean inAmbientMode) {

        if ( ! isPreviewMode) {
            elapsedTime = System.currentTimeMillis() - lastRenderTime;
            // shouldn't happen, but if it does be sure to be smooth in animation.
            if (elapsedTime < 0) {
                elapsedTime = 0;
            }
        } else {
            elapsedTime = 0;
        }
        lastRenderTime = System.currentTimeMillis();

        for (GLWatchFaceListener listener : listeners) {
            listener.update(elapsedTime, inAmbientMode);
        }
    }

    // Be sure to prepend your GLWatchFace implementation call with super.ambientModeChanged(inAmbientMode);
    public void ambientModeChanged(boolean inAmbientMode) {

        // The FPS counter runs while the face is interactive and logs its result on entering
        // ambient mode.
        if ( ! inAmbientMode) {
            // start our FPS Counter
            startFPSCounter();
        } else {
            // stop it in ambient mode.
            stopFPSCounter();
        }

        for (GLWatchFaceListener listener : listeners) {
            listener.ambientModeChanged(inAmbientMode);
        }
    }

    /**
     * Maps a 0..1 touch centre into the -2..2 GL range with y flipped: (0.5, 0.5) becomes (0, 0)
     * and (0.75, 0.25) becomes (1, 1). The quad is drawn scaled by 4.4 times each scale factor,
     * moved to that point and multiplied by vpMatrix.
     */
    protected void drawTap(float scaleX, float scaleY,  float touchCenterX, float touchCenterY) {

        hasTapped = false;

        // map normalized touch coordinates to GL space
        float x = MathUtilities.scaleValueToOtherRange(touchCenterX, 0.0f, 1.0f, - 2.0f, 2.0f);
        float y = MathUtilities.scaleValueToOtherRange(touchCenterY, 0.0f, 1.0f, 2.0f, - 2.0f);

        Matrix.setIdentityM(mMatrix, 0);
        Matrix.scaleM(mMatrix, 0,  1.1f * scaleX * 4, 1.1f * scaleY * 4, 1.0f);
        Matrix.setIdentityM(translateMatrix, 0);
        Matrix.translateM(translateMatrix, 0, x, y, 0.0f);
        MatrixUtilities.multiplyMM(mMatrix, translateMatrix, mMatrix, mvpMatrix);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
        texturedTintProgram.draw(tapRegionModel, mvpMatrix, tapRegionColor);

    }

    /**
     * Only the six listed channel and direction pairs change a value. Each channel is then clamped
     * to 0..1, so 0.995 + 0.01 stops at 1.
     */
    public void onTapRGBColorAdjuster(int color, int type) {

        boolean show = false;

        if (color == ADJUSTED_COLOR_RED &&  type == COLOR_ADJUSTED_UP) {
            testColor[0] += adjustment;
            show = true;
        } else if (color == ADJUSTED_COLOR_RED && type == COLOR_ADJUSTED_DOWN) {
            testColor[0] -= adjustment;
            show = true;
        } else if (color == ADJUSTED_COLOR_GREEN && type == COLOR_ADJUSTED_UP) {
            testColor[1] +=adjustment;
            show = true;
        } else if (color == ADJUSTED_COLOR_GREEN && type == COLOR_ADJUSTED_DOWN) {
            testColor[1] -= adjustment;
            show = true;
        } else if (color == ADJUSTED_COLOR_BLUE && type == COLOR_ADJUSTED_UP) {
            testColor[2] += adjustment;
            show = true;
        } else if (color == ADJUSTED_COLOR_BLUE && type == COLOR_ADJUSTED_DOWN) {
            testColor[2] -= adjustment;
            show = true;
        }
        //  clamp
        if (testColor[0] > 1f) testColor[0] = 1f;
        else if (testColor[0] < 0f) testColor[0] = 0f;
        if (testColor[1] > 1f) testColor[1] = 1f;
        else if (testColor[1] < 0f) testColor[1] = 0f;
        if (testColor[2] > 1f) testColor[2] = 1f;
        else if (testColor[2] < 0f) testColor[2] = 0f;

        if (show) {
            StringBuilder sb = new StringBuilder();
            sb.append(String.format("%.2f", testColor[0])); sb.append("f, ");
            sb.append(String.format("%.2f", testColor[1])); sb.append("f, ");
            sb.append(String.format("%.2f", testColor[2])); sb.append("f");
        }
    }

    /**
     * Reads the rate from the engine set by setEngine.
     */
    protected int getFramesPerSecond() {
        return engine.getFramesPerSecond();
    }

    /**
     * Records the tap state and the complication it belongs to, which drawTap and subclasses read.
     */
    public void setHasTapped(boolean hasTapped, int complicationId) {
        this.hasTapped = hasTapped;
        this.tappedComplicationId = complicationId;
    }

    public void onLocaleChanged() {
        generateSdf();
    }

    public void setMovement(Movement movement) {
        this.movement = movement;
    }

    public void setEngine(GLWatchFaceService.Engine engine) {
        this.engine = engine;
    }

    /**
     * Uses the context saved in surfaceCreated, and fires onTimeChanged only when the system
     * 12/24-hour setting differs from the stored flag.
     */
    public void checkFor24HourTime() {
        boolean is24HourTime = DateFormat.is24HourFormat(context);
        if (is24HourTime != use24HourTime) {
            use24HourTime = is24HourTime;
            onTimeChanged(getHour(), getMinute());
        }
    }

    public void setAssignedComplication(int complicationId, ComplicationProviderInfo info) {
        assignedComplication.put(complicationId, info.appName + " " + info.providerName);
    }

    /**
     * Returns "" rather than null for ids with no assignment.
     */
    public String getAssignedComplication(int id) {
        String temp = assignedComplication.get(id);
        if (temp == null) {
            return "";
        }
        return temp;
    }

    /**
     *
     * @param numSubSecondTicks ticks per second
     */
    public void setNumSubSecondTicks(int numSubSecondTicks) {
        this.numSubSecondTicks = numSubSecondTicks;
    }

    /**
     * Returns early when the requested rate matches the engine's current one.
     */
    public void setFramesPerSecond(int frameRate) {

        if (frameRate == getFramesPerSecond()) {
            return;
        }

        if (engine != null) {
            engine.setFramesPerSecond(frameRate);
        } else {
            Log.w(TAG, "!! Frame rate handler is null !!");
        }
    }

    public void setComplicationListHandler(ComplicationListGettable complicationListHandler) {
        this.complicationListHandler = complicationListHandler;
    }

    public ComplicationListGettable getComplicationListHandler() {
        return complicationListHandler;
    }

    public boolean shouldDrawComplicationData() {
        return shouldDrawComplicationData;
    }

}
