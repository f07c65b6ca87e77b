/*
 * Runs an OpenGL ES 2.0 watch face whose drawing is handed to a GLWatchFace, or to a placeholder
 * face when the hardware check in onCreate fails. Once the GL surface exists, the Engine picks the
 * EGL config, sets up the dependency components and the complications. It then redraws either on a
 * fixed-rate timer driven by FrameRateHandler or, with clamping off, after every frame. Visibility
 * changes pass through a MsgCoalesceHandler before onVisible subscribes to or drops weather,
 * location and fitness data. Complication updates feed the ComplicationList and start provider
 * lookups, whose results go to analytics once per change. Subclasses turn features on by
 * overriding the hook methods that return false or do nothing here.
 */
package com.solrerio.common;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.icu.util.Calendar;
import android.icu.util.GregorianCalendar;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationProviderInfo;
import android.support.wearable.complications.ProviderInfoRetriever;
import android.support.wearable.watchface.Gles2WatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationsOnTapController;
import com.solrerio.common.complication.renderer.ComplicationRenderer;
import com.solrerio.common.dagger.DaggerCommonProgramComponent;
import com.solrerio.common.dagger.SharedCommonProgramComponent;
import com.solrerio.common.data.CheckPermissionActivity;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.common.data.FitnessDataProvider;
import com.solrerio.common.data.LocationUtils;
import com.solrerio.common.data.MsgCoalesceHandler;
import com.solrerio.common.data.WeatherData;
import com.solrerio.common.data.WeatherDataAcquirer;
import com.solrerio.common.system.SystemProperty;
import com.solrerio.common.system.SystemUtils;
import com.solrerio.common.ui.activity.FitnessGoalActivity;
import com.solrerio.common.util.Analytics;
import com.solrerio.engine.GLFrameRateSettable;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.dagger.DaggerEngineProgramComponent;
import com.solrerio.engine.dagger.SharedEngineProgramComponent;
import com.solrerio.wearables.hrm.engine.util.JobUtility;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;

public class GLWatchFaceService extends Gles2WatchFaceService {
    private static final String TAG = "GLWatchFaceService";

    /**
     * Only message type FrameRateHandler acts on; removeMessages with it cancels the pending frame
     * tick.
     */
    private static final int MSG_UPDATE_TIME = 0;

    /**
     * Broadcast from onGlSurfaceCreated only when the engine has complications; its extra carries
     * hasComplications(), so it is true whenever it is sent.
     */
    public static final String ACTION_COMPLICATION_RECEIVER = "com.solrerio.common.ACTION_COMPLICATION_RECEIVER";
    public static final String EXTRA_COMPLICATIONS = "EXTRA_COMPLICATIONS";

    /**
     * Broadcast at the end of every onGlSurfaceCreated, with EXTRA_GLSURFACE set to true.
     */
    public static final String ACTION_GLSURFACE_CREATED_RECEIVER = "com.solrerio.common.ACTION_GLSURFACE_CREATED_RECEIVER";
    public static final String EXTRA_GLSURFACE = "GLSurface Created";

    public static final String WATCHFACE_CONTENT_TYPE = "Watchface";

    /**
     * Set from the "in_retail_mode" property in onPropertiesChanged; a null bundle leaves its last
     * value in place.
     */
    public boolean inRetailMode;

