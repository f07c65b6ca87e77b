package com.solrerio.common.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.solrerio.common.system.SystemProperty;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.f;
import com.google.android.gms.common.api.k;
import com.google.android.gms.common.api.l;
import com.google.android.gms.common.internal.af;
import com.google.android.gms.common.n;
import com.google.android.gms.fitness.response.a_2;
import com.google.android.gms.fitness.response.b_2;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.c_2;
import com.google.android.gms.fitness.data.d_2;
import com.google.android.gms.fitness.e;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GoogleFitDataProvider extends GoogleClientHelper {

    private static final String AUTH_PENDING = "auth_state_pending";
    private static final String TAG = "GoogleFitDataProvider";
    // request code to launch when user interaction is needed
    private static final int REQUEST_OAUTH = 1;

    private static GoogleFitDataProvider instance;

    //region public static methods
    public static DataPoint getDataPoint(a_2 dataSetResult) {
        DataPoint dataPoint = null;

        // Returns null when the result is null, its status check fails, or the data set is empty;
        // only the first point is read.
        if (dataSetResult != null && dataSetResult.a.c()) {
            DataSet dataSet = dataSetResult.b;
            if (!dataSet.a()) {
                // TODO: need to validate the received datapoint, in case there's duplicated
                // data point for the same timestamp
                dataPoint = Collections.unmodifiableList(dataSet.b).get(0);
            }
        }

        return dataPoint;
    }

    public static int getGoal(b_2 dataSourcesResult) {
        List<d_2> dataSources = dataSourcesResult.a;
        // An empty source list and a list with no matching source both yield the same -10000
        // sentinel, so callers cannot tell them apart.
        if (dataSources.size() == 0) return -10000;

        for (int i = 0; i < dataSources.size(); i++) {
            d_2 mDS = dataSources.get(i);
            new StringBuilder().append(mDS.a()).append(" - ").append(mDS.toString());

            if (mDS.a == 1
                && mDS.b().a.equalsIgnoreCase(DataType.a.ai)) {
                new StringBuilder("step goal = ").append(mDS.b().b);
                return (int) mDS.b().b;

            }
        }

        return -10000;
    }

    /**
     * Lazily created and not synchronized, so concurrent first calls could each build an instance.
     */
    public static final GoogleFitDataProvider getInstance() {
        if (null == instance) {
            instance = new GoogleFitDataProvider();
        }

        return instance;
    }

    public static int getStepCount(a_2 dataSetResult) {
        DataPoint dataPoint = getDataPoint(dataSetResult);

        // -1 means no data point was available, distinct from -2 returned by
        // blockGetDailyStepCount when connecting fails.
        if (null == dataPoint) return -1;

        return dataPoint.a(c_2.d).a();
    }

    public static long getTimestamp(a_2 dataSetResult) {
        DataPoint dataPoint = getDataPoint(dataSetResult);

        // The data point time is held in nanoseconds and converted to milliseconds; a missing
        // point gives 0 rather than a time.
        return dataPoint == null ? 0 : TimeUnit.MILLISECONDS.convert(dataPoint.b,
                TimeUnit.NANOSECONDS);
    }
    //endregion

    Context context;
    k<a_2> mStepCountCallback;
    l<b_2> mGoalCallback;

    public boolean authInProgress = false;
    public long timeStamp;

    private void subscribeToSteps() {
        com.google.android.gms.fitness.c_2.e.a(googleApiClient,
                DataType.a)
                .a(new k<Status>() {
                    @Override
                    public void onResult(Status status) {
                        if (status.c()) {
                            // Status code -5001 is treated as still successful here; both branches
                            // take no action.
                            if (status.g == -5001) {
                                // subscription already existed
                            } else {
                                // newly subscribed
                            }
                        } else {
                            Log.i(TAG, "There was a problem subscribing.");
                        }
                    }
                });
    }

    public int blockGetDailyStepCount() {
        // Clears any pending async callback so readDailyStepCount delivers nothing to a stale
        // caller; the result is returned directly instead.
        mStepCountCallback = null;

        if (!blockConnect()) {
            return -2;
        }

        a_2 dataSetResult = readDailyStepCount();
        int stepCount = getStepCount(dataSetResult);
        // Disconnects after the synchronous read, so the next request must connect again.
        googleApiClient.c();

        return stepCount;
    }

    @Override
    protected f.a_2 build(f.a_2 builder) {
        builder.a((com.google.android.gms.common.api.a_2) com.google.android.gms.fitness.c_2.h)
                .a((com.google.android.gms.common.api.a_2) com.google.android.gms.fitness.c_2.d)
                .a((com.google.android.gms.common.api.a_2) com.google.android.gms.fitness.c_2.j_3);

        // Reads context, which is only set once getGoogleApiClient or buildFitnessClient has run;
        // before that it is null.
        boolean isChinaLE = SystemProperty.getInstance().isChinaLE(context);
        // China LE devices use the "none" account name
        builder.a(isChinaLE ? "none"
                : "<<default account>>");

        return builder;
    }

    public void buildFitnessClient(Context context, String accountName) {

        // Stores the application context, so the Activity checks in onConnectionFailed never match
        // through this path.
        this.context = context.getApplicationContext();

        f.a_2 builder = new f.a_2(context)
                .a((com.google.android.gms.common.api.a_2) com.google.android.gms.fitness.c_2.h);
        Scope scope = com.google.android.gms.fitness.c_2.p;
        af.a(scope, "Scope must not be null");
        builder.a.add(scope);

        // A null or empty account name falls back to the default account.
        if (accountName != null && accountName.length() > 0) {
            builder.a(accountName);
        } else {
            builder.a("<<default account>>");
        }

        googleApiClient = builder
                .a((f.b_2) this)
                .a((f.c_2) this)
                .a();
    }

    @Override
    public f getGoogleApiClient(Context context) {
        this.context = context.getApplicationContext();
        return super.getGoogleApiClient(context);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_OAUTH) {
            retryConnecting();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        super.onConnected(bundle);
        // Reads and subscribes only when an async step request is pending; a pending goal request
        // is not served here.
        if (mStepCountCallback != null) {
            readDailyStepCount();
            subscribeToSteps();
        }
    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.b_2 result) {
        super.onConnectionFailed(result);

        // Tells the waiting caller of failure with a null result and clears it so it is notified
        // only once.
        if (mStepCountCallback != null) {
            mStepCountCallback.onResult(null);
            mStepCountCallback = null;
        }

        if (!result.a()) {
            // Show the localized error dialog
            if (context instanceof Activity) {
                Activity hostActivity = (Activity) context;

                Dialog dialog = n.a(result.b, hostActivity);
                dialog.show();
            }
            return;
        }
        // The failure has a resolution. Resolve it.
        // Called typically when the app is not yet authorized, and an
        // authorization dialog is displayed to the user.
        if (authInProgress) {
            return;
        }

        try {
            authInProgress = true;

            if (context instanceof Activity) {
                Activity hostActivity = (Activity) context;
                // Always true here, since the non-resolvable case returned above.
                if (result.a()) {
                    hostActivity.startIntentSenderForResult(result.c.getIntentSender(), REQUEST_OAUTH, null, 0, 0, 0);
                }
            }
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "Exception while starting resolution activity", e);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Avoid re-entry, if already in auth process. Allow pass-through only if not in auth
        // process.
        if (savedInstanceState != null) {
            authInProgress = savedInstanceState
                    .getBoolean(AUTH_PENDING, false);
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(AUTH_PENDING, authInProgress);
    }

    void readCurrentGoals() {
        // TODO: need to handle request timeout or failure.
        e client = com.google.android.gms.fitness.c_2.k;
        f apiClient = this.googleApiClient;
        com.google.android.gms.fitness.a.a_2.a_3 builder = new com.google.android.gms.fitness.a.a_2.a_3();
        DataType dataType = DataType.a;
        af.a(dataType, "Attempting to use a null data type");
        if (!builder.a.contains(dataType)) {
            builder.a.add(dataType);
        }
        af.a(!builder.a.isEmpty(), "At least one data type should be specified.");

        googleApiCall(client.a(apiClient, new com.google.android.gms.fitness.a.a_2(builder, (byte) 0)), mGoalCallback);
        // The callback is used once and cleared, so every goal request must pass a new one.
        mGoalCallback = null;
    }

    a_2 readDailyStepCount() {

        // Records when the read was issued, not when data arrived.
        timeStamp = System.currentTimeMillis();
        a_2 dataSetResult = googleApiCall(com.google.android.gms.fitness.c_2.i.a(googleApiClient,
                DataType.a), mStepCountCallback);

        // Cleared after the call so onConnected will not read again for the same request.
        mStepCountCallback = null;
        return dataSetResult;
    }

    public void requestDailyStepCount(Context applicationContext, k<a_2> stepCountCallback) {

        mStepCountCallback = stepCountCallback;

        getGoogleApiClient(applicationContext);
        // When not yet connected, the read happens later from onConnected using the stored
        // callback.
        if (!googleApiClient.d()) {
            googleApiClient.b();
        } else {
            readDailyStepCount();
        }
    }

    public void requestStepGoal(Context applicationContext, l<b_2> goalCallback) {
        mGoalCallback = goalCallback;
        // A null context skips client setup, so googleApiClient must already exist from an earlier
        // call.
        if(applicationContext != null) {
            getGoogleApiClient(applicationContext);
        }
        if (!googleApiClient.d()) {
            googleApiClient.b();
        } else {
            readCurrentGoals();
        }
    }

    /**
     * Runs after the authorization activity returns, whatever its result, and reconnects only if
     * not already connecting.
     */
    private void retryConnecting() {
        authInProgress = false;
        if (!googleApiClient.e()) {
            googleApiClient.b();
        }
    }
}
