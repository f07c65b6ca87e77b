// Stand-in for Play services' GoogleApiClient (play-services-base), which connects to the Play
// services app. There is none here: the APIs are served by the stand-ins in this tree, so a client
// with its APIs added always connects. As with Play services, connect() answers later, on the main
// thread, and blockingConnect() at once.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final Set<Api> apis = new HashSet<>();
        /**
         * Scopes are collected but never read, so none is requested or granted, unlike Play
         * services, which asks the user for them.
         */
        private final Set<Scope> scopes = new HashSet<>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        /**
         * Kept but never passed to the client, while Play services connects with the account of
         * that name.
         */
        private String accountName;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        /** Every API is available here, so this adds it like addApi. */
        public Builder addApiIfAvailable(Api api, Scope... scopes) {
            apis.add(api);
            for (Scope scope : scopes) {
                this.scopes.add(scope);
            }
            return this;
        }

        public Builder addScope(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public Builder setAccountName(String accountName) {
            this.accountName = accountName;
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        /** A stand-in client never fails to connect, so the listener is never called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            if (apis.isEmpty()) {
                throw new IllegalStateException("must call addApi() to add at least one API");
            }
            return new GoogleApiClient(this);
        }
    }

    private final Context context;
    private final Set<Api> apis;
    private final List<ConnectionCallbacks> callbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean connected;
    private volatile boolean connecting;

    GoogleApiClient(Builder builder) {
        context = builder.context;
        apis = new HashSet<>(builder.apis);
        callbacks = new ArrayList<>(builder.callbacks);
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connecting) {
                    onConnectionMade();
                }
            }
        });
    }

    /**
     * The timeout and unit are ignored since the stub connects at once; Play services waits at
     * most that long.
     */
    public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
        if (!connected) {
            onConnectionMade();
        }
        return ConnectionResult.RESULT_SUCCESS;
    }

    private void onConnectionMade() {
        connecting = false;
        connected = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) {
                    callback.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public ConnectionResult getConnectionResult(Api api) {
        if (!apis.contains(api)) {
            throw new IllegalArgumentException(api + " was never registered with GoogleApiClient");
        }
        return connected ? ConnectionResult.RESULT_SUCCESS : new ConnectionResult(ConnectionResult.CANCELED);
    }
}
