/*
 * Tracks the device's wifi state by listening for connectivity broadcasts, and also answers direct
 * queries about wifi and the active network. A single lazily created instance keeps the last
 * observed DetailedState. That state is null until the first broadcast after subscribe, so
 * isConnected and isDisconnected both return false until then. subscribe registers the receiver
 * and a callback, and each matching broadcast with wifi info fires the callback before the state
 * comparison.
 */
package com.solrerio.common.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class WifiManager extends BroadcastReceiver {

    public interface Callback {
        void onConnectivityChange();
    }

    private static final String TAG = "WifiManager";

    Context mContext;
    Callback mCallback;
    IntentFilter mIntentFilter;

    NetworkInfo.DetailedState detailedState;
    ConnectivityManager connectivityManager;
    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static WifiManager instance;
    /**
     * Same string as ConnectivityManager.CONNECTIVITY_ACTION, which the filter uses.
     */
    public static final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

    WifiManager(Context context) {
        // Keeps the application context so the long-lived instance holds no shorter-lived context.
        mContext = context.getApplicationContext();
        connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        mIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    public static WifiManager getInstance(Context context) {
        if (instance == null) {
            instance = new WifiManager(context);
        }

        return instance;
    }

    NetworkInfo.DetailedState getDetailedState() {
        return detailedState;
    }

    public boolean isActiveNetworkConnected() {
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    boolean isConnected() {
        return detailedState != null && detailedState == NetworkInfo.DetailedState.CONNECTED;
    }

    boolean isDisconnected() {
        return detailedState != null && detailedState == NetworkInfo.DetailedState.DISCONNECTED;
    }

    boolean isWifiConnected() {
        // Queries the system each time instead of using the recorded broadcast state.
        NetworkInfo info = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (info != null) && (info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equalsIgnoreCase(CONNECTIVITY_CHANGE)) {
            NetworkInfo info = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(info == null) {
                return;
            }
            NetworkInfo.DetailedState conn = info.getDetailedState();
            // Fires on every broadcast, even when the wifi state is unchanged; the acquirer's
            // handler debounces these.
            if (mCallback != null) {
                mCallback.onConnectivityChange();
            }
            // Only a change of state is recorded and logged.
            if(detailedState != null && detailedState == conn) {
                return;
            }

            this.detailedState = conn;

            Log.i(TAG, "- wifi: " + detailedState.toString());
        }
    }

    void subscribe(Callback callback) {
        // Replaces any earlier callback.
        this.mCallback = callback;
        mContext.registerReceiver(this, mIntentFilter);
    }

    void unsubscribe() {
        try {
            // The IllegalArgumentException thrown when the receiver is not registered is ignored,
            // so calling without a prior subscribe has no effect.
            mContext.unregisterReceiver(this);
        } catch (IllegalArgumentException ignore) {
        }
    }
}
