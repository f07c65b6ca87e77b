package com.solrerio.wearables.ax;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.app.IntentService;
import android.arch.core.executor.ArchTaskExecutor;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationProviderService;
import android.support.wearable.watchface.Gles2WatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Checkable;
import android.widget.TextView;

import com.google.android.gms.fitness.FitnessStore;
import com.google.android.gms.fitness.data.DataType;
import com.solrerio.common.StyleConfigs;
import com.solrerio.common.complication.ComplicationsOnTapController;
import com.solrerio.common.util.StyleConfigsFactory;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.wearables.ax.faces.logo2.AXLogo2WatchFace;
import com.solrerio.wearables.ax.faces.sport2.AXSport2WatchFace;
import com.solrerio.wearables.ax.util.TextModelData;
import com.solrerio.wearables.hrm.engine.util.HeartRate;

import org.jbox2d.dynamics.Body;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import replacement.social.PhotoServer;
import replacement.weather.ForecastServer;

/**
 * The start: plays the watch's part and no more. Robolectric creates the application from the manifest,
 * then the component named by -Dstart is started as the watch starts it.
 * <pre>
 *   mvn -B test -Dtest=Start -Dstart=&lt;component class&gt;,... [-Dextras=key=value;key=i:1;key=b:true;key=sa:a,b]
 *       [-Dclick=[long:]&lt;id name&gt;[#&lt;row&gt;|=&lt;text&gt;][@&lt;x&gt;:&lt;y&gt;],...] [-Dextras.&lt;n&gt;=...] [-Dclick.&lt;n&gt;=...]
 *       [-Daction=&lt;intent action&gt;] [-Dtap=x,y] [-Did=&lt;complication id&gt;] [-Dtype=&lt;complication type&gt;]
 *       [-Dweather=&lt;forecast json file&gt;] [-Dlocation=lat,lng] [-Dsteps=&lt;steps walked today&gt;]
 *       [-Dface=&lt;watch-face service class&gt;] [-Dphotos=&lt;folder of images&gt;[,page size]] [-Dheartrate=&lt;bpm&gt;]
 * </pre>
 * Without -Dstart only the application starts; with several components (comma-separated) each starts in turn, an
 * activity being left (stopped) before the next. With -Dface that face runs first and stays running (made, created,
 * given its surface), as on the watch, where a face's settings screens and pickers open while it is the face shown.
 * A watch face runs through its engine's life on a 454x454 screen, in real time, running the services it starts
 * (tapped at -Dtap, and touched there if it takes touch events); a complication provider is asked for data of
 * -Dtype (a number or a name such as SHORT_TEXT) for complication -Did. The watch has been set up; -Dweather serves
 * the forecast in the file in place of the weather service, -Dlocation gives the watch a fix there (with the location
 * permission granted) and -Dsteps records today's steps.
 * -Dheartrate gives the watch heart-rate and off-body sensors, which report "worn", then that bpm, to a reading.
 * -Dphotos serves the images in the folder (20 to a page) in place of the photo services and connects the phone,
 * which answers a sign-in. An activity's screens are shown once the replies they wait for have come (at most 5 s, the
 * clock following real time, at least 1 s), and the screen it opened as it opened or a click opened is shown in turn,
 * the clicks left (-Dclick=a,b) made there, a view the user can't see refused; when it finishes, its
 * result goes back to the screen below, which takes the clicks still left (CLICK tells a click's parts; -Dextras.n and
 * -Dclick.n are the n-th component's own). -Danswer=grant|deny answers an activity's permission request; a job
 * service's job is started (job -Did, default 0); the services a component started are printed, and a screen a
 * receiver, service, provider or face opened is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a finger's screen: no view holds focus
        // The watch's battery state, a sticky broadcast as on a device: 80 %, not charging.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        if (System.getProperty("weather") != null) {
            ForecastServer.start(System.getProperty("weather"));
        }
        if (System.getProperty("photos") != null) {
            String[] photos = System.getProperty("photos").split(",");
            // "-Dphotos=folder,10" serves 10 images to a page; without a second value the page
            // size is 20.
            PhotoServer.start(new File(photos[0]), photos.length > 1 ? Integer.parseInt(photos[1].trim()) : 20);
            // This is a system property, so the phone stays connected for the whole run.
            System.setProperty("oauth.phone", "connected");
        }
        // The watch is marked set up even without -Dlocation.
        locate(app, System.getProperty("location")); // a watch a user runs has been set up
        if (System.getProperty("steps") != null) {
            // Steps are recorded at the current time, so they count as today's.
            FitnessStore.addDataPoint(DataType.TYPE_STEP_COUNT_DELTA, System.currentTimeMillis(),
                    Integer.parseInt(System.getProperty("steps")));
        }
        if (System.getProperty("heartrate") != null) {
            ShadowSensorManager sensors = Shadows.shadowOf(app.getSystemService(SensorManager.class));
            // The sensors are added before any component starts, so a lookup finds them.
            sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_HEART_RATE));
            sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_LOW_LATENCY_OFFBODY_DETECT));
        }
        if (System.getProperty("face") != null) {
            // The face starts before the -Dstart components, so the settings screens and pickers
            // find it running.
            runFace(Class.forName(System.getProperty("face")).asSubclass(Gles2WatchFaceService.class), new Intent());
        }
        // The default is an empty list, so only the application starts. Names are trimmed and
        // empty ones skipped, so "a,,b," starts a and b.
        for (String name : System.getProperty("start", "").split(",")) {
            if (!name.trim().isEmpty()) {
                start(app, name.trim());
            }
        }
    }

    /** The watch set up; given "lat,lng", with the location permission granted and a GPS fix there. */
    public static void locate(Application app, String location) {
        // This setting is written before anything else, so the watch counts as set up with or
        // without a fix.
        Settings.System.putInt(app.getContentResolver(), "setup_wizard_has_run", 1);
        if (location == null) {
            return;
        }
        // "52.5, 13.4" gives latitude 52.5 and longitude 13.4; the spaces are trimmed.
        String[] latLng = location.split(",");
        // The permission is granted so the app is allowed to read the fix.
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(latLng[0].trim()));
        fix.setLongitude(Double.parseDouble(latLng[1].trim()));
        // The fix is stamped with the current time, so it is as fresh as the run.
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The place in -Dstart of the component started last, from 1. */
    private static int place;

    /** The component's own -Dkey.n (n its place in -Dstart), else -Dkey. */
    private static String own(String key, String otherwise) {
        // For the second component, -Dextras.2 comes first, then -Dextras, then the value given.
        return System.getProperty(key + "." + place, System.getProperty(key, otherwise));
    }

    /** Starts one component (of the comma-separated -Dstart list, in turn) as the watch does. */
    private static void start(Application app, String name) throws Exception {
        Class<?> type = Class.forName(name);
        // place is raised before own() is called, so the first component reads its .1 keys.
        place++;
        // -Daction, when given, applies to every component started.
        Intent intent = new Intent(app, type).putExtras(extras(own("extras", "")));
        if (System.getProperty("action") != null) {
            intent.setAction(System.getProperty("action"));
        }
        // The checks go in order: a watch face or complication provider is also a Service, so each
        // is tested before the plain Service branch.
        if (Activity.class.isAssignableFrom(type)) {
            startActivity(type.asSubclass(Activity.class), intent, own("click", null));
        } else if (BroadcastReceiver.class.isAssignableFrom(type)) {
            BroadcastReceiver receiver = (BroadcastReceiver) type.getDeclaredConstructor().newInstance();
            receiver.onReceive(app, intent);
            // The looper runs so the work the receiver posted is done before the services and
            // notifications are read.
            ShadowLooper.idleMainLooper();
            System.out.println("receiver " + name + " took " + intent);
            measureHeartRate(app);
            printNotifications(app);
        } else if (Gles2WatchFaceService.class.isAssignableFrom(type)) {
            startWatchFace(type.asSubclass(Gles2WatchFaceService.class), intent);
        } else if (ComplicationProviderService.class.isAssignableFrom(type)) {
            int id = Integer.parseInt(System.getProperty("id", "0"));
            String typeName = System.getProperty("type", "SHORT_TEXT");
            // Digits are taken as the type number; a name such as SHORT_TEXT is read from
            // ComplicationData.TYPE_SHORT_TEXT, and an unknown name throws NoSuchFieldException.
            int dataType = typeName.matches("\\d+") ? Integer.parseInt(typeName)
                    : ComplicationData.class.getField("TYPE_" + typeName).getInt(null);
            System.out.println("provider " + name + ": " + updateComplication(type.asSubclass(
                    ComplicationProviderService.class), id, dataType));
        } else if (Service.class.isAssignableFrom(type)) {
            startService(type.asSubclass(Service.class), intent);
        } else {
            throw new IllegalArgumentException("not a component the start knows: " + name);
        }
        // This runs for every kind of component; an activity has already shown the screens it
        // opened, so it finds none here.
        ShadowActivity.IntentForResult opened = opened();
        if (opened != null) { // a screen a receiver, service, provider or face opened is shown, as a click's is
            startActivity(screen(opened.intent), opened.intent, own("click", null));
        }
        // Each call takes the service out of the record, so each started service is printed once.
        for (Intent started; (started = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("started service " + started);
        }
    }

    private static void startService(Class<? extends Service> type, Intent intent) throws InterruptedException {
        // An array so the handler on the service's thread can hand its failure back.
        Throwable[] failure = {null};
        ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
        if (IntentService.class.isAssignableFrom(type)) {
            // Its AsyncTasks run on its own thread, so that they are done when it stops; a failure there fails the start.
            ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
            // mServiceLooper is the IntentService's own looper; its thread reports an uncaught
            // failure into failure[0].
            ReflectionHelpers.<Looper>getField(controller.get(), "mServiceLooper").getThread()
                    .setUncaughtExceptionHandler((thread, e) -> failure[0] = e);
        }
        // startCommand takes flags 0 and start id 1.
        Service service = controller.startCommand(0, 1).get();
        if (service instanceof JobService) {
            // The job scheduler's part: job -Did (default 0) started with its parameters.
            System.out.println("job started, still working: " + ((JobService) service).onStartJob(new JobParameters(null,
                    null, Integer.parseInt(System.getProperty("id", "0")), new PersistableBundle(), new Bundle(), null, 0,
                    false, false, false, null, null, null)));
        }
        ShadowLooper.idleMainLooper();
        measureHeartRate(RuntimeEnvironment.getApplication());
        // An IntentService works on its own thread and stops itself when done.
        for (int i = 0; service instanceof IntentService && failure[0] == null && i < 300
                && !Shadows.shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        if (failure[0] != null) {
            // A failure on the service's thread is rethrown here, so it fails the run.
            throw new RuntimeException(type.getName() + " failed handling " + intent, failure[0]);
        }
        System.out.println("service " + service.getClass().getName() + " started");
        printNotifications(RuntimeEnvironment.getApplication());
    }

    /**
     * An activity's screens from its start, the clicks (a comma-separated list) made in turn on the screen on top;
     * then the face styles stored, which a face started next reads.
     */
    private static void startActivity(Class<? extends Activity> type, Intent intent, String click) throws Exception {
        Deque<String> clicks = new ArrayDeque<>();
        // A null click list gives no clicks; entries are trimmed and empty ones skipped.
        for (String each : click != null ? click.split(",") : new String[0]) {
            if (!each.trim().isEmpty()) {
                clicks.add(each.trim());
            }
        }
        startActivity(type, intent, clicks);
        // The face styles are read from the factory's "configs" field. A TreeMap prints them
        // sorted by id, and only styles with stored JSON are printed.
        java.util.Map<String, StyleConfigs> styles = ReflectionHelpers.getField(StyleConfigsFactory.getInstance(), "configs");
        for (java.util.Map.Entry<String, StyleConfigs> style : new java.util.TreeMap<>(styles).entrySet()) {
            if (!style.getValue().getJsonFromSharedPrefs().isEmpty()) {
                System.out.println("style stored for " + style.getKey() + ": " + style.getValue().getJsonFromSharedPrefs());
            }
        }
    }

    /**
     * Shows the screen and makes the clicks on it while it runs; a screen a click opens is shown in turn and takes
     * the clicks that follow; when that one finishes, its result (if asked for) comes back here, as the watch gives
     * it, and the clicks left are made here. Returns the activity.
     */
    private static Activity startActivity(Class<? extends Activity> type, Intent intent, Deque<String> clicks) throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        settle(controller);
        System.out.println("activity " + type.getName() + " shows:");
        printViews(activity.getWindow().getDecorView(), "  ");
        // Only an activity that finishes at once is checked for a screen it started.
        ShadowActivity.IntentForResult forwarded = activity.isFinishing() ? nextStarted() : null;
        if (forwarded != null) {
            // A relay (the launcher's MainActivity) finishes at once: the watch shows what it started.
            System.out.println("finished, having started " + forwarded.intent);
            // A relay makes no clicks, so all the clicks go to the screen it started.
            return startActivity(screen(forwarded.intent), forwarded.intent, clicks);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is printed only while it shows.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog shows:");
            printViews(dialog.getWindow().getDecorView(), "  ");
        }
        showOpened(controller, clicks); // a screen it opened as it opened is on top and takes the clicks
        // A finishing activity takes no more clicks; the ones left go back to the screen below.
        while (!activity.isFinishing() && !clicks.isEmpty()) {
            String click = clicks.poll();
            click(activity, click);
            show(controller, "clicked " + click);
            showOpened(controller, clicks);
        }
        // -Danswer applies to each activity shown, after its clicks.
        if (System.getProperty("answer") != null) {
            answerPermissionRequest(activity, System.getProperty("answer").equals("grant"));
        }
        // The activity is paused only if resumed, since stop must follow pause.
        if (activity.isResumed()) {
            controller.pause();
        }
        controller.stop();
        System.out.println("activity " + type.getName() + " stopped");
        return activity;
    }

    /**
     * The screen the activity opened, shown on top with the clicks; when it finishes, its result (if asked for) comes
     * back to the activity, which is shown again, and so on for a screen the activity opens then.
     */
    private static void showOpened(ActivityController<? extends Activity> controller, Deque<String> clicks) throws Exception {
        Activity activity = controller.get();
        // Each round shows one opened screen. A screen the activity opens after the result is
        // taken in a later round.
        for (ShadowActivity.IntentForResult next; (next = opened()) != null; ) {
            if (activity.isResumed()) {
                // The activity is paused before the opened screen starts, as on the watch.
                controller.pause(); // under the screen it opened
            }
            Activity top = startActivity(screen(next.intent), next.intent, clicks);
            // Clicks that leave the top screen showing end here, with no result given back.
            if (!top.isFinishing() || activity.isFinishing()) {
                return; // the screen on top was left showing, or both are done
            }
            int code = Shadows.shadowOf(top).getResultCode();
            // Only a start for a result has a request code of 0 or more; a plain start has -1 and
            // gets no result.
            if (next.requestCode >= 0) {
                Shadows.shadowOf(activity).receiveResult(next.intent, code, Shadows.shadowOf(top).getResultIntent());
            }
            // The result is given before the resume, so onActivityResult comes before onResume, as
            // on the watch.
            controller.resume();
            show(controller, "back from " + top.getClass().getName() + (next.requestCode >= 0 ? " with result " + code : ""));
        }
    }

    /** The screens the activity started, printed; the last, shown on top, if it is a screen of the app. */
    private static ShadowActivity.IntentForResult opened() {
        ShadowActivity.IntentForResult top = nextStarted();
        // Every started screen is printed; only the last is returned.
        for (ShadowActivity.IntentForResult started = top; started != null; started = nextStarted()) {
            System.out.println("started " + started.intent);
        }
        // An intent with no component, such as one for another app, gives null and is not shown.
        return top != null && top.intent.getComponent() != null ? top : null;
    }

    /** The activity class the intent names. */
    private static Class<? extends Activity> screen(Intent intent) throws ClassNotFoundException {
        // The named class must be an Activity, or asSubclass throws ClassCastException.
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /** The last screen started (with its request code), taken from both of Robolectric's records of it. */
    private static ShadowActivity.IntentForResult nextStarted() {
        Object watch = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        // Robolectric records a started screen in two lists, so both are taken from to keep them
        // in step; the result of the first call is dropped.
        ReflectionHelpers.callInstanceMethod(watch, "getNextStartedActivity");
        return ReflectionHelpers.callInstanceMethod(watch, "getNextStartedActivityForResult");
    }

    /**
     * After a click or a result: the screen run until it settles, drawn as the watch draws it (a view may report
     * what it shows when drawn) and run again; then what it shows is printed.
     */
    private static void show(ActivityController<? extends Activity> controller, String what) throws InterruptedException {
        Activity activity = controller.get();
        settle(controller);
        if (!activity.isFinishing()) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            for (View window : dialog != null && dialog.isShowing() ? new View[]{activity.getWindow().getDecorView(),
                    dialog.getWindow().getDecorView()} : new View[]{activity.getWindow().getDecorView()}) {
                // The bitmap is at least 1x1, since createBitmap throws on a width or height of 0.
                window.draw(new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
                        Bitmap.Config.ARGB_8888)));
            }
            // The screen settles again so work the drawing posted runs before the screen is
            // printed.
            settle(controller);
        }
        System.out.println(what + "; finishing: " + activity.isFinishing() + "; shows:");
        printViews(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * A click: [long:]id[#row|=text][@x:y], the view with the id name (see findView); a clickable view is clicked, any
     * other, or one touched at x,y (px in the view) or held (long:), gets a finger's touch there, else at its middle.
     */
    private static final Pattern CLICK = Pattern.compile("(long:)?(\\w+)(?:#(\\d+)|=(.+?))?(?:@(\\d+):(\\d+))?");

    private static void click(Activity activity, String click) throws InterruptedException {
        Matcher parts = CLICK.matcher(click);
        if (!parts.matches()) {
            throw new IllegalArgumentException("not a click: " + click);
        }
        View view = findView(activity, parts.group(2), parts.group(3) != null ? Integer.valueOf(parts.group(3)) : null,
                parts.group(4));
        boolean hold = parts.group(1) != null;
        // Only a plain click on a clickable view calls performClick; a position or a hold always
        // goes through a touch.
        if (!hold && parts.group(5) == null && view.isClickable()) {
            view.performClick();
        } else {
            // Without a position, the touch lands at the view's middle: a 100x40 view is touched
            // at 50, 20.
            touch(view, parts.group(5) != null ? Float.parseFloat(parts.group(5)) : view.getWidth() / 2f,
                    parts.group(6) != null ? Float.parseFloat(parts.group(6)) : view.getHeight() / 2f, hold);
        }
    }

    /**
     * The view with the id name in the dialog the activity shows, else in the activity: the first, or the one in the
     * list's row at position row, or the first showing text, a list's rows being scrolled to in turn, as a finger
     * scrolls them; while there is none (a dialog shown after a delay or a download), the main looper runs, its
     * clock following real time, at most 5 s. A view the user can't see (hidden, or of no size) is not clicked.
     */
    private static View findView(Activity activity, String name, Integer row, String text) throws InterruptedException {
        // The id is 0 when no id has that name.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View window = null;
        // Up to 100 rounds of 50 ms of looper time each, about 5 s.
        for (int i = 0; i < 100; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog is looked up on each round, so one that appears while waiting takes the
            // click.
            window = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                    : activity.getWindow().getDecorView();
            // Rows come from the first RecyclerView found depth first; with no list or no adapter
            // there are no rows.
            RecyclerView list = (RecyclerView) find(window, each -> each instanceof RecyclerView);
            int rows = list != null && list.getAdapter() != null ? list.getAdapter().getItemCount() : 0;
            // A row past the item count gives no view this round, and the wait goes on while the
            // list may still be filled.
            View view = row != null ? row < rows ? inRow(list, id, row, null) : null
                    : find(window, each -> each.getId() == id && shows(each, text) && seen(each));
            // A text not found on the screen is looked for row by row, each row scrolled to in
            // turn.
            for (int position = 0; view == null && text != null && position < rows; position++) {
                view = inRow(list, id, position, text);
            }
            if (view != null) { // brought into sight (scrolled) as a finger brings it
                // The last argument true makes the scroll immediate, with no smooth scrolling.
                view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
                // The looper runs for one frame after the scroll.
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return view;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // The message tells an unknown id apart from a view that exists but is not seen.
        throw new IllegalArgumentException((find(window, each -> each.getId() == id) != null ? "view " + name
                + " is not shown" : "no view with id " + name)
                + (row != null ? " in row " + row : "") + (text != null ? " showing " + text : ""));
    }

    /**
     * The view with the id (the row itself for the list's id) showing text (if given) in the list's row at position,
     * the list scrolled to it; null if there is none.
     */
    private static View inRow(RecyclerView list, int id, int position, String text) {
        // The list scrolls and then runs for a frame, since a row not laid out has no view holder.
        list.scrollToPosition(position);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame, laid out
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // When the id is the list's own, the row itself matches: "list#2" clicks the whole of row
        // 2.
        return holder == null ? null : find(holder.itemView, each -> (each.getId() == id || each == holder.itemView
                && list.getId() == id) && shows(each, text) && seen(each));
    }

    /** Whether the user sees the view: it and its parents visible, and it has a size on the screen. */
    private static boolean seen(View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    private static boolean shows(View view, String text) {
        return text == null || view instanceof TextView && text.equals(((TextView) view).getText().toString());
    }

    /** The first view (depth first) under root that is the one sought. */
    private static View find(View root, java.util.function.Predicate<View> sought) {
        // The root is tested before its children, so the first match in depth-first order wins.
        for (int i = 0; !sought.test(root) && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View view = find(((ViewGroup) root).getChildAt(i), sought);
            if (view != null) {
                return view;
            }
        }
        // The match test is made again here, giving null when neither the root nor any child
        // matched.
        return sought.test(root) ? root : null;
    }

    /**
     * A finger's touch at x,y in the view, sent to its window as the screen sends it: down, then up (after the time
     * the watch takes for a long press, when held).
     */
    private static void touch(View view, float x, float y, boolean hold) {
        int[] at = new int[2];
        // The touch goes to the root view, so x and y are moved into window coordinates.
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        // Meta state 0. Down and up share the down time, so they make one gesture.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        if (hold) {
            // The wait is the tap timeout plus the long-press timeout, enough even for a view in a
            // scrolling list, where the press first waits the tap timeout.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                    ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout()));
        }
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                at[0] + x, at[1] + y, 0));
    }

    /**
     * Runs the main looper, its clock following real time, for at least 1 s (a user's pause between taps) and until
     * nothing is due and no background work runs (an AsyncTask, Room's disk work, an OkHttp call, which names its
     * thread after the URL) for 0.2 s, at most 5 s; a screen that finishes is paused at once.
     */
    private static void settle(ActivityController<? extends Activity> controller) throws InterruptedException {
        // Room's disk work runs on the disk executor behind ArchTaskExecutor; it is reached
        // through its fields mDefaultTaskExecutor and mDiskIO.
        Executor disk = ReflectionHelpers.getField(ReflectionHelpers.getField(ArchTaskExecutor.getInstance(),
                "mDefaultTaskExecutor"), "mDiskIO");
        // quiet counts quiet rounds in a row. 4 rounds of 50 ms make 0.2 s, at least 20 rounds
        // make 1 s, and at most 100 rounds make 5 s.
        for (int quiet = 0, i = 0; (quiet < 4 || i < 20) && i < 100; i++) {
            pauseIfFinishing(controller);
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Any busy round sets quiet back to 0.
            quiet = Shadows.shadowOf(Looper.getMainLooper()).isIdle() && !working(AsyncTask.THREAD_POOL_EXECUTOR)
                    && !working(disk) && Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(thread -> thread.getName().startsWith("OkHttp http")) ? quiet + 1 : 0;
        }
        ShadowLooper.idleMainLooper();
        pauseIfFinishing(controller);
    }

    /** On the watch a screen that finishes is paused at once (work it delays till then is dropped). */
    private static void pauseIfFinishing(ActivityController<? extends Activity> controller) {
        if (controller.get().isFinishing() && controller.get().isResumed()) {
            controller.pause();
        }
    }

    /** Whether the thread pool runs a task or holds one waiting. */
    private static boolean working(Executor pool) {
        // Both executors checked here are ThreadPoolExecutors; an active task or a queued one
        // counts as working.
        return ((ThreadPoolExecutor) pool).getActiveCount() > 0 || !((ThreadPoolExecutor) pool).getQueue().isEmpty();
    }

    /** The watch's permission prompt, after any countdown: the user grants or denies what the activity asked for. */
    private static void answerPermissionRequest(Activity activity, boolean grant) {
        // 5 s of looper time lets a countdown run out before the request is read.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request =
                Shadows.shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            System.out.println("no permission requested; finishing: " + activity.isFinishing());
            return;
        }
        int[] results = new int[request.requestedPermissions.length];
        // Every permission asked for gets the same answer.
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // A grant is also made in the application, so a later permission check agrees with the
            // answer.
            Shadows.shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ShadowLooper.idleMainLooper();
        System.out.println((grant ? "granted " : "denied ") + java.util.Arrays.toString(request.requestedPermissions)
                + "; finishing: " + activity.isFinishing());
    }

    /**
     * The watch's part for a face: the engine made, created, given its GL context and a 454x454 surface, the
     * data of the slots whose default provider is in this app, then shown and drawn for 5 s, ticked, sent to
     * ambient and back, drawn for 2 s (past an intro it replays), tapped, drawn for 1 s, hidden and destroyed.
     */
    private static void startWatchFace(Class<? extends Gles2WatchFaceService> type, Intent intent) throws Exception {
        Gles2WatchFaceService.Engine engine = runFace(type, intent);
        SurfaceHolder holder = engine.getSurfaceHolder();
        java.util.Map<Integer, Object> sent = new java.util.HashMap<>(); // what the watch sent (a face may not pass it on)
        // Only slots whose default provider is in this app get data; the others get nothing.
        for (int id : engine.getActiveComplications()) {
            ComplicationData data = fromDefaultProvider(engine, id);
            if (data != null) {
                sent.put(id, data);
                engine.onComplicationDataUpdate(id, data);
            }
        }
        engine.onVisibilityChanged(true);
        // 100 frames of 50 ms make 5 s; the later 40 make 2 s and 20 make 1 s.
        drawFrames(engine, 100);
        engine.onTimeTick();
        engine.onAmbientModeChanged(true);
        // The looper runs between entering ambient and leaving it, so the work posted for ambient
        // is done.
        ShadowLooper.idleMainLooper();
        engine.onAmbientModeChanged(false);
        drawFrames(engine, 40);
        // The default tap, 227,227, is the centre of the 454 px screen.
        String[] tap = System.getProperty("tap", "227,227").split(",");
        int x = Integer.parseInt(tap[0].trim());
        int y = Integer.parseInt(tap[1].trim());
        boolean touches = (ReflectionHelpers.<Integer>getField(engine, "mWindowFlags")
                & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0; // setTouchEventsEnabled(true)
        // Down is sent as a touch and up as a tap; at each step the raw touch goes before the tap
        // command.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            if (touches) { // a face that takes touch events gets the finger's raw touch as well
                engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
            }
            engine.onTapCommand(action == MotionEvent.ACTION_DOWN ? WatchFaceService.TAP_TYPE_TOUCH
                    : WatchFaceService.TAP_TYPE_TAP, x, y, now);
        }
        drawFrames(engine, 20);
        measureHeartRate(RuntimeEnvironment.getApplication());
        System.out.println("watch face " + type.getName() + " on " + holder);
        System.out.println("  style: " + engine.getWatchFaceStyle());
        for (int id : engine.getActiveComplications()) {
            ComponentName provider = engine.getDefaultComplicationProvider(id);
            int system = engine.getDefaultSystemComplicationProvider(id);
            System.out.println("  complication " + id + ": default " + (provider != null ? provider.flattenToShortString()
                    : system >= 0 ? "system provider " + system : "none") + ", type " + engine.getDefaultComplicationType(id)
                    + "; data " + sent.get(id));
        }
        ComplicationsOnTapController taps = ReflectionHelpers.getField(engine, "tapController");
        if (taps != null) { // the slot the tap landed on, and whether the face passed the tap on to it
            // A slot below 0 means the tap hit no slot. It is marked "taken" when it matches the
            // controller's last tapped id.
            int slot = taps.getTappedComplicationId(x, y);
            System.out.println("  tap at " + x + "," + y + ": complication " + slot + (slot >= 0
                    && slot == ReflectionHelpers.<Integer>getField(taps, "mLastTappedComplicationId") ? ", taken" : ""));
        }
        Object face = ReflectionHelpers.getField(engine, "watchFace");
        // The walk goes up the superclasses so inherited fields are printed too; setAccessible
        // lets private ones be read.
        for (Class<?> c = face.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field field : c.getDeclaredFields()) { // the texts it draws
                field.setAccessible(true);
                Object text = field.get(face);
                if (text instanceof GLUnicodeString || text instanceof TextModelData) {
                    System.out.println("  " + field.getName() + " \"" + (text instanceof TextModelData
                            ? ((TextModelData) text).getText() : ((GLUnicodeString) text).getText()) + "\"");
                }
            }
        }
        if (face instanceof AXSport2WatchFace) {
            System.out.println("  play mode: " + ((AXSport2WatchFace) face).isPlayMode());
        }
        if (face instanceof AXLogo2WatchFace) { // its wake animation's crumbles, as the physics moves them
            java.util.List<?> crumbles = ReflectionHelpers.getField(face, "bodyContainers");
            // Only the first crumble's body is read; an empty list prints only the count.
            Body first = crumbles.isEmpty() ? null : ReflectionHelpers.getField(crumbles.get(0), "body");
            System.out.println("  crumbles: " + crumbles.size() + (first == null ? "" : ", the first at "
                    + first.getPosition() + " moving " + first.getLinearVelocity()));
        }
        System.out.println("  frames drawn: " + engine.getFramesDrawn());
        // The face is hidden before it is destroyed, then the looper runs what the teardown
        // posted.
        engine.onVisibilityChanged(false);
        engine.onDestroy();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Frames in real time, 20 a second, Robolectric's clock following (a face's animators step with it, as vsyncs
     * come, rather than moving it on); the services the face starts are run meanwhile.
     */
    private static void drawFrames(Gles2WatchFaceService.Engine engine, int frames) throws Exception {
        // With the choreographer paused, frames come only from invalidate and the looper run
        // below. It is unpaused at the end so later code gets frames as usual.
        ShadowChoreographer.setPaused(true);
        for (int frame = 0; frame < frames; frame++) {
            Thread.sleep(50);
            engine.invalidate();
            // 50 ms of looper clock for each 50 ms slept keeps the clock with real time.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            runStartedServices(RuntimeEnvironment.getApplication());
        }
        ShadowChoreographer.setPaused(false);
    }

    /**
     * The watch's sensors under -Dheartrate=bpm, once a reading has started: the off-body sensor reports "worn" (to
     * a reading that asks it), then the heart-rate sensor that bpm; the reading's result is waited for (at most 3 s).
     */
    private static void measureHeartRate(Application app) throws InterruptedException {
        // The reading is driven only with -Dheartrate and while a reading runs.
        if (System.getProperty("heartrate") == null || !HeartRate.isRunning()) {
            return;
        }
        SensorManager manager = app.getSystemService(SensorManager.class);
        SharedPreferences store = app.getSharedPreferences(app.getString(
                com.solrerio.wearables.hrm.engine.R.string.heartrate_values), Context.MODE_PRIVATE);
        // Off-body goes first, with 1 for worn, then heart rate with the bpm.
        for (int type : new int[]{Sensor.TYPE_LOW_LATENCY_OFFBODY_DETECT, Sensor.TYPE_HEART_RATE}) {
            Sensor sensor = manager.getDefaultSensor(type);
            Shadows.shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{
                    type == Sensor.TYPE_HEART_RATE ? Float.parseFloat(System.getProperty("heartrate")) : 1})
                    .setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).build(), sensor);
            // the reading's countdown stores -1, then sleeps: the bpm comes in its sleep (not while it stores)
            for (int i = 0; i < 30 && store.getInt("average", 0) != -1; i++) {
                // Up to 30 waits of 100 ms (3 s) for -1 to be stored; the 100 ms after it puts the
                // next event in the reading's sleep.
                Thread.sleep(100);
            }
            Thread.sleep(100);
        }
        // Up to 3 s for the bpm to be read; a value below 0 means it has not been read yet.
        for (int i = 0; i < 30 && HeartRate.getBpm(app) < 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("heart rate read: " + HeartRate.getBpm(app) + " bpm");
    }

    /** A face's engine made, created and given its GL context and a 454x454 surface; it stays running. */
    static Gles2WatchFaceService.Engine runFace(Class<? extends Gles2WatchFaceService> type, Intent intent) {
        // The service is only created; the engine is made by calling onCreateEngine directly.
        WatchFaceService service = Robolectric.buildService(type, intent).create().get();
        Gles2WatchFaceService.Engine engine = (Gles2WatchFaceService.Engine) service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        // A 454x454 RGBA_8888 surface, the watch's screen.
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 454, 454);
        ShadowLooper.idleMainLooper();
        return engine;
    }

    /** What the face's default provider for slot id publishes when the watch asks it; null if it is none of this app's. */
    public static ComplicationData fromDefaultProvider(Gles2WatchFaceService.Engine engine, int id) throws Exception {
        ComponentName provider = engine.getDefaultComplicationProvider(id);
        // Another package's provider is not run here, so it gives null.
        if (provider == null || !provider.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return null;
        }
        return updateComplication(Class.forName(provider.getClassName()).asSubclass(ComplicationProviderService.class),
                id, engine.getDefaultComplicationType(id)).getPublished(id);
    }

    /** The services the app has started, run as the watch runs them; returns whether there were any. */
    public static boolean runStartedServices(Application app) throws ClassNotFoundException {
        boolean any = false;
        // any is set only after a service has been run. A service started while the loop runs is
        // run too, since each start is taken in turn.
        for (Intent started; (started = Shadows.shadowOf(app).getNextStartedService()) != null; any = true) {
            Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class),
                    started).create().startCommand(0, 1);
        }
        return any;
    }

    /**
     * Asks a complication provider, as the watch does, for data of the given type for complication id; runs the
     * services it starts and, when it requests an update of its complications (waited for up to 10 s while such
     * a service works), asks it again.
     */
    public static ComplicationManager updateComplication(Class<? extends ComplicationProviderService> type, int id,
                                                         int dataType) throws Exception {
        ComplicationProviderService provider = Robolectric.buildService(type).create().get();
        ComplicationManager manager = new ComplicationManager();
        boolean[] updateRequested = {false};
        // The receiver is registered before the first update, so an update request made during it
        // is caught.
        provider.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ComponentName asking = intent.getParcelableExtra("android.support.wearable.complications.EXTRA_PROVIDER_COMPONENT");
                // Only a request naming this provider counts; any other is ignored.
                if (asking != null && asking.getClassName().equals(type.getName())) {
                    updateRequested[0] = true;
                    provider.onComplicationUpdate(id, dataType, manager);
                }
            }
        }, new IntentFilter("android.support.wearable.complications.ACTION_REQUEST_UPDATE_ALL"));
        // The provider is activated before its first update, as when a slot is first shown.
        provider.onComplicationActivated(id, dataType, manager);
        provider.onComplicationUpdate(id, dataType, manager);
        ShadowLooper.idleMainLooper();
        boolean serviceWorks = runStartedServices(provider.getApplication());
        // The wait happens only when a service was started: at most 100 rounds of 100 ms (10 s),
        // ended by an update request.
        for (int tenths = 0; serviceWorks && !updateRequested[0] && tenths < 100; tenths++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return manager;
    }

    /** The notifications the app has posted: channel, title, text and actions with their intents. */
    static void printNotifications(Application app) {
        for (Notification n : Shadows.shadowOf((NotificationManager) app.getSystemService(
                Application.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("notification on " + n.getChannelId() + ": \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + "\" \"" + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
            // actions is null when the notification has none.
            for (Notification.Action action : n.actions != null ? n.actions : new Notification.Action[0]) {
                System.out.println("  action \"" + action.title + "\": " + Shadows.shadowOf(
                        action.actionIntent).getSavedIntent().toUri(0));
            }
        }
    }

    static void printViews(View view, String indent) {
        // A view that is not visible is skipped, and its children with it.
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
        // what a view tells apart (a picker's item names its choice) and a switch's state
        text += (view.getContentDescription() != null && view.getContentDescription().length() > 0 ? " ("
                + view.getContentDescription() + ")" : "") + (view instanceof Checkable ? ((Checkable) view).isChecked() ? " on" : " off" : "");
        // A view with neither id nor text is not printed, but its children still are.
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

    /**
     * key=value pairs split by ';': a value is a String, or an int, long, boolean, String[] or int[] (split by ',') with
     * i:, l:, b:, sa: or ia: before it, or an int[][] (rows split by '/') with iaa:.
     */
    static Bundle extras(String spec) {
        Bundle bundle = new Bundle();
        // For example "name=Ann;count=i:3;tags=sa:a,b;grid=iaa:1,2/3,4".
        for (String pair : spec.split(";")) {
            int eq = pair.indexOf('=');
            // A pair with no '=' is skipped, as is an empty spec. The split is at the first '=',
            // so a value may hold '='.
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (value.startsWith("i:")) {
                bundle.putInt(key, Integer.parseInt(value.substring(2)));
            } else if (value.startsWith("l:")) {
                bundle.putLong(key, Long.parseLong(value.substring(2)));
            } else if (value.startsWith("iaa:")) {
                String[] rows = value.substring(4).split("/");
                int[][] array = new int[rows.length][];
                for (int i = 0; i < rows.length; i++) {
                    array[i] = ints(rows[i]);
                }
                // A Bundle has no put method for int[][], so the array is stored as a
                // Serializable.
                bundle.putSerializable(key, array);
            } else if (value.startsWith("ia:")) {
                bundle.putIntArray(key, ints(value.substring(3)));
            } else if (value.startsWith("sa:")) {
                bundle.putStringArray(key, value.substring(3).split(","));
            } else if (value.startsWith("b:")) {
                // Boolean.parseBoolean gives true only for "true" in any case; any other value
                // gives false.
                bundle.putBoolean(key, Boolean.parseBoolean(value.substring(2)));
            } else {
                bundle.putString(key, value);
            }
        }
        return bundle;
    }

    private static int[] ints(String list) {
        // Entries are not trimmed, so "1, 2" or an empty entry throws NumberFormatException.
        return java.util.Arrays.stream(list.split(",")).mapToInt(Integer::parseInt).toArray();
    }
}
