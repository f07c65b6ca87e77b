package com.solrerio.common.data;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.TimeUnit;

/**
 * The Google API client shared by the fitness, location and node helpers: built once (with the
 * Wearable API plus what build() adds), connected on demand, and calls made either blocking or
 * with a callback.
 */
public class GoogleClientHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    protected static final String TAG = "GoogleClientHelper";
    private static final long CONNECT_TIMEOUT_MS = 1000;

    /**
     * This stays null until getGoogleApiClient(Context) runs. blockConnect and the no-argument
     * getter need that call to have happened first.
     */
    protected GoogleApiClient googleApiClient;

    public GoogleApiClient getGoogleApiClient(Context context) {
        // The client is built once from the first caller's context. Later calls get the same
        // client whatever context they pass.
        if (googleApiClient == null) {
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context)
                    .addApi(Wearable.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this);
            // build() runs before the final build, so a subclass's APIs are on the client.
            googleApiClient = build(builder).build();
        }
        return googleApiClient;
    }

    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    /**
     * Lets a subclass add its APIs to the client before it is built.
     */
    protected GoogleApiClient.Builder build(GoogleApiClient.Builder builder) {
        return builder;
    }

    /**
     * Blocks until connected; call it off the main thread.
     */
    public boolean blockConnect() {
        if (googleApiClient.isConnected()) {
            return true;
        }
        // This waits one second at most. A timeout or failure gives an unsuccessful result, so it
        // returns false.
        ConnectionResult result = googleApiClient.blockingConnect(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        return result.isSuccess();
    }

    /**
     * Without a callback the call blocks and returns its result; with one, the result goes to the
     * callback and null is returned.
     */
    public <R extends Result> R googleApiCall(PendingResult<R> pendingResult, ResultCallback<? super R> callback) {
        if (callback == null) {
            // await blocks with no timeout, and the Play services library refuses it on the main
            // thread.
            return pendingResult.await();
        }
        // With a callback this returns at once, so a null return here does not mean failure.
        pendingResult.setResultCallback(callback);
        return null;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.i(TAG, "onConnected: " + getClass().getSimpleName());
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.w(TAG, "onConnectionFailed: " + result);
    }
}
