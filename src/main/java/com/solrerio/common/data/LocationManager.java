package com.solrerio.common.data;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.f;
import com.google.android.gms.common.api.k;
import com.google.android.gms.common.internal.af;
import com.google.android.gms.common.internal.i;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.c_2;
import com.google.android.gms.location.d_2;

import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

public class LocationManager extends GoogleClientHelper implements MsgCoalesceHandler.Callback, c_2 {

    /**
     * Minimum displacement of 1000 meters between slow-interval updates.
     */
    static final float DISPLACEMENT = 1000F;
    /**
     * 60000 ms x 60 x 8 = 28,800,000 ms, eight hours between updates.
     */
    static final long INTERVAL = 60000 * 60 * 8; //8 hours
    static boolean useFastInitialInterval = true;
    private static LocationManager instance;
    boolean isPairedWithIos = true;
    Callback mCallback;
    Location mLastLocation;
    boolean mRequestLocation;
    StatusResultCallback statusResultCallback = new StatusResultCallback();
    private MsgCoalesceHandler<LocationManager> mRequestTimeoutHandler;
    Context context;

    LocationManager(Context applicationContext) {
        this.context = applicationContext.getApplicationContext();
        this.getGoogleApiClient(context);
    }

    public static LocationManager getInstance(Context applicationContext) {

        if (null == instance) {
            instance = new LocationManager(applicationContext);
        }
        return instance;
    }

    public Location blockGetLocation() {

        mCallback = null;
        if (!googleApiClient.d()) {
            // Waits up to one second for a blocking connect; failure gives null instead of a
            // location.
            if (!googleApiClient.a(1000L, TimeUnit.MILLISECONDS).b()) {
                return null;
            }
        }

        return getLocation();
    }

    @Override
    protected f.a_2 build(f.a_2 builder) {
        a_2<Object> api = d_2.a;
        af.a(api, "Api must not be null");
        builder.c.put(api, null);
        HashSet impliedScopes = new HashSet<>(Collections.emptyList());
        builder.b.put(api, new i.b_2(impliedScopes));
        return builder;
    }

    public Location getCacheLocation() {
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
        if (!googleApiClient.d()) {
            return null;
        }

        // Ignore location polling request when mRequestLocation flag is on.
        if (mRequestLocation) {
            return null;
        }

        Location location = d_2.b.a(googleApiClient);

        if (location == null) {
            Log.w(TAG, "- location = null");
        } else {
            new StringBuilder("- location = ")
                    .append(location.toString());

            // The first known location goes through onLocationChanged so the switch to the slow
            // interval and the weather request happen once.
            if (null == mLastLocation) {
                onLocationChanged(location);
            }
            if (null != mCallback) {
                mCallback.onResult(location);
                // A one-shot caller is answered and the client disconnected right after.
                googleApiClient.c();
            }
        }

        return location;
    }

    int getLocationPrio() {
        if (mLastLocation != null && mLastLocation.getProvider() != null) {
            // The iOS flag keeps its last value when there is no location or provider.
            isPairedWithIos = mLastLocation.getProvider().contains("ios");
        }

        new StringBuilder("- isPairedWithIos = ")
                .append(isPairedWithIos)
                .append(" -> use ")
                .append(isPairedWithIos
                        ? "PRIORITY_HIGH_ACCURACY"
                        : "PRIORITY_NO_POWER");

        // 100: high accuracy, 105: no power
        return isPairedWithIos
                ? 100
                : 105;
    }

