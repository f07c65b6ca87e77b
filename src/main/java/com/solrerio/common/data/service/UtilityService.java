/*
 * Gets the device location and triggers a weather refresh, doing the work on an IntentService
 * worker thread. Callers either start the service with an action through the static helpers, or
 * call scheduleUpdates to register an hourly job whose runs come back through DataJobService to
 * requestLocation. onHandleIntent dispatches on the action. The location path waits for
 * permission, then reuses a stored location younger than JOB_UPDATE_INTERVAL or runs a
 * LocationThread and waits for it. Each path ends by asking WeatherDataAcquirer for current
 * weather, with the location kept through LocationUtils.
 */
package com.solrerio.common.data.service;

import android.app.IntentService;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.util.Log;

import com.solrerio.common.data.LocationUtils;
import com.solrerio.common.data.WeatherDataAcquirer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UtilityService extends IntentService {
    private static final String TAG = UtilityService.class.getSimpleName();

    private static final String ACTION_REQUEST_DATA = "request_data";
    private static final String ACTION_REQUEST_LOCATION = "request_location";
    private static final String ACTION_LOCATION_UPDATED = "location_updated";

    private static final String GOOGLE_API_CLIENT_ERROR_MSG =
            "Failed to connect to GoogleApiClient (error code = %d)";
    private static final int GOOGLE_API_CLIENT_TIMEOUT_S = 10;
    /**
     * 1000 * 60 * 60 = 3,600,000 ms, one hour, used both as the job period and as the maximum age
     * of a stored location.
     */
    private static final int JOB_UPDATE_INTERVAL = 1000 * 60 * 60;

    public UtilityService() {
        super("UtilityService");
    }

    public static void cancelUpdate(Context context) {
        JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job id 0 matches the id passed to JobInfo.Builder in scheduleUpdates, so this removes
        // that periodic job.
        js.cancel(0);
    }

    public static void requestData(Context context) {
        Intent intent = new Intent(context, UtilityService.class);
        intent.setAction(ACTION_REQUEST_DATA);
        context.startService(intent);
    }

    public static void requestLocation(Context context) {
        Intent intent = new Intent(context, UtilityService.class);
        intent.setAction(ACTION_REQUEST_LOCATION);
        context.startService(intent);
    }

    private void requestLocationInternal() {
        // Polls once a second with no upper bound, so this worker thread and every queued intent
        // wait until permission is granted; an interrupt is only logged and the polling goes on.
        while (!LocationUtils.checkForLocationPermission(this)) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e(TAG, "checkForLocationPermission", e);
            }
        }
        long timeNow = System.currentTimeMillis();
        // Example: a location stored 10 minutes ago is newer than timeNow minus one hour, so no
        // new fix is taken and weather is requested at once.
        if (LocationUtils.getLocationTimestamp(this) < timeNow - JOB_UPDATE_INTERVAL) {
            LocationThread thread = new LocationThread(this);
            thread.start();
            try {
                // Joining keeps onHandleIntent, and so the service, busy until the thread has
                // stored a location or given up.
                thread.join();
            } catch (InterruptedException e) {
                Log.e(TAG, "requestLocationInternal", e);
            }
        } else {
            requestData();
        }
    }

    public static void scheduleUpdates(Context context) {
        // Scheduling again under the same id 0 replaces any earlier job with that id.
        JobInfo.Builder builder = new JobInfo.Builder(
                0, new ComponentName(context, DataJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(JOB_UPDATE_INTERVAL);

        JobScheduler js =
                (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        js.schedule(builder.build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(TAG, "onHandleIntent: " + (intent != null ? intent.getAction() : null));
        if (intent != null) {
            final String action = intent.getAction();
            // Actions other than these two match no case and are ignored.
            switch (action) {
                case ACTION_REQUEST_DATA:
                    requestData();
                    break;
                case ACTION_REQUEST_LOCATION:
                    requestLocationInternal();
                    break;
            }
        }
    }

    public void requestData() {
        WeatherDataAcquirer.getInstance().requestWeatherNow();
    }

    /**
     * Runs its own Looper so the fused location callback has a thread to be delivered on; the
     * thread ends when onLocationChanged quits that looper, or at once if connecting fails.
     */
    class LocationThread extends Thread implements LocationListener {
        private GoogleApiClient localGoogleApiClient = null;
        private Context context;

        public LocationThread(Context context) {
            super("UtilityService-Location");
            this.context = context;
            // The client is only built here; run connects it on the new thread.
            localGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .build();
        }

        @Override
        public void onLocationChanged(Location location) {
            Log.i(TAG, "onLocationChanged(" + location.toString() + ")");
            LocationUtils.storeLocation(context, location.getLatitude(), location.getLongitude());
            // Disconnecting after the first fix means each thread handles at most one location
            // update.
            localGoogleApiClient.disconnect();
            WeatherDataAcquirer.getInstance().requestWeatherNow();
            // Quitting this thread's looper lets Looper.loop in run return, which ends the thread
            // and releases the join.
            Looper.myLooper().quit();
        }

        @Override
        public void run() throws SecurityException {
            Looper.prepare();
            // Waits at most GOOGLE_API_CLIENT_TIMEOUT_S (10) seconds for the connection.
            ConnectionResult connResult =
                    localGoogleApiClient.blockingConnect(
                            GOOGLE_API_CLIENT_TIMEOUT_S, TimeUnit.SECONDS);
            if (connResult.isSuccess() && localGoogleApiClient.isConnected()) {
                LocationRequest locationRequest =
                        (new LocationRequest())
                                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                LocationServices.FusedLocationApi.requestLocationUpdates(
                        localGoogleApiClient, locationRequest, this);
            } else {
                Log.e(TAG, String.format(GOOGLE_API_CLIENT_ERROR_MSG, connResult.getErrorCode()));
                // No update will ever arrive to quit the loop, so end the thread without looping.
                return;
            }
            Looper.loop();
        }
    }

    OkHttpClient client = new OkHttpClient();

    /**
     * Performs a synchronous GET and returns the whole body as a string; try-with-resources closes
     * the response, and network errors come back as IOException.
     */
    String run(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();

        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
