/*
 * Supplies the device location from the fused location API, as one-shot answers to callers and as
 * ongoing updates saved to preferences. requestLocation and blockGetLocation answer from the last
 * known fix or from a single update. register starts repeated updates at a fast interval when no
 * fix exists, and the first fix in onLocationChanged swaps in an eight-hour, 1000 m request.
 * StatusResultCallback arms a 30-second timeout when no fix has arrived, and onReceive stops
 * updates if none is known by then. The flags mRequestLocation and mUpdatesRegistered tie these
 * paths to onConnected and to when the client is disconnected.
 */
package com.solrerio.common.data;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.concurrent.TimeUnit;

public class LocationManager extends GoogleClientHelper implements MsgCoalesceHandler.Callback, LocationListener {

    /**
     * Minimum movement in metres between slow updates.
     */
    static final float DISPLACEMENT = 1000F;
    /**
     * 60000 * 60 * 8 = 28,800,000 ms between slow updates.
     */
    static final long INTERVAL = 60000 * 60 * 8; //8 hours
    /**
     * When true, register starts fast if no fix exists, and the first fix replaces that request
     * with the slow one.
     */
    static boolean useFastInitialInterval = true;
    private static LocationManager instance;
    /**
     * Starts true, so HIGH_ACCURACY is used until a fix arrives whose provider name lacks "ios".
     */
    boolean isPairedWithIos = true;
    Callback mCallback;
    /**
     * The first non-null fix moves onLocationChanged onto its slow path; getCacheLocation and
     * getLocationPrio read this field.
     */
    Location mLastLocation;
    /**
     * Set when register had to connect first, so onConnected calls register again; getLocation
     * refuses to poll while it is set, and the status callback or unregister clears it.
     */
    boolean mRequestLocation;
    /**
     * True from register's request until unregister; while true, answerCallback keeps the client
     * connected and getLocation does not request a one-shot update.
     */
    boolean mUpdatesRegistered;
    StatusResultCallback statusResultCallback = new StatusResultCallback();
    private MsgCoalesceHandler<LocationManager> mRequestTimeoutHandler;
    Context context;

    LocationManager(Context applicationContext) {
        // Only the application context is kept, and the client is created through the helper at
        // construction.
        this.context = applicationContext.getApplicationContext();
        this.getGoogleApiClient(context);
    }

    public static LocationManager getInstance(Context applicationContext) {

        // The context matters only on the first call, which creates the single instance.
        if (null == instance) {
            instance = new LocationManager(applicationContext);
        }
        return instance;
    }

    public Location blockGetLocation() {

        // Clearing the async caller keeps getLocation from answering it or starting updates; the
        // method waits up to 1000 ms to connect and returns null on failure or when no last
        // location is known.
        mCallback = null;
        if (!googleApiClient.isConnected()) {
            if (!googleApiClient.blockingConnect(1000L, TimeUnit.MILLISECONDS).isSuccess()) {
                return null;
            }
        }

        return getLocation();
    }

    @Override
    protected GoogleApiClient.Builder build(GoogleApiClient.Builder builder) {
        builder.addApiIfAvailable(LocationServices.API);
        return builder;
    }

    public Location getCacheLocation() {
        // Last fix from updates or the timeout check; null until one arrives.
        return mLastLocation;
    }

    /*
     * Get the last known location.
     * If location is null here, use callback to get location from Google Service later.
     */
    Location getLocation() {

        // Permission for location has been dropped by user.
        if (!LocationUtils.checkForLocationPermission(context)) {
            return null;
        }

        // Check before data request
        if (!googleApiClient.isConnected()) {
            return null;
        }

        // Ignore location polling request when mRequestLocation flag is on.
        if (mRequestLocation) {
            return null;
        }

        // Null when the fused provider has no fix yet.
        Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

        if (location == null) {
            Log.w(TAG, "- location = null");
            if (null != mCallback && !mUpdatesRegistered) {
                // A one-shot caller is answered from onLocationChanged once a single fix arrives.
                // answerCallback disconnects the client, which ends these updates.
                googleApiCall(LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,
                        LocationRequest.create().setPriority(getLocationPrio()), this),
                        statusResultCallback);
            }
        } else {
            new StringBuilder("- location = ")
                    .append(location.toString());

            // The first fix found here goes through onLocationChanged so it is stored, weather is
            // requested and, in fast mode, the slow request is installed.
            if (null == mLastLocation) {
                onLocationChanged(location);
            }
            // onLocationChanged may already have answered and cleared mCallback, so this runs only
            // when a fix was already cached.
            if (null != mCallback) {
                answerCallback(location);
            }
        }