    /**
     * Engine owning the render loop, data subscriptions and complication wiring; subclasses
     * override the hooks and supply watchFace through setWatchFace before the GL surface is
     * created.
     */
    public class Engine extends Gles2WatchFaceService.Engine
            implements ComplicationListGettable, MsgCoalesceHandler.Callback, GLFrameRateSettable {
        // Wearables run OpenGL ES 2.0
        private final int[] EGL_CONFIG_ATTRIB_LIST = new int[]{
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_DEPTH_SIZE, 8, EGL14.EGL_STENCIL_SIZE, 8,
                EGL14.EGL_NONE
        };
        /**
         * Must be set through setWatchFace before onGlSurfaceCreated, which dereferences it
         * whether or not the hardware check passed.
         */
        protected GLWatchFace watchFace;
        /**
         * Created in onCreate; onVisibilityChanged sends through it, so it must exist before the
         * first visibility change.
         */
        MsgCoalesceHandler<Engine> msgCoalesceHandler;

        // preferred frame rate: defaulted to 30 FPS
        private boolean isFPSClampingOn = true;
        /**
         * Delay between clamped frame ticks; 33 ms is about 30 FPS, and setFramesPerSecond
         * rewrites it, e.g. 1 FPS gives 1000 ms.
         */
        private int updateRateInMs = 33;

        private ComponentName watchFaceServiceName;
        private ProviderInfoRetriever.OnProviderInfoReceivedCallback onProviderInfoReceivedCallback;
        private ProviderInfoRetriever providerInfoRetriever;

        protected ComplicationTapController tapController;
        protected ComplicationList complicationList;

        /**
         * Drives clamped redraws by reposting MSG_UPDATE_TIME to itself while the face is visible
         * and interactive.
         */
        private final Handler updateFPSTimeHandler = new FrameRateHandler(this);

        /**
         * Set by applyFitnessData at most once per calendar day and consumed by the next
         * non-ambient onDraw.
         */
        private boolean triggerGoalComplete = false;
        /**
         * Recomputed in onCreate; when false, drawing and ambient changes go to
         * placeHolderWatchFace and the two receivers below do nothing.
         */
        private boolean watchIsCorrectBrand = true;

        private BrandIncorrectPlaceHolderWatchFace placeHolderWatchFace;

        /**
         * Latest "app - provider" label reported for each complication id.
         */
        private SparseArray<String> currentComplications = new SparseArray<>();
        /**
         * Label last sent to analytics for each id; comparing it with currentComplications
         * suppresses repeated events.
         */
        private SparseArray<String> loggedComplications = new SparseArray<>();

        /**
         * Re-syncs the face's clock on a time zone change; skipped when the hardware check failed,
         * since drawing then goes to the placeholder.
         */
        private final BroadcastReceiver timeZoneChangeReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (watchIsCorrectBrand) {
                    watchFace.resetTime();
                }
            }
        };

        private final BroadcastReceiver localeChangeReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (watchIsCorrectBrand) {
                    watchFace.onLocaleChanged();
                }
            }
        };

        /**
         * Builds a GL tap shape for every renderer in complicationList; called from
         * onGlSurfaceCreated after createAndBuildComplications has run.
         */
        private void initComplicationTapShapes() {
            if (hasComplications()) {
                for (ComplicationRenderer complicationRenderer : complicationList
                        .getComplicationsList()) {
                    complicationRenderer.initGLTapShape();
                }
            }
        }

        private ProviderInfoRetriever.OnProviderInfoReceivedCallback getOnProviderInfoReceivedCallback() {
            return new ProviderInfoRetriever.OnProviderInfoReceivedCallback() {
                @Override
                public void onProviderInfoReceived(
                        int watchFaceComplicationId,
                        ComplicationProviderInfo complicationProviderInfo) {
                    // A null provider info means the slot has no provider: it is logged as " -
                    // Empty" and the watch face is not told.
                    if (complicationProviderInfo != null) {
                        logComplication(watchFaceComplicationId, complicationProviderInfo.appName,
                                complicationProviderInfo.providerName);
                        watchFace.setAssignedComplication(watchFaceComplicationId,
                                complicationProviderInfo);
                    } else {
                        logComplication(watchFaceComplicationId, "", "Empty");
                    }
                }
            };
        }

        /**
         * Stores the label, then logs analytics only when it differs from the last logged label
         * for that id. Example: id 2 reported twice as "Fit - Steps" logs once; a later " - Empty"
         * for id 2 logs again.
         */
        private void logComplication(int watchFaceComplicationId, String appName, String providerName) {
            currentComplications.put(watchFaceComplicationId, appName + " - " + providerName);

            if (!currentComplications.get(watchFaceComplicationId)
                    .equals(loggedComplications.get(watchFaceComplicationId))) {

                loggedComplications.put(watchFaceComplicationId, appName + " - " + providerName);

                Analytics.logEvent(getApplicationContext(), Analytics.EventName.Complication,
                        appName,
                        providerName);
            }
        }

        /**
         * Queues one tick after updateRateInMs; FrameRateHandler then reschedules each later tick
         * aligned to the rate.
         */
        private void updateFPSHandler() {
            updateFPSTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, updateRateInMs);
        }

        /**
         * Subscribes to weather data once location permission is granted; onVisible uses it for
         * both the weather and the distance permission requests.
         */
        CheckPermissionActivity.PermissionCallback permissionCallback = new CheckPermissionActivity
                .PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    WeatherDataAcquirer.getInstance().subscribe(GLWatchFaceService.this, weatherDataCallback);
                }
            }
        };

        WeatherDataAcquirer.WeatherDataCallback weatherDataCallback = new WeatherDataAcquirer.WeatherDataCallback() {
            @Override
            public void onResult(WeatherData data) {
                applyWeatherData(data);
            }
        };

        FitnessDataProvider.Callback fitnessCallback = new FitnessDataProvider.Callback() {

            @Override
            public void onResult(int value) {
                applyFitnessData(value);
            }
        };

        /**
         * Uses the runtime class, so a subclass service resolves to its own component;
         * retrieveProviderInfo uses it to look up this face's complications.
         */
        private ComponentName getWatchFaceComponentName() {
            Class<? extends GLWatchFaceService> watchFaceService = GLWatchFaceService.this
                    .getClass();

            return new ComponentName(GLWatchFaceService.this, watchFaceService);
        }

        protected void applyWeatherData(WeatherData data) {

        }

        /**
         * Fires at most once per day: c is today's local midnight, so a stored timestamp from
         * before midnight (or the default 0) lets it fire and store now. Example: fired at 09:00
         * today, a 15:00 call sees 09:00 >= midnight and does nothing; tomorrow it can fire again.
         * Runs only with the goal trigger enabled and the step goal at or below the value given.
         */
        protected void applyFitnessData(int percentage) {
            if (isGoalCompleteTriggerEnabled() && FitnessGoalActivity.getStepGoal(GLWatchFaceService.this) <= percentage) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(GLWatchFaceService.this);
                Calendar c = new GregorianCalendar();
                c.set(Calendar.MILLISECONDS_IN_DAY, 0);
                if (sp.getLong(GLWatchFaceService.this.getString(R.string.pref_goal_complete_timestamp), 0) <
                        c.getTimeInMillis()) {
                    sp.edit().putLong(GLWatchFaceService.this.getString(R.string.pref_goal_complete_timestamp),
                            System.currentTimeMillis()).apply();
                    triggerGoalComplete = true;
                }
            }
        }

        /**
         * Feature hooks default to off; isFitnessEnabled follows the goal trigger, so fitness
         * requests happen only when a subclass turns one of them on.
         */
        protected boolean isWeatherEnabled() {
            return false;
        }

        protected boolean isFitnessEnabled() {
            return isGoalCompleteTriggerEnabled();
        }

        protected boolean isGoalCompleteTriggerEnabled() {
            return false;
        }

        protected boolean isDistanceEnabled() {
            return false;
        }

        /**
         * Registered in onCreate on both branches and unregistered in onDestroy; each receiver
         * checks watchIsCorrectBrand itself.
         */
        private void registerReceivers() {
            registerReceiver(timeZoneChangeReceiver,
                    new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
            registerReceiver(localeChangeReceiver,
                    new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        }

        private void unregisterReceivers() {
            unregisterReceiver(timeZoneChangeReceiver);
            unregisterReceiver(localeChangeReceiver);
        }

        /**
         * Runs from the coalesced visibility messages MSG_VISIBLE and MSG_INVISIBLE. It subscribes
         * to weather or distance location data only while visible, and unsubscribes otherwise.
         */
        protected void onVisible(boolean visible) {

            Log.i(TAG, "--- " + DataAcquirer.getVersionStr(GLWatchFaceService.this) +
                    " visible = " + visible);
            // When the hardware check failed, nothing is subscribed or unsubscribed.
            if( !watchIsCorrectBrand ){
                return;
            }

            if (visible && (isDistanceEnabled() || isWeatherEnabled())) {
                if (isWeatherEnabled()) {
                    // When getLocationPermission returns false the subscription is made here;
                    // otherwise it is left to permissionCallback, which subscribes only if
                    // granted.
                    if (!LocationUtils.getLocationPermission(GLWatchFaceService.this, permissionCallback,
                            R.string.location_permission_rationale_msg_weather)) {
                        WeatherDataAcquirer.getInstance().subscribe(GLWatchFaceService.this,
                                weatherDataCallback);

                    }
                }else if(isDistanceEnabled()){
                    // Distance only asks for permission here; if granted, permissionCallback
                    // subscribes to weather data as well.
                    LocationUtils.getLocationPermission(GLWatchFaceService.this, permissionCallback,
                            R.string.location_permission_rationale_msg_distance);
                }
            } else {
                // Runs whenever the face is invisible, and also when it is visible with both
                // weather and distance off.
                WeatherDataAcquirer.getInstance().unsubscribe(GLWatchFaceService.this);
            }

            // The goal percentage is requested again each time the face becomes visible.
            if (visible && isFitnessEnabled()) {
                FitnessDataProvider.getInstance().wearableGetGoalPercentRequest(GLWatchFaceService.this, fitnessCallback);
            }
        }

        /**
         * Subclass hook run after the tap shapes are built, only when hasComplications() is true.
         */
        protected void attachComplicationRenderers(Context applicationContext) {

        }

        /**
         * Subclass hook run before the tap controller is made, only when hasComplications() is
         * true.
         */
        protected void createAndBuildComplications(Context applicationContext) {
        }


        @Override
        public void onGlSurfaceCreated(int width, int height) {
            super.onGlSurfaceCreated(width, height);
            GLSystemProperties.setScreenSizePx(width, height);

            // First guess from the width alone (320 or 360 px); onApplyWindowInsets later sets it
            // from the real bottom inset.
            GLSystemProperties.setDeviceHasChin(width == 320 || width == 360);

            // Both components must be set before the inject call below, which fills this engine's
            // members from the common component.
            SharedEngineProgramComponent.setComponent(DaggerEngineProgramComponent.builder().build());
            SharedCommonProgramComponent.setComponent(DaggerCommonProgramComponent.builder().build());
            SharedCommonProgramComponent.getComponent().inject(this);
            if (hasComplications()) {
                createAndBuildComplications(getApplicationContext());
                // Built after the subclass creates its complications, because its
                // getComplicationList reads complicationList.
                tapController = new ComplicationTapController(GLWatchFaceService.this);
                Intent complicationIntent = new Intent(ACTION_COMPLICATION_RECEIVER);
                complicationIntent.putExtra(EXTRA_COMPLICATIONS, hasComplications());
                sendBroadcast(complicationIntent);
            }

            watchFace.setEngine(this);
            watchFace.setComplicationListHandler(this);
            watchFace.surfaceCreated(GLWatchFaceService.this);
            watchFace.surfaceChanged(width, height);

            // When the hardware check failed, the placeholder is drawn at 1 FPS with tap events
            // off; watchFace is still initialised above.
            if (!watchIsCorrectBrand) {
                placeHolderWatchFace.setEngine(this);
                placeHolderWatchFace.surfaceCreated(GLWatchFaceService.this);
                placeHolderWatchFace.surfaceChanged(width, height);
                setFramesPerSecond(1);
                setWatchFaceStyle(new WatchFaceStyle.Builder(GLWatchFaceService.this)
                        .setStatusBarGravity(Gravity.TOP)
                        .setAcceptsTapEvents(false)
                        .build());
            }
            // Starts the tick loop; FrameRateHandler keeps it going only while visible and
            // interactive.
            if (isFPSClampingOn) {
                updateFPSHandler();
            }
            Intent glSurfaceCreatedIntent = new Intent(ACTION_GLSURFACE_CREATED_RECEIVER);
            glSurfaceCreatedIntent.putExtra(EXTRA_GLSURFACE, true);
            sendBroadcast(glSurfaceCreatedIntent);

            // Tap shapes and renderers are attached only after the surface-created broadcast is
            // sent.
            if (hasComplications()) {
                initComplicationTapShapes();
                attachComplicationRenderers(getApplicationContext());
            }
        }

        /**
         * Declared final; data subscription changes wait for onVisible through msgCoalesceHandler,
         * while the clock reset, redraw and tick loop change here at once.
         */
        @Override
        public final void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);

            msgCoalesceHandler.sendVisible(visible);

            if (visible) {
                if (watchIsCorrectBrand) {
                    watchFace.resetTime();
                }
                invalidate();
                if (isFPSClampingOn) {
                    updateFPSHandler();
                }
            } else {
                // Cancels the pending tick; FrameRateHandler would also stop rescheduling once the
                // face is invisible.
                updateFPSTimeHandler.removeMessages(MSG_UPDATE_TIME);
            }
        }

        @Override
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
            super.onTapCommand(tapType, x, y, eventTime);
            // Taps reach tapController only under the same condition under which
            // onGlSurfaceCreated created it.
            if (hasComplications()) {
                tapController.onTapCommand(tapType, x, y, eventTime);
            }
        }

        /**
         * Defaults to false; a subclass that overrides it turns on tap handling, the complication
         * broadcast and renderer setup.
         */
        public boolean hasComplications() {
            return false;
        }

        /**
         * A negative id means no retail default; onPropertiesChanged acts only on ids >= 0.
         */
        public int getRetailWatchFaceComplicationId() {
            return -1;
        }

        /**
         * Leaving ambient refreshes fitness data, restarts the tick loop and redraws; entering
         * ambient cancels the ticks and returns before invalidate.
         */
        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            if (watchIsCorrectBrand) {
                watchFace.ambientModeChanged(inAmbientMode);
                if (!inAmbientMode && isFitnessEnabled()) {
                    FitnessDataProvider.getInstance().wearableGetGoalPercentRequest(GLWatchFaceService.this, fitnessCallback);
                }
            } else {
                placeHolderWatchFace.ambientModeChanged(inAmbientMode);
            }
            if (inAmbientMode) {
                updateFPSTimeHandler.removeMessages(MSG_UPDATE_TIME);
                return;
            }
            if (isFPSClampingOn) {
                updateFPSHandler();
            }
            invalidate();
        }

        /**
         * Compares squared distances, so no square root is needed, and the comparison is strict,
         * so the boundary is outside: radius 10 at (0,0) with point (6,8) gives 36 + 64 = 100, not
         * < 100, so false.
         */
        protected boolean isInsideCircle(float eventX, float eventY, float radius, float centerX,
                                      float centerY) {
            double dxSquared = Math.pow(eventX - centerX, 2);
            double dySquared = Math.pow(eventY - centerY, 2);
            return dxSquared + dySquared < Math.pow(radius, 2);
        }

        /**
         * Asks EGL for at most one config matching the RGBA 8-8-8-8, depth 8, stencil 8, ES 2.0
         * attribute list and returns it; a failed call or zero matches throws.
         */
        @Override
        public EGLConfig chooseEglConfig(EGLDisplay display) {
            int[] numConfigs = new int[1];
            EGLConfig[] configs = new EGLConfig[1];
            if (!EGL14.eglChooseConfig(
                    display, EGL_CONFIG_ATTRIB_LIST, 0, configs, 0, configs.length, numConfigs,
                    0)) {
                throw new RuntimeException("eglChooseConfig failed");
            }
            if (numConfigs[0] == 0) {
                throw new RuntimeException("no matching EGL configs");
            }
            return configs[0];
        }

        /**
         * With clamping off, each frame invalidates the next while visible and interactive, giving
         * an uncapped loop; with clamping on, FrameRateHandler paces frames instead.
         */
        public void onPostDraw() {
            if (!isFPSClampingOn && isVisible() && !isInAmbientMode()) {
                invalidate();
            }
        }

        @Override
        public void onDraw() {
            super.onDraw();
            boolean inAmbient = isInAmbientMode();

            if (watchIsCorrectBrand) {
                // The flag is cleared before onGoalComplete so the event fires once; in ambient it
                // waits for the next interactive frame.
                if (triggerGoalComplete && !inAmbient) {
                    triggerGoalComplete = false;
                    onGoalComplete();
                }

                // update, draw and postDraw run in this order on every frame for whichever face is
                // active.
                watchFace.update(inAmbient);
                watchFace.draw(inAmbient);
                watchFace.postDraw(inAmbient);
            } else {
                placeHolderWatchFace.update(inAmbient);
                placeHolderWatchFace.draw(inAmbient);
                placeHolderWatchFace.postDraw(inAmbient);
            }

            onPostDraw();
        }

        protected void onGoalComplete() { }


        /**
         * Redraws on each time tick from the base class; in ambient this is what redraws the face,
         * because the frame ticks are cancelled there.
         */
        @Override
        public void onTimeTick() {
            super.onTimeTick();
            invalidate();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            this.watchFaceServiceName = getWatchFaceComponentName();

            onProviderInfoReceivedCallback = getOnProviderInfoReceivedCallback();
            // Lookups run on a cached thread pool; init is repeated before each lookup in
            // onComplicationDataUpdate.
            providerInfoRetriever = new ProviderInfoRetriever(GLWatchFaceService.this, Executors.newCachedThreadPool());
            providerInfoRetriever.init();

            msgCoalesceHandler = new MsgCoalesceHandler<Engine>(this);

            // Userdebug builds skip the hardware check.
            if( SystemProperty.isUserdebug() ) {
                watchIsCorrectBrand = true;
            } else {
                watchIsCorrectBrand = SystemUtils.isCorrectBrandHardware(GLWatchFaceService.this);
            }

            // The messaging token, topic subscription, fitness request and open event happen only
            // when the check passed; otherwise the shared placeholder instance is taken.
            if (watchIsCorrectBrand) {

                FirebaseInstanceId.getInstance().getToken();

                // subscribe to the "rich_updates" messaging topic
                FirebaseMessaging.getInstance().subscribeToTopic("rich_updates");

                if (isFitnessEnabled()) {
                    FitnessDataProvider.getInstance().wearableGetGoalPercentRequest(GLWatchFaceService.this, fitnessCallback);
                }
                Analytics.logEvent(GLWatchFaceService.this, Analytics.EventName.Watchface,
                        GLWatchFaceService.this.getClass().getSimpleName(), "Open Watchface");
            } else {
                placeHolderWatchFace = BrandIncorrectPlaceHolderWatchFace.getInstance();
            }

            registerReceivers();
        }

        /**
         * Tears down the face picked in onCreate, releases the retriever, then unregisters the
         * receivers after super.onDestroy and stops the scheduled job.
         */
        @Override
        public void onDestroy() {
            if (watchIsCorrectBrand) {
                Analytics.logEvent(GLWatchFaceService.this, Analytics.EventName.Watchface, GLWatchFaceService.this.getClass().getSimpleName(), "Close Watchface");
                watchFace.destroy();
            } else {
                placeHolderWatchFace.destroy();
            }

            providerInfoRetriever.release();
            super.onDestroy();
            unregisterReceivers();
            JobUtility.stopJob(GLWatchFaceService.this);
        }

        /**
         * Replaces the width-based chin guess made in onGlSurfaceCreated: any bottom inset above
         * zero counts as a chin.
         */
        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);
            GLSystemProperties.setDeviceHasChin(insets.getSystemWindowInsetBottom() > 0);
        }

        /**
         * Delivered by msgCoalesceHandler; any other message type is ignored.
         */
        @Override
        public void onReceive(int msgType) {
            // screen state messages: visible and invisible
            switch (msgType) {
                case MsgCoalesceHandler.MSG_VISIBLE:
                    onVisible(true);
                    break;
                case MsgCoalesceHandler.MSG_INVISIBLE:
                    onVisible(false);
                    break;
            }
        }

        /**
         * A missing key reads as false. In retail mode with a retail id set, system provider 10
         * becomes the default for that slot, with short text type.
         */
        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);
            if (properties != null) {
                inRetailMode = properties.getBoolean("in_retail_mode", false);
                if (inRetailMode && getRetailWatchFaceComplicationId() >= 0) {
                    setDefaultSystemComplicationProvider(getRetailWatchFaceComplicationId(),
                            10,
                            ComplicationData.TYPE_SHORT_TEXT);
                }
            }
        }

        /**
         * Each update re-inits the retriever and starts a provider lookup whose result reaches
         * onProviderInfoReceivedCallback. The data is stored in complicationList with the current
         * time, so complicationList must be set here, and a redraw is requested.
         */
        @Override
        public void onComplicationDataUpdate(
                int watchFaceComplicationId, android.support.wearable.complications.ComplicationData data) {
            super.onComplicationDataUpdate(watchFaceComplicationId, data);
            providerInfoRetriever.init();
            providerInfoRetriever.retrieveProviderInfo(
                    onProviderInfoReceivedCallback,
                    watchFaceServiceName,
                    watchFaceComplicationId);
            long timeNow = System.currentTimeMillis();
            int complicationId = watchFaceComplicationId;
            complicationList
                    .updateSingleComplication(complicationId, data, timeNow);
            invalidate();
        }

        @Override
        public ComplicationList getComplicationList() {
            return complicationList;
        }

        /**
         * Must be called before onGlSurfaceCreated, which then links the face back to this engine
         * through setEngine and setComplicationListHandler.
         */
        public void setWatchFace(GLWatchFace watchFace) {
            this.watchFace = watchFace;
        }

        /**
         * Tap controller that highlights the tapped complication on the watch face for a short
         * time.
         */
        public class ComplicationTapController extends ComplicationsOnTapController {

            public ComplicationTapController(Context context) {
                super(context);
            }

            @Override
            public void addClickVisual(int parentId) {
                watchFace.setHasTapped(true, parentId);
                invalidate();
                // After 250 ms the highlight is cleared with id -1 and the face redrawn.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        watchFace.setHasTapped(false, -1);
                        invalidate();
                    }
                }, 250);
            }

            @Override
            public ComplicationList getComplicationList() {
                return complicationList;
            }
        }

        /**
         * Turns FPS into a rounded millisecond interval and queues a tick at once; 0 or less is
         * logged and ignored, so the old rate stays. Example: 30 gives round(33.33) = 33 ms, 60
         * gives 17 ms.
         */
        @Override
        public void setFramesPerSecond(int framesPerSecond) {
            if (framesPerSecond <= 0) {
                Log.e("GLWatchFaceService", "setFramesPerSecond: setting a frame rate of 0 or less is invalid!");
            } else {
                updateRateInMs = Math.round(1000 / (float) framesPerSecond);
                updateFPSHandler();
                new StringBuilder("setFramesPerSecond: frame rate of ").append(String.valueOf(framesPerSecond)).append(
                        " FPS set").append(" as an update interval of ").append(String.valueOf(updateRateInMs)).append(" ms.");
            }
        }

        /**
         * Inverts with integer division: 33 ms gives 30, but 17 ms gives 58, so the result need
         * not equal the value set.
         */
        @Override
        public int getFramesPerSecond() {
            if (updateRateInMs <= 0) {
                return 0;
            } else {
                return 1000 / updateRateInMs;
            }
        }
    }

    /**
     * Static handler holding the Engine weakly, so queued ticks keep no strong reference to it; a
     * cleared reference ends the loop.
     */
    static class FrameRateHandler extends Handler {
        private final WeakReference<Engine> engine;
        FrameRateHandler(Engine ref) {
            engine = new WeakReference<>(ref);
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_TIME:
                    Engine engine = this.engine.get();
                    if( engine == null ){
                        return;
                    }
                    // Reschedules only while visible and not ambient; onVisibilityChanged and
                    // onAmbientModeChanged restart the loop.
                    if (engine.isVisible() && !engine.isInAmbientMode()) {

                        engine.invalidate();

                        long timeMs = System.currentTimeMillis();
                        // Aligns the next tick to the next multiple of the rate on the wall clock:
                        // with rate 33 and now = 1000, 1000 % 33 = 10, so the delay is 23 ms.
                        long delayMs =
                                engine.updateRateInMs - (timeMs % engine.updateRateInMs);
                        engine.updateFPSTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
                    }
                    break;
            }
        }
    }
}
