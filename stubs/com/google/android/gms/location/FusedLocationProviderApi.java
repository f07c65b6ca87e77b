// Stand-in for Play services' FusedLocationProviderApi (play-services-location). Play services fuses
// the watch's and the phone's fixes; here the fixes are the ones Android's LocationManager has (its
// last known fixes, and the ones its providers report while updates are requested), handed on to
// the listener on the looper of the thread that asked, as Play services does.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> registered = new HashMap<>();

    FusedLocationProviderApi() {
    }

    private static android.location.LocationManager locationManager(GoogleApiClient client) {
        return (android.location.LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest of the fixes Android's providers last had, or null. */
    public Location getLastLocation(GoogleApiClient client) {
        android.location.LocationManager manager = locationManager(client);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    public synchronized PendingResult<Status> requestLocationUpdates(final GoogleApiClient client,
            LocationRequest request, final LocationListener listener) {
        removeLocationUpdates(client, listener);
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        final android.location.LocationManager manager = locationManager(client);
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Disconnecting the client ends its updates, as in Play services.
                if (client.isConnected()) {
                    listener.onLocationChanged(location);
                } else {
                    manager.removeUpdates(this);
                }
            }
        };
        // No-power requests take only the fixes other apps cause; the others use every provider.
        for (String provider : manager.getProviders(true)) {
            if (request.getPriority() != LocationRequest.PRIORITY_NO_POWER
                    || provider.equals(android.location.LocationManager.PASSIVE_PROVIDER)) {
                // Android's provider gets the fastest interval as its minimum time. So fixes may
                // come that often, even when the request's interval is longer, which Play services
                // would not do.
                manager.requestLocationUpdates(provider, request.getFastestInterval(),
                        request.getSmallestDisplacement(), forward, looper);
            }
        }
        registered.put(listener, forward);
        final Location last = getLastLocation(client);
        if (last != null) {
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    if (client.isConnected() && registered.containsKey(listener)) {
                        listener.onLocationChanged(last);
                    }
                }
            });
        }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    public synchronized PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = registered.remove(listener);
        if (forward != null) {
            locationManager(client).removeUpdates(forward);
        }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }
}
