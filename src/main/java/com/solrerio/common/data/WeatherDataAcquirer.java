/*
 * Fetches current weather for the device location, caches it, and schedules repeat requests whose
 * spacing depends on the count of consecutive failures and on connectivity. request and subscribe
 * store a callback and the application context; requestAsync then either answers from the cache or
 * starts MyAsyncTask, which runs blockRequestWeather in the background and hands the built
 * WeatherData to the callback when it completes. In subscription mode a RequestHandler posts
 * delayed MSG_REQUEST_WEATHER messages that loop back into requestAsync, and it never queues a
 * second one while one is pending. When a request reports failure, the code listens for wifi and
 * wearable capability changes, and those events, debounced by one second through the same handler,
 * start new requests. The unit flag lives in the request URL object and is mirrored in the
 * TEMP_UNIT preference.
 */
package com.solrerio.common.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.solrerio.common.data.service.UtilityService;
import com.solrerio.weatherapi.ResponseBase;
import com.solrerio.weatherapi.WeatherApi;
import com.solrerio.weatherapi.fio.FioRequestUrl;
import com.google.android.gms.wearable.CapabilityClient;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Set;

/**
 * Used as a process-wide singleton; mFailCount and cacheData are written by the background task
 * and read on the calling thread.
 */
public class WeatherDataAcquirer {

    private static final String TAG = "WeatherDataAcquirer";

    /**
     * Message codes handled by RequestHandler; the two connectivity codes are debounced
     * separately.
     */
    static final int MSG_CONNECTIVITY_CHANGE_AW = 101;
    static final int MSG_CONNECTIVITY_CHANGE_WIFI = 100;

    /**
     * The single timer message; a pending one is what isTimerActive reports.
     */
    static final int MSG_REQUEST_WEATHER = 200;

    /**
     * Base refresh period. weatherCacheDuration is one second shorter, so a refresh that fires one
     * full interval later finds the cache expired and fetches again.
     */
    private long mNormalRequestInterval;
    private long weatherCacheDuration;

    /**
     * Reaching this count triggers the connectivity check in blockRequestWeather and the longer
     * back-off in getRequestInterval.
     */
    private static final int FAIL_LIMIT = 2; // 2 fails (first failed request + first auto response)


    /**
     * Receives the wifi DetailedState and the selected node on each debounced connectivity
     * notification.
     */
    public interface ConnectivityCallback {
        void onResult(NetworkInfo.DetailedState detailedState, Node selectedNode);
    }

    private ConnectivityCallback connectivityCallback;

    private String city;
    /**
     * Starts empty, so shouldUseCache returns false and buildResponse returns null until the first
     * valid response is stored.
     */
    private WeatherResponseData cacheData = new WeatherResponseData();

    /**
     * Kept so that requestAsync can skip a request while one is running and unsubscribe can cancel
     * it.
     */
    private MyAsyncTask myAsyncTask;
    /**
     * Set by request or subscribe; most methods dereference it, so one of those must run first.
     */
    private WeakReference<Context> contextWeakReference;
    private SharedPreferences settings;
    private WeatherDataAcquirer.WeatherDataCallback weatherDataCallback;

    /**
     * Created only in subscribe; it is bound to the looper of the thread that calls subscribe, and
     * all timer and notify work runs there.
     */
    private RequestHandler<WeatherDataAcquirer> mRequestHandler;

