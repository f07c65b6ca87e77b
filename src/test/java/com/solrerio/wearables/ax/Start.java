package com.solrerio.wearables.ax;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationProviderService;
import android.support.wearable.watchface.Gles2WatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The start: plays the watch's part and no more. Robolectric creates the application from the manifest,
 * then the component named by -Dstart is started as the watch starts it.
 * <pre>
 *   mvn -B test -Dtest=Start -Dstart=&lt;component class&gt; [-Dextras=key=value;key=i:1;key=b:true] [-Dclick=&lt;id name&gt;]
 *       [-Daction=&lt;intent action&gt;] [-Dtap=x,y] [-Did=&lt;complication id&gt;] [-Dtype=&lt;complication type&gt;]
 *       [-Dface=&lt;watch-face service class&gt;]
 * </pre>
 * Without -Dstart only the application starts. With -Dface that face runs first (made, created, given its surface), as
 * on the watch, where a face's settings screens and pickers open while it is the face shown. A watch face runs through its engine's life on a 454x454 screen
 * (tapped at -Dtap); a complication provider is asked for data of -Dtype (a number or a name such as SHORT_TEXT)
 * for complication -Did.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        String name = System.getProperty("start", "");
        if (name.isEmpty()) {
            return;
        }
        Class<?> type = Class.forName(name);
        if (System.getProperty("face") != null) {
            runFace(Class.forName(System.getProperty("face")).asSubclass(Gles2WatchFaceService.class), new Intent());
        }
        Intent intent = new Intent(app, type).putExtras(extras(System.getProperty("extras", "")));
        if (System.getProperty("action") != null) {
            intent.setAction(System.getProperty("action"));
        }
        if (Activity.class.isAssignableFrom(type)) {
            startActivity(type.asSubclass(Activity.class), intent);
        } else if (BroadcastReceiver.class.isAssignableFrom(type)) {
            BroadcastReceiver receiver = (BroadcastReceiver) type.getDeclaredConstructor().newInstance();
            receiver.onReceive(app, intent);
            ShadowLooper.idleMainLooper();
            System.out.println("receiver " + name + " took " + intent);
        } else if (Gles2WatchFaceService.class.isAssignableFrom(type)) {
            startWatchFace(type.asSubclass(Gles2WatchFaceService.class), intent);
        } else if (ComplicationProviderService.class.isAssignableFrom(type)) {
            int id = Integer.parseInt(System.getProperty("id", "0"));
            String typeName = System.getProperty("type", "SHORT_TEXT");
            int dataType = typeName.matches("\\d+") ? Integer.parseInt(typeName)
                    : ComplicationData.class.getField("TYPE_" + typeName).getInt(null);
            System.out.println("provider " + name + ": " + updateComplication(type.asSubclass(
                    ComplicationProviderService.class), id, dataType));
        } else if (Service.class.isAssignableFrom(type)) {
            Service service = Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1).get();
            ShadowLooper.idleMainLooper();
            System.out.println("service " + service.getClass().getName() + " started");
        } else {
            throw new IllegalArgumentException("not a component the start knows: " + name);
        }
    }

    private static void startActivity(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        ShadowLooper.idleMainLooper();
        System.out.println("activity " + type.getName() + " shows:");
        printViews(activity.getWindow().getDecorView(), "  ");
        String click = System.getProperty("click");
        if (click != null) {
            int id = activity.getResources().getIdentifier(click, "id", activity.getPackageName());
            View view = activity.findViewById(id);
            if (view == null) {
                throw new IllegalArgumentException("no view with id " + click);
            }
            view.performClick();
            ShadowLooper.idleMainLooper();
            System.out.println("clicked " + click + "; finishing: " + activity.isFinishing());
            Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                System.out.println("started " + next);
            }
        }
    }

    /**
     * The watch's part for a face: the engine made, created, given its GL context and a 454x454 surface, the
     * data of the slots whose default provider is in this app, then shown, drawn a frame a second, ticked, sent
     * to ambient and back, tapped, hidden and destroyed.
     */
    private static void startWatchFace(Class<? extends Gles2WatchFaceService> type, Intent intent) throws Exception {
        Gles2WatchFaceService.Engine engine = runFace(type, intent);
        SurfaceHolder holder = engine.getSurfaceHolder();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        for (int id : engine.getActiveComplications()) {
            ComponentName provider = engine.getDefaultComplicationProvider(id);
            if (provider != null && provider.getPackageName().equals(packageName)) {
                ComplicationManager manager = updateComplication(Class.forName(provider.getClassName())
                        .asSubclass(ComplicationProviderService.class), id, engine.getDefaultComplicationType(id));
                if (manager.getPublished(id) != null) {
                    engine.onComplicationDataUpdate(id, manager.getPublished(id));
                }
            }
        }
        engine.onVisibilityChanged(true);
        for (int frame = 0; frame < 5; frame++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            engine.invalidate();
            ShadowLooper.idleMainLooper();
        }
        engine.onTimeTick();
        engine.onAmbientModeChanged(true);
        ShadowLooper.idleMainLooper();
        engine.onAmbientModeChanged(false);
        ShadowLooper.idleMainLooper();
        String[] tap = System.getProperty("tap", "227,227").split(",");
        int x = Integer.parseInt(tap[0].trim());
        int y = Integer.parseInt(tap[1].trim());
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TOUCH, x, y, SystemClock.uptimeMillis());
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, x, y, SystemClock.uptimeMillis());
        ShadowLooper.idleMainLooper();
        System.out.println("watch face " + type.getName() + " on " + holder);
        System.out.println("  style: " + engine.getWatchFaceStyle());
        for (int id : engine.getActiveComplications()) {
            ComponentName provider = engine.getDefaultComplicationProvider(id);
            int system = engine.getDefaultSystemComplicationProvider(id);
            System.out.println("  complication " + id + ": default " + (provider != null ? provider.flattenToShortString()
                    : system >= 0 ? "system provider " + system : "none") + ", type " + engine.getDefaultComplicationType(id)
                    + "; data " + engine.getComplicationData(id));
        }
        System.out.println("  frames drawn: " + engine.getFramesDrawn());
        engine.onVisibilityChanged(false);
        engine.onDestroy();
        ShadowLooper.idleMainLooper();
    }

    /** A face's engine made, created and given its GL context and a 454x454 surface; it stays running. */
    static Gles2WatchFaceService.Engine runFace(Class<? extends Gles2WatchFaceService> type, Intent intent) {
        WatchFaceService service = Robolectric.buildService(type, intent).create().get();
        Gles2WatchFaceService.Engine engine = (Gles2WatchFaceService.Engine) service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 454, 454);
        ShadowLooper.idleMainLooper();
        return engine;
    }

    /** Asks a complication provider, as the watch does, for data of the given type for complication id. */
    private static ComplicationManager updateComplication(Class<? extends ComplicationProviderService> type, int id,
                                                          int dataType) {
        ComplicationProviderService provider = Robolectric.buildService(type).create().get();
        ComplicationManager manager = new ComplicationManager();
        provider.onComplicationActivated(id, dataType, manager);
        provider.onComplicationUpdate(id, dataType, manager);
        ShadowLooper.idleMainLooper();
        return manager;
    }

    static void printViews(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = String.valueOf(view.getId());
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + id + " " + view.getClass().getSimpleName() + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /** key=value pairs split by ';': a value is a String, or an int, long or boolean with i:, l: or b: before it. */
    static Bundle extras(String spec) {
        Bundle bundle = new Bundle();
        for (String pair : spec.split(";")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (value.startsWith("i:")) {
                bundle.putInt(key, Integer.parseInt(value.substring(2)));
            } else if (value.startsWith("l:")) {
                bundle.putLong(key, Long.parseLong(value.substring(2)));
            } else if (value.startsWith("b:")) {
                bundle.putBoolean(key, Boolean.parseBoolean(value.substring(2)));
            } else {
                bundle.putString(key, value);
            }
        }
        return bundle;
    }
}