        return location;
    }

    private void answerCallback(Location location) {
        // The field is cleared before the call, so a callback that calls requestLocation again
        // installs a new one that is not wiped afterwards.
        Callback callback = mCallback;
        mCallback = null;
        callback.onResult(location);
        // A one-shot caller is answered and the client disconnected right after, unless updates
        // from register are active.
        if (!mUpdatesRegistered) {
            googleApiClient.disconnect();
        }
    }

    int getLocationPrio() {
        // The mode follows the provider name of the last fix, e.g. "ios-relay" gives HIGH_ACCURACY
        // and "fused" gives NO_POWER; with no fix the previous value stays.
        if (mLastLocation != null && mLastLocation.getProvider() != null) {
            isPairedWithIos = mLastLocation.getProvider().contains("ios");
        }

        new StringBuilder("- isPairedWithIos = ")
                .append(isPairedWithIos)
                .append(" -> use ")
                .append(isPairedWithIos
                        ? "PRIORITY_HIGH_ACCURACY"
                        : "PRIORITY_NO_POWER");

        return isPairedWithIos
                ? LocationRequest.PRIORITY_HIGH_ACCURACY
                : LocationRequest.PRIORITY_NO_POWER;
    }

    @Override
    public void onConnected(Bundle bundle) {
        super.onConnected(bundle);

        // A pending register wins; a one-shot caller set at the same time is answered later from
        // onLocationChanged.
        if (mRequestLocation) {
            register();
        } else if (null != mCallback) {
            getLocation();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        // A fix has arrived, so the pending 30-second timeout is cancelled.
        if (mRequestTimeoutHandler != null) {
            // stop time out
            mRequestTimeoutHandler.removeMessages(MsgCoalesceHandler.MSG_GENERIC);
        }
        // The weather request reads the location from the prefs.
        LocationUtils.storeLocation(context, location.getLatitude(), location.getLongitude());

        if (mLastLocation == null) {
            mLastLocation = location;
            new StringBuilder("- onLocationChanged: use slow interval: ").append(mLastLocation);
            WeatherDataAcquirer.getInstance().requestWeatherNow();

            if (useFastInitialInterval) {
                // The fast request is removed before the slow one is added, so only one request
                // stays active for this listener.
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);

                LocationRequest request = LocationRequest.create()
                        .setPriority(getLocationPrio())
                        //always use slow interval
                        .setInterval(INTERVAL)
                        .setSmallestDisplacement(DISPLACEMENT);

                googleApiCall(LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, request, this),
                        statusResultCallback);
            }

        } else {
            mLastLocation = location;
            new StringBuilder("- onLocationChanged ").append(mLastLocation);
        }
        // Any waiting one-shot caller is answered with the fix just received.
        if (null != mCallback) {
            answerCallback(location);
        }
    }

    @Override
    public void onReceive(int msg) {
        // Runs 30 seconds after a successful request that has produced no fix yet.
        if (msg != MsgCoalesceHandler.MSG_GENERIC) {
            Log.w(TAG, "Invalid handler msg " + msg);
            return;
        }

        // no response for 30 sec
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

        // With still no location, unregister disconnects so a later register starts a fresh
        // session.
        if (null == mLastLocation) {
            // no last location, something is wrong, stop and retry with new session.
            unregister();
        }
    }

    /**
     * Returns false only without location permission; otherwise true, either after starting a
     * connect that re-runs register from onConnected or after requesting updates.
     */
    public boolean register() {
        if (!LocationUtils.checkForLocationPermission(context)) {
            return false;
        }

        if (!googleApiClient.isConnected()) {
            mRequestLocation = true;
            googleApiClient.connect();
            return true;
        }

        LocationRequest request = LocationRequest.create()
                .setPriority(getLocationPrio());

        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

        if (mLastLocation == null && useFastInitialInterval) {
            //a fast short lived location request to check if Fused location service has a valid location
            LocationRequest fastRequest = request.setInterval(2 * 1000L);
            fastRequest.setFastestInterval(1000L);
        } else {
            new StringBuilder("register: use slow interval. mLastLocation=")
                    .append(mLastLocation == null ?"null" : mLastLocation.toString());
            request.setInterval(INTERVAL)
                    .setSmallestDisplacement(DISPLACEMENT);
        }

        googleApiCall(LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, request, this),
                statusResultCallback);
        // Set as soon as the request is sent, before its status arrives.
        mUpdatesRegistered = true;
        return true;
    }

    public void requestLocation(Callback callback) {
        // A null callback is ignored; a new one replaces any earlier pending callback.
        if(null == callback) return;

        mCallback = callback;

        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
        } else {
            getLocation();
        }
    }

    /**
     * Cancels the timeout and clears the update flag; when connected, it removes updates and
     * disconnects, otherwise it only drops a pending register so onConnected will not start one.
     */
    public void unregister() {
        if (mRequestTimeoutHandler != null) {
            mRequestTimeoutHandler.removeMessages(MsgCoalesceHandler.MSG_GENERIC);
        }
        mUpdatesRegistered = false;
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        } else if (mRequestLocation) {
            mRequestLocation = false;
        }
    }

    /**
     * Callback for the result from requesting location updates
     */
    class StatusResultCallback implements ResultCallback<Status> {

        @Override
        public void onResult(Status status) {
            // The pending register has its answer, so getLocation may poll again.
            mRequestLocation = false;
            if (status.isSuccess()) {
                if (mLastLocation == null) {
                    //hasn't received location from the fast interval register

                    if (mRequestTimeoutHandler == null) {
                        mRequestTimeoutHandler = new MsgCoalesceHandler<>(LocationManager.this);
                    }

                    // time out for 30 seconds
                    mRequestTimeoutHandler.send(MsgCoalesceHandler.MSG_GENERIC, 30 * 1000);
                }
            } else {
                Log.e(TAG, "Failed in requesting location, status code: "
                        + status.getStatusCode() + ", message: " + status.getStatusMessage());
                // TODO: handle SECURITY_EXCEPTION here, or else APP crashes.
            }
        }
    }

    public interface Callback {
        void onResult(Location location);
    }
}