    @Override
    public void onConnected(Bundle bundle) {
        super.onConnected(bundle);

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
        if (mRequestTimeoutHandler != null) {
            // stop time out
            mRequestTimeoutHandler.removeMessages(100);
        }
        // The weather request reads the location from the prefs.
        LocationUtils.storeLocation(context, location.getLatitude(), location.getLongitude());

        if (mLastLocation == null) {
            mLastLocation = location;
            new StringBuilder("- onLocationChanged: use slow interval: ").append(mLastLocation);
            WeatherDataAcquirer.getInstance().requestWeatherNow();

            // Removes the current updates and reissues them at the slow interval and displacement,
            // after the first fix only.
            if (useFastInitialInterval) {
                d_2.b.a(googleApiClient, this);

                LocationRequest request = LocationRequest.a()
                        .a(getLocationPrio())
                        //always use slow interval
                        .a(INTERVAL);
                request.c = DISPLACEMENT;

                googleApiCall(d_2.b.a(googleApiClient, request, this),
                        statusResultCallback);
            }

        } else {
            mLastLocation = location;
            new StringBuilder("- onLocationChanged ").append(mLastLocation);
        }
    }

    @Override
    public void onReceive(int msg) {
        if (msg != 100) { // TODO: add constants
            Log.w(TAG, "Invalid handler msg " + msg);
            return;
        }

        // no response for 30 sec
        mLastLocation = d_2.b.a(googleApiClient);

        if (null == mLastLocation) {
            // no last location, something is wrong, stop and retry with new session.
            unregister();
        }
    }

    public boolean register() {
        if (!LocationUtils.checkForLocationPermission(context)) {
            return false;
        }

        // When offline, sets mRequestLocation so onConnected calls register again after the
        // connection completes.
        if (!googleApiClient.d()) {
            mRequestLocation = true;
            googleApiClient.b();
            return true;
        }

        LocationRequest request = LocationRequest.a()
                .a(getLocationPrio());

        mLastLocation = d_2.b.a(googleApiClient);

        // With no cached fix, asks for 2-second updates with a 1-second fastest interval and the
        // flag and value set below.
        if (mLastLocation == null && useFastInitialInterval) {
            //a fast short lived location request to check if Fused location service has a valid location
            LocationRequest fastRequest = request.a(2 * 1000L);
            LocationRequest.b(1000L);
            fastRequest.b = true;
            fastRequest.a = 1000;
        } else {
            new StringBuilder("register: use slow interval. mLastLocation=")
                    .append(mLastLocation == null ?"null" : mLastLocation.toString());
            request.a(INTERVAL)
                    .c = DISPLACEMENT;
        }

        googleApiCall(d_2.b.a(googleApiClient, request, this),
                statusResultCallback);
        return true;
    }

    public void requestLocation(Callback callback) {
        if(null == callback) return;

        mCallback = callback;

        if (!googleApiClient.d()) {
            googleApiClient.b();
        } else {
            getLocation();
        }
    }

    public void unregister() {
        if (googleApiClient != null && googleApiClient.d()) {
            // Removes updates before disconnecting; when offline, only the pending-register flag
            // is cleared.
            d_2.b.a(googleApiClient, this);
            googleApiClient.c();
        } else if (mRequestLocation) {
            mRequestLocation = false;
        }
    }

    /**
     * Callback for the result from requesting location updates
     */
    class StatusResultCallback implements k<Status> {

        @Override
        public void onResult(Status status) {
            // Clears the pending flag whatever the outcome so getLocation polling is allowed
            // again.
            mRequestLocation = false;
            if (status.c()) {
                // Arms the 30-second timeout only while no fix has arrived; handled in onReceive.
                if (mLastLocation == null) {
                    //hasn't received location from the fast interval register

                    if (mRequestTimeoutHandler == null) {
                        mRequestTimeoutHandler = new MsgCoalesceHandler<>(LocationManager.this);
                    }

                    // time out for 30 seconds
                    mRequestTimeoutHandler.send(100, 30 * 1000);
                }
            } else {
                Log.e(TAG, "Failed in requesting location, status code: "
                        + status.g + ", message: " + status.h);
                // TODO: handle SECURITY_EXCEPTION here, or else APP crashes.
            }
        }
    }

    public interface Callback {
        void onResult(Location location);
    }
}
