package com.solrerio.wearables.ax.faces;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationText;
import android.support.wearable.watchface.WatchFaceService;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.StyleElement;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.common.complication.renderer.ComplicationRenderer;
import com.solrerio.wearables.ax.AXColorizedItemPickerActivity;
import com.solrerio.wearables.ax.base.AXItemPickerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import android.icu.util.GregorianCalendar;

import static org.robolectric.Shadows.shadowOf;

/** The watch's part for the face tests: a face service's engine created on a 454 px surface, shown and drawn. */
final class FaceRun {
    /**
     * A square 454 px surface. Complication bounds are fractions of it, so tap points are those
     * fractions times SIZE.
     */
    static final int SIZE = 454;
    final GLWatchFaceService.Engine engine;

    FaceRun(Class<? extends GLWatchFaceService> type) {
        // The service is built and created through Robolectric, so it has its context before the
        // engine is made.
        GLWatchFaceService service = Robolectric.buildService(type).create().get();
        engine = (GLWatchFaceService.Engine) service.onCreateEngine();
        // The watch's order: create, size the surface, become visible. Three frames then let the
        // face draw before any test reads it.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, SIZE, SIZE);
        engine.onVisibilityChanged(true);
        frames(3);
    }

    /** Draws n frames a second apart. */
    void frames(int n) {
        for (int i = 0; i < n; i++) {
            // The clock moves a second before each frame, so time-driven state advances. Idling
            // the main looper runs the draw that invalidate posted.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            engine.invalidate();
            ShadowLooper.idleMainLooper();
        }
    }

    void ambient(boolean inAmbientMode) {
        engine.onAmbientModeChanged(inAmbientMode);
        // One frame, so the new mode is drawn before the caller records a frame.
        frames(1);
    }

    /** Short text with a tap action that starts the activity of the given action. */
    static ComplicationData shortText(String text, String tapAction) {
        return new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                .setShortText(ComplicationText.plainText(text))
                .setTapAction(PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                        new Intent(tapAction), PendingIntent.FLAG_IMMUTABLE))
                .build();
    }

    ComplicationRenderer complication(int id) {
        return engine.getComplicationList().getComplication(id);
    }

    /** Gives complication id its data, then taps its centre; returns the action of the activity the tap started. */
    String dataAndTap(int id, ComplicationData data) {
        engine.onComplicationDataUpdate(id, data);
        // One frame, so the slot has its data and bounds before the tap.
        frames(1);
        RectF bounds = complication(id).getBounds();
        // Bounds are fractions of the screen. For example, a centre of 0.5 becomes pixel 227.
        return tap((int) (bounds.centerX() * SIZE), (int) (bounds.centerY() * SIZE));
    }

    String tap(int x, int y) {
        // A touch, then a tap at the same point, in the order the watch sends them.
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TOUCH, x, y, SystemClock.uptimeMillis());
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, x, y, SystemClock.uptimeMillis());
        frames(1);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // null when the tap started no activity.
        return started != null ? started.getAction() : null;
    }

    /** The colour picker of the face's settings, opened for one setting; it stores the colour picked. */
    static void pickColor(String watchFace, String type, float[] rgba) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AXColorizedItemPickerActivity.class)
                .putExtra("watchface", watchFace).putExtra("type", type);
        Activity picker = Robolectric.buildActivity(AXColorizedItemPickerActivity.class, intent).setup().get();
        ((AXColorizedItemPickerActivity) picker).setColor(rgba);
    }

    /** The face's settings screen: setting tapped (under the list's header), then option chosen in the picker it opens; returns the option's id. */
    static String pickInSettings(Class<? extends WearableConfigActivity> screen, int setting, int option) {
        WearableConfigActivity settings = Robolectric.buildActivity(screen).setup().get();
        // List item ids are offset by HEADER_ID_OFFSET, so setting 0 is the first item under the
        // header.
        settings.onItemClicked(setting + WearableConfigActivity.HEADER_ID_OFFSET);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        ActivityController<AXItemPickerActivity> picker = Robolectric.buildActivity(AXItemPickerActivity.class, intent).setup();
        picker.get().onItemClicked(option);
        // The picker is taken to destroyed, so only the clicked option is its choice.
        picker.pause().stop().destroy(); // as it finishes: no later choice from the list's scrolling
        // The id is that of the element at the clicked index of the picker's list.
        return ((StyleElement) ((List<?>) field(picker.get(), "settingElements")).get(option)).getId();
    }

    /** The face's clock, checked to be the current time. */
    static GregorianCalendar time(Object face) {
        GregorianCalendar time = (GregorianCalendar) field(face, "time");
        // Allows a minute of drift, which covers the seconds the frames advance. A stale face
        // clock fails here rather than in a later text check.
        long drift = Math.abs(time.getTimeInMillis() - System.currentTimeMillis());
        if (drift > 60_000) {
            throw new AssertionError("face clock is " + drift + " ms off");
        }
        return time;
    }

    /** The hands the face turns to: minutes at 6 degrees a minute, hours at 30 an hour, both clockwise. */
    static void assertHandsShowTime(Object face) {
        GregorianCalendar time = time(face);
        // A 6° per minute plus 0.1° per second. For example, 15:30 gives 90 + 3 = 93°.
        float minutes = time.get(GregorianCalendar.MINUTE) * 6f + time.get(GregorianCalendar.SECOND) / 10f;
        // 30° per hour plus 0.5° per minute. For example, hour 3 at minute 30 gives 90 + 15 =
        // 105°.
        float hours = time.get(GregorianCalendar.HOUR) * 30f + time.get(GregorianCalendar.MINUTE) / 2f;
        // The face stores clockwise angles as negative values.
        org.junit.Assert.assertEquals(-minutes, (float) field(face, "minutesAngle"), 0.01f);
        org.junit.Assert.assertEquals(-hours, (float) field(face, "hoursAngle"), 0.01f);
    }

    static Object field(Object owner, String name) {
        // getDeclaredField sees only one class's own fields, so each superclass is searched in
        // turn until one declares the name.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new AssertionError("no field " + name);
    }
}
