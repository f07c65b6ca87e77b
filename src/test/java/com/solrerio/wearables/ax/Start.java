package com.solrerio.wearables.ax;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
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

/**
 * The start: plays the watch's part and no more. Robolectric creates the application from the manifest,
 * then the component named by -Dstart is started as the watch starts it.
 * <pre>
 *   mvn -B test -Dtest=Start -Dstart=&lt;component class&gt; [-Dextras=key=value;key=i:1;key=b:true] [-Dclick=&lt;id name&gt;]
 *       [-Daction=&lt;intent action&gt;]
 * </pre>
 * Without -Dstart only the application starts.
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