    private WeatherApi weatherApi;
    /**
     * Makes repeated subscribe or unsubscribe calls no-ops until the other one runs.
     */
    private boolean mRegisteredReceiver = false;
    /**
     * On a locale change, reapplies the locale's temperature unit and writes it to TEMP_UNIT,
     * overriding an earlier user choice.
     */
    private final BroadcastReceiver localeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setUnit(WeatherData.getTemperatureUnitForLocale(Locale.getDefault()), contextWeakReference.get());
        }
    };
    /**
     * Nearby node picked by the last capability change; null means none qualified or the node set
     * was null.
     */
    private Node selectedNode;
    private WifiManager.Callback wifiCallback = new WifiManager.Callback() {
        @Override
        public void onConnectivityChange() {
            mRequestHandler.sendConnectivityChangeWifi();
        }
    };
    /**
     * Tracks which wearable node, if any, can carry requests, then asks the handler for a
     * debounced connectivity check.
     */
    private CapabilityClient.OnCapabilityChangedListener capabilityChangedListener = new CapabilityClient.OnCapabilityChangedListener() {
        @Override
        public void onCapabilityChanged(CapabilityInfo capabilityInfo) {
            Set<Node> nodes = capabilityInfo.getNodes();
            // A null node set clears the selection but sends no notification.
            if (nodes == null) {
                selectedNode = null;
                return;
            }
            Node bestNode = null;
            for (Node node : nodes) {
                // Takes the first nearby node whose id does not start with "cloud"; when several
                // qualify, the set's iteration order decides.
                if (node.isNearby() && !node.getId().startsWith("cloud")) {
                    bestNode = node;
                    break;
                }
            }
            selectedNode = bestNode;
            // Sent even when no node qualified, so notifyConnectivityChangeAw can cancel the
            // timer.
            mRequestHandler.sendConnectivityChangeAw();
        }
    };

    WeatherDataAcquirer() {
        // 1800000 ms is 30 minutes, which makes weatherCacheDuration 1799000 ms.
        setRequestInterval(1800000L);
        FioRequestUrl value = new FioRequestUrl("YOUR_FORECAST_IO_API_KEY");
        // The request URL object also carries the imperial flag that getUnit reads and setUnit
        // writes.
        weatherApi = new WeatherApi(value);
    }

    // ======== Private block ==========

    int mFailCount = 0;
    /**
     * Performs the network request synchronously, so it must run off the main thread. mFailCount
     * counts consecutive failures and is reset on each valid response. Returns false when the
     * location is (0,0) or when the second consecutive failure is an HTTP connection error with
     * neither wifi nor a connected node; otherwise it returns true. onPostExecute turns false into
     * connectivity listening and true into a rescheduled timer.
     */
    private boolean blockRequestWeather() {
        /*
            return: true if we need to call again the method for a new request
         */

        boolean isSuccess = true;

        try {
            LatLong location = LocationUtils.getLocation(contextWeakReference.get());
            // A (0,0) location counts as no fix: no request is made and mFailCount stays
            // unchanged.
            if (location.latitude == 0.0 && location.longitude == 0.0) {
                return false;
            }

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("- Weather request: ").append(location.latitude).append(",").append(location.longitude);

            // The coordinates are narrowed from double to float for the API.
            ResponseBase response = weatherApi.currentWeatherByCoordinates((float)location.latitude, (float)location.longitude);
            // A null response counts as a failure but still returns true, so the timer retries
            // using the back-off.
            if (response == null) {
                mFailCount++;
                Log.w(TAG, "response = null");
            } else if (response.isValid()) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("- Weather request: ").append(response.request);
                stringBuilder = new StringBuilder();
                stringBuilder.append("- Weather response: ").append(response.toString());
                mFailCount = 0;
                // Stores the unit in use at fetch time so buildResponse can later convert to a
                // different unit.
                cacheData.set(response, getUnit());
            } else {
                mFailCount++;
                stringBuilder = new StringBuilder();
                stringBuilder.append("- Weather request: ").append(response.request);
                Log.w(TAG, "- Weather: #" + mFailCount + " " + response.toString());

                // Only the failure that reaches exactly FAIL_LIMIT checks connectivity; later
                // failures skip this and keep returning true. For example, failure 1 retries in 10
                // s, and failure 2 with an HTTP connection error runs the check.
                if (mFailCount == FAIL_LIMIT && response.respond.startsWith("Error: Http connection: ")) {
                    // Almost certainly the invalid response reason is due to lack of connection
                    // Check and report WARNING if connection is OK but still no response

                    boolean isWifiConnected = WifiManager.getInstance(contextWeakReference.get()).isWifiConnected();
                    // Blocking lookup of a connected node, which is acceptable here because the
                    // method runs on the background thread.
                    Node node = NodeManager.getInstance(contextWeakReference.get()).blockGetConnectedNodes(contextWeakReference.get());

                    if (node == null && !isWifiConnected) {
                        Log.w(TAG, "- Weather: http failed & not connected (wifi="+isWifiConnected+", node=" + (node != null ? node.getId() : "null") + ") -> no connection -> stop timer, use connection notification to restart timer");
                        // Returning false stops the timer chain; the connectivity listeners
                        // restart it.
                        isSuccess = false;
                    } else {
                        Log.w(TAG, "- Weather: http failed & connected (wifi="+isWifiConnected+", node=" + (node != null ? node.getId() : "null") + "); phone may be not connected or watch wifi is intermittent -> keep trying");
                        // fall-through for retried
                    }
                }
            }
        } catch (Exception e) {
            // An exception leaves mFailCount unchanged and returns true, so scheduling follows the
            // current count.
            if (e.getMessage() == null) {
                e.printStackTrace();
            }
            else {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

        return isSuccess;
    }

    /**
     * Returns null when no valid response is cached; values are converted to the current unit.
     */
    private WeatherData buildResponse() {
        return cacheData.buildResponse(getUnit());
    }

    /**
     * Holder gives lazy, thread-safe creation through class initialization on first access.
     */
    public static WeatherDataAcquirer getInstance() {
        return Holder.INSTANCE;
    }

    static class Holder {
        static final WeatherDataAcquirer INSTANCE = new WeatherDataAcquirer();

        private Holder() {}
    }

    /**
     * Chooses the next timer delay from mFailCount. With 0 failures it waits 1 h if there is no
     * node but wifi is up, otherwise the normal interval by day and three times it by night (30 or
     * 90 minutes by default). With 1 failure it waits 10 s. At 2 or more it waits (count − 1) × 2
     * minutes, capped at 60: 2 gives 2 min, 3 gives 4 min, and 31 or more gives 60 min.
     */
    private long getRequestInterval() {

        // Copied into a local because the back-off branch decrements it.
        int failCount = mFailCount;

        long requestIn = 0;
        if (failCount == 0) {

            if (selectedNode == null && WifiManager.getInstance(contextWeakReference.get()).isWifiConnected()) {
                // Only AW connection is relevant for auto request. If we did fail to get the weather through AW,
                // then there is no much point to auto-retry. It will retry when AW or wifi
                // is connected again. If the phone is there, it will respond; otherwise it won't
                requestIn = 3600000L;
            } else {
                requestIn = cacheData.isDayTime() ? mNormalRequestInterval : 3 * mNormalRequestInterval; // Standard case (AW connection OK)
            }
        } else if (failCount < FAIL_LIMIT) {
            // Potentially temporary issue like intermittent wifi connection in the watch (toggle between
            // connected and disconnected between 2 consequent requests
            requestIn = 10 * 1000;
        } else { // e.g. phone not connected | no AW | no connection -> exponentially wait the weather respond
            failCount -= 1;
            // The shift doubles the count, and the result is capped at 60 minutes.
            long numOfMin = (failCount << 1) > 60 ? 60 : (failCount << 1);

            requestIn = numOfMin * 60 * 1000;
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("requestInterval (min): ").append(requestIn/60000);
        return requestIn;
    }

    private boolean isTimerActive() {
        // False before subscribe creates the handler.
        return mRequestHandler != null && mRequestHandler.hasMessages(MSG_REQUEST_WEATHER);
    }

    private void setRequestInterval(long normalRequestInterval) {
        // Values of 10 s or less are ignored and the previous intervals stay in effect.
        if (normalRequestInterval <= 10000L) {
            return;
        }

        mNormalRequestInterval = normalRequestInterval;
        weatherCacheDuration = mNormalRequestInterval - 1 * 1000; // 1 sec good enough
    }

    // ========== Public block ==========

    public WeatherData blockGetWeatherData() {

        // Blocks the caller and ignores the result; on failure it returns the cache as
        // buildResponse sees it, which may be null.
        if (!shouldUseCache()){
            blockRequestWeather();
        }

        return buildResponse();
    }

    public WeatherData getCacheWeatherData() {
        return buildResponse();
    }

    protected WeatherData.Units getUnit() {
        // The URL's boolean unit flag means imperial when true.
        if(weatherApi.getRequestUrl().getUnit()) {
            return WeatherData.Units.IMPERIAL;
        }
        else {
            return WeatherData.Units.METRIC;
        }
    }

    /**
     * Takes TEMP_UNIT, when present, as the source of truth and copies it into the request URL
     * before reporting; without it the URL flag is kept. The getBoolean default is never used
     * because the key is checked first.
     */
    public WeatherData.Units getUnit(Context context) {

        if (settings == null) {
            settings = PreferenceManager.getDefaultSharedPreferences(context);
        }

        if (!settings.contains("TEMP_UNIT")) {
            return getUnit();
        }

        boolean isImperial = settings.getBoolean("TEMP_UNIT", true);
        if(isImperial != weatherApi.getRequestUrl().getUnit()) {
            weatherApi.getRequestUrl().setUnit(isImperial);
        }

        return getUnit();
    }

    /**
     *
     * @return - true if data is cached fresh, else return false
     */
    public boolean isFresh(WeatherData weatherData) {
        // Data counts as fresh when it is no older than the cache and younger than
        // weatherCacheDuration. With a duration of 1799000 ms, data 1000 s old is fresh and data
        // 1800 s old is not.
        boolean isFresh = false;

        long now = System.currentTimeMillis();

        if (weatherData != null) {
            isFresh = (weatherData.timeStamp >= cacheData.getDataTimestamp())
                    && (now - weatherData.timeStamp < weatherCacheDuration);
        }
        if (weatherData != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("config data isFresh=").append(isFresh).append(". now=").append(now).append(" - ").append(weatherData.timeStamp).append(" <? ").append(weatherCacheDuration);
        }

        return isFresh;
    }

    /**
     * Runs on the handler thread one second after the latest capability change.
     */
    void notifyConnectivityChangeAw() {

        if (connectivityCallback != null) {
            connectivityCallback.onResult(WifiManager.getInstance(contextWeakReference.get()).getDetailedState(), selectedNode);
        }

        // A null detailedState is not DISCONNECTED, so before the first wifi broadcast this branch
        // is skipped.
        if (selectedNode == null && WifiManager.getInstance(contextWeakReference.get()).isDisconnected()) {
            // Disconnected -> cancel retry unless phone connected
            mRequestHandler.removeMessages(MSG_REQUEST_WEATHER);
            return;
        }

        if (selectedNode != null) {
            // Runs only when a node is present; it does nothing if a timer message is already
            // pending.
            mRequestHandler.requestWeather(1000);
        }
    }

    void notifyConnectivityChangeWifi() {

        if (connectivityCallback != null) {
            connectivityCallback.onResult(WifiManager.getInstance(contextWeakReference.get()).getDetailedState(), selectedNode);
        }

        if (selectedNode == null && WifiManager.getInstance(contextWeakReference.get()).isDisconnected()) {
            // Disconnected -> cancel retry unless AW connected
            mRequestHandler.removeMessages(MSG_REQUEST_WEATHER);
            return;
        }

        // Requests only when the last recorded wifi state is CONNECTED; other intermediate states
        // neither cancel nor request.
        if (WifiManager.getInstance(contextWeakReference.get()).isConnected()) {
            mRequestHandler.requestWeather(1000);
        }
    }

    /**
     * One-shot request without subscription scheduling. A null callback returns before any state
     * is touched, and an existing live context is reused instead of the new one.
     */
    public void request(Context context, WeatherDataCallback weatherDataCallback) {
        if (weatherDataCallback == null) {
            return;
        }

        this.weatherDataCallback = weatherDataCallback;
        if (contextWeakReference == null || contextWeakReference.get() == null) {
            contextWeakReference = new WeakReference<>(context.getApplicationContext());
        }

        LocationManager.getInstance(context).register();

        // False means that neither the cache path nor onPostExecute schedules a timer for this
        // call.
        requestAsync(false);
    }

    /**
     * Answers immediately from a fresh cache, otherwise starts a background request.
     * Subscription-mode calls skip the request while a timer is pending, and any call skips it
     * while a task is running.
     */
    void requestAsync(boolean isSubscriptionMode) {

        if (shouldUseCache()) {

            if (weatherDataCallback != null) {
                // The cached result is delivered synchronously on the calling thread.
                weatherDataCallback.onResult(buildResponse());
            }

            // A timer that fires while the cache is still fresh consumes its message, so this
            // re-arms the loop.
            if (isSubscriptionMode && !isTimerActive()) {
                mRequestHandler.requestWeather(getRequestInterval());
            }

            return;
        }

        if (isSubscriptionMode && isTimerActive()) {
            return; // timer already active and request not called directly -> wait timer
        }

        // A request is already in progress
        if (myAsyncTask != null && myAsyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            return;
        }

        // AsyncTask instances run only once, so each request needs a new one.
        myAsyncTask = new MyAsyncTask();
        myAsyncTask.isSubscriptionMode = isSubscriptionMode;
        myAsyncTask.execute();
    }

    /**
     * Removing the pending timer first keeps requestAsync's timer-active check from swallowing
     * this call.
     */
    public void requestWeatherNow() {

        if (mRequestHandler != null) {
            mRequestHandler.removeMessages(MSG_REQUEST_WEATHER);
        }
        requestAsync(true);
    }

    public void setCity(String city) {
        this.city = city;
    }

    protected void setUnit(WeatherData.Units unitName) {
        // Changes only the request URL; nothing is persisted.
        weatherApi.getRequestUrl().setUnit(unitName == WeatherData.Units.IMPERIAL);
    }

    /**
     * Persists the choice asynchronously with apply, then updates the request URL.
     */
    public void setUnit(WeatherData.Units unitName, Context context) {

        if (settings == null) {
            settings = PreferenceManager.getDefaultSharedPreferences(context);
        }

        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("TEMP_UNIT", unitName == WeatherData.Units.IMPERIAL);
        editor.apply();

        setUnit(unitName);
    }

    public boolean shouldUseCache() {
        // Returns false when nothing valid is cached.
        return cacheData.shouldUseCache(weatherCacheDuration);
    }

    /**
     * Order matters: the context is stored first, getUnit creates settings (which the TEMP_UNIT
     * check below reads), and the handler exists before requestAsync might schedule on it.
     */
    public void subscribe(Context context, WeatherDataCallback weatherDataCallback) {
        if (mRegisteredReceiver) {
            return;
        }

        mRegisteredReceiver = true;
        Log.i(TAG, "- weather: subscribe");

        contextWeakReference = new WeakReference<>(context.getApplicationContext());
        getUnit(contextWeakReference.get());
        this.weatherDataCallback = weatherDataCallback;

        if (mRequestHandler == null) {
            mRequestHandler = new RequestHandler<>(this);
        }

        // Requests only when a location is already cached; otherwise the location request below
        // has to supply one first.
        if (LocationManager.getInstance(contextWeakReference.get()).getCacheLocation() != null) {
            requestAsync(true);
        }
        // The locale gives the unit only until the user has chosen one (TEMP_UNIT).
        if (!settings.contains("TEMP_UNIT")) {
            setUnit(WeatherData.getTemperatureUnitForLocale(Locale.getDefault()), contextWeakReference.get());
        }
        contextWeakReference.get().registerReceiver(localeChangeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));

        UtilityService.requestLocation(contextWeakReference.get());
        UtilityService.scheduleUpdates(contextWeakReference.get());
    }

    public void unsubscribe(Context context) {
        if (!mRegisteredReceiver) {
            return;
        }
        mRegisteredReceiver = false;

        // Unregisters with the stored context, the one that registered the receiver, not the
        // argument.
        contextWeakReference.get().unregisterReceiver(localeChangeReceiver);
        UtilityService.cancelUpdate(context);
        WifiManager.getInstance(context).unsubscribe();
        LocationManager.getInstance(context).unregister();
        Wearable.getCapabilityClient(contextWeakReference.get()).removeListener(capabilityChangedListener);

        if (mRequestHandler != null) {
            mRequestHandler.removeMessages(MSG_REQUEST_WEATHER);
        }

        if (myAsyncTask != null && !myAsyncTask.isCancelled()) {
            // A cancelled AsyncTask does not run onPostExecute, so no callback or rescheduling
            // follows.
            myAsyncTask.cancel(true);
            myAsyncTask = null;
        }
    }

    // ========== Inner block ==========

    public interface WeatherDataCallback {
        void onResult(WeatherData weatherData);
    }

    /**
     * Holds its owner weakly and casts it to WeatherDataAcquirer whatever T is.
     */
    static class RequestHandler<T> extends Handler {

        WeakReference<T> parent;

        RequestHandler(T parent) {
            this.parent = new WeakReference<T>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECTIVITY_CHANGE_WIFI:
                    ((WeatherDataAcquirer) parent.get()).notifyConnectivityChangeWifi();
                    break;
                case MSG_CONNECTIVITY_CHANGE_AW:
                    ((WeatherDataAcquirer) parent.get()).notifyConnectivityChangeAw();
                    break;
                case MSG_REQUEST_WEATHER:
                    ((WeatherDataAcquirer) parent.get()).requestAsync(true);
                    break;
            }
        }

        /**
         * If a request is already pending, the new delay is ignored; for example, a 1 s
         * connectivity request does not replace a timer still 30 minutes away.
         */
        void requestWeather(long delayMillis) {
            if (!hasMessages(MSG_REQUEST_WEATHER)) {
                sendEmptyMessageDelayed(MSG_REQUEST_WEATHER, delayMillis);
            }
        }

        void sendConnectivityChangeAw() {
            // Removing then re-posting collapses a burst of changes into one notification, sent
            // one second after the last change.
            removeMessages(MSG_CONNECTIVITY_CHANGE_AW);
            sendEmptyMessageDelayed(MSG_CONNECTIVITY_CHANGE_AW, 1000);
        }

        void sendConnectivityChangeWifi() {
            removeMessages(MSG_CONNECTIVITY_CHANGE_WIFI);
            sendEmptyMessageDelayed(MSG_CONNECTIVITY_CHANGE_WIFI, 1000);
        }
    }

    public class MyAsyncTask extends AsyncTask<Void,Void, Boolean> {

        boolean isSubscriptionMode;
        @Override protected Boolean doInBackground(Void... params) {

            return blockRequestWeather();
        }

        /**
         * Runs on the main thread after doInBackground returns.
         */
        @Override protected void onPostExecute(Boolean weatherRequestWasOK) {

            if (weatherDataCallback != null) {

                // Will return best "cache" if any, based on fail_count
                weatherDataCallback.onResult((mFailCount == 0) ? buildResponse() : null);
            }

            if (weatherRequestWasOK == false) {
                // Register to connection (node, wifi) notifications
                WifiManager.getInstance(contextWeakReference.get()).subscribe(wifiCallback);
                // Removing first keeps the listener from being registered twice after repeated
                // failures.
                Wearable.getCapabilityClient(contextWeakReference.get()).removeListener(capabilityChangedListener);
                Wearable.getCapabilityClient(contextWeakReference.get()).addListener(capabilityChangedListener, Uri.parse("wear://"), CapabilityClient.FILTER_PREFIX);
            }
            else if (isSubscriptionMode) {
                // Only subscription-mode requests keep the timer chain going; one-shot requests
                // stop here.
                mRequestHandler.requestWeather(getRequestInterval());
            }
        }
    }
}
