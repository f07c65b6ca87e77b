/*
 * Reads the daily step total and the current step goal through a Google Play services client,
 * either blocking or through caller callbacks. requestDailyStepCount and requestStepGoal park the
 * caller's callback in a field and connect the shared client if needed. onConnected then issues
 * each read whose callback is set, and each read clears its field after handing it to
 * googleApiCall. The static helpers turn a returned result into a step count, timestamp or goal,
 * with sentinel numbers for missing data. A connection failure shows an error dialog or starts a
 * resolution guarded by authInProgress, and onActivityResult retries the connection.
 */
package com.solrerio.common.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.solrerio.common.system.SystemProperty;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.ResultCallbacks;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.GoalsApi;
import com.google.android.gms.fitness.b.a_2;
import com.google.android.gms.fitness.b.b_2;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Goal;
import com.google.android.gms.fitness.request.GoalsReadRequest;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GoogleFitDataProvider extends GoogleClientHelper {

    /**
     * Key under which authInProgress is written to, and restored from, the saved state bundle.
     */
    private static final String AUTH_PENDING = "auth_state_pending";
    private static final String TAG = "GoogleFitDataProvider";
    // request code to launch when user interaction is needed
    private static final int REQUEST_OAUTH = 1;

    /**
     * Created lazily by getInstance; callbacks and the client live on this one object, so a new
     * request replaces any pending callback of the same kind.
     */
    private static GoogleFitDataProvider instance;

    //region public static methods
    public static DataPoint getDataPoint(a_2 dataSetResult) {
        DataPoint dataPoint = null;

        // A point is taken only when the result is non-null, its a field reports success and its
        // DataSet b holds at least one point; otherwise null is returned.
        if (dataSetResult != null && dataSetResult.a.isSuccess()) {
            DataSet dataSet = dataSetResult.b;
            if (!dataSet.isEmpty()) {
                // TODO: need to validate the received datapoint, in case there's duplicated
                // data point for the same timestamp
                dataPoint = dataSet.getDataPoints().get(0);
            }
        }

        return dataPoint;
    }

    /**
     * Returns the value of the first goal with objective type 1 whose metric data type matches the
     * step-delta type by case-insensitive name; an empty list or no match gives -10000.
     */
    public static int getGoal(b_2 dataSourcesResult) {
        List<Goal> dataSources = dataSourcesResult.a;
        if (dataSources.size() == 0) return -10000;

        for (int i = 0; i < dataSources.size(); i++) {
            Goal mDS = dataSources.get(i);
            new StringBuilder().append(mDS.getActivityName()).append(" - ").append(mDS.toString());

            if (mDS.getObjectiveType() == 1
                && mDS.getMetricObjective().getDataTypeName().equalsIgnoreCase(DataType.TYPE_STEP_COUNT_DELTA.getName())) {
                new StringBuilder("step goal = ").append(mDS.getMetricObjective().getValue());
                // The cast truncates, so a goal value of 7500.9 returns 7500.
                return (int) mDS.getMetricObjective().getValue();

            }
        }

        return -10000;
    }

    public static final GoogleFitDataProvider getInstance() {
        // The first call creates the instance and later calls return that same object.
        if (null == instance) {
            instance = new GoogleFitDataProvider();
        }

        return instance;
    }

    public static int getStepCount(a_2 dataSetResult) {
        DataPoint dataPoint = getDataPoint(dataSetResult);

        // -1 means no data point, which keeps it apart from a real count of zero;
        // blockGetDailyStepCount uses -2 for a failed connection.
        if (null == dataPoint) return -1;

        return dataPoint.getValue(Field.FIELD_STEPS).asInt();
    }

    public static long getTimestamp(a_2 dataSetResult) {
        DataPoint dataPoint = getDataPoint(dataSetResult);

        // 0 stands for no available data point.
        return dataPoint == null ? 0 : dataPoint.getTimestamp(TimeUnit.MILLISECONDS);
    }
    //endregion

    Context context;
    /**
     * Set by requestDailyStepCount and used for one read only; while non-null, onConnected reads
     * and subscribes, and onConnectionFailed answers it with null.
     */
    ResultCallback<a_2> mStepCountCallback;
    /**
     * Set by requestStepGoal; while non-null, onConnected reads goals, and readCurrentGoals clears
     * it after handing it over.
     */
    ResultCallbacks<b_2> mGoalCallback;

    /**
     * Stops a second resolution from starting while one is underway; retryConnecting clears it.
     */
    public boolean authInProgress = false;
    /**
     * Wall-clock milliseconds of the latest daily-total read, taken just before the call.
     */
    public long timeStamp;

    private void subscribeToSteps() {
        // Result is only logged on failure; nothing else depends on it.
        Fitness.RecordingApi.subscribe(googleApiClient,
                DataType.TYPE_STEP_COUNT_DELTA)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        if (status.isSuccess()) {
                            if (status.getStatusCode() == -5001) {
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
        // Clearing the async callback first keeps this read from answering an earlier caller and
        // keeps onConnected from treating this connection as an async request.
        mStepCountCallback = null;

        if (!blockConnect()) {
            return -2;
        }

        a_2 dataSetResult = readDailyStepCount();
        int stepCount = getStepCount(dataSetResult);
        // The client is disconnected after every blocking read, whatever the count.
        googleApiClient.disconnect();

        return stepCount;
    }

    @Override
    protected GoogleApiClient.Builder build(GoogleApiClient.Builder builder) {
        // History, recording and goals APIs match the daily-total read, the step subscription and
        // the goal read in this class.
        builder.addApi(Fitness.HISTORY_API)
                .addApi(Fitness.RECORDING_API)
                .addApi(Fitness.GOALS_API);

        boolean isChinaLE = SystemProperty.getInstance().isChinaLE(context);
        // China LE devices use the "none" account name
        builder.setAccountName(isChinaLE ? "none"
                : "<<default account>>");

        return builder;
    }

    /**
     * Builds a client with only the history API and the activity read-write scope, using the given
     * account or the default account string when it is null or empty, and registers this object
     * for connection events.
     */
    public void buildFitnessClient(Context context, String accountName) {

        this.context = context.getApplicationContext();

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context)
                .addApi(Fitness.HISTORY_API)
                .addScope(Fitness.SCOPE_ACTIVITY_READ_WRITE);

        if (accountName != null && accountName.length() > 0) {
            builder.setAccountName(accountName);
        } else {
            builder.setAccountName("<<default account>>");
        }

        googleApiClient = builder
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    public GoogleApiClient getGoogleApiClient(Context context) {
        // Stored before delegating, since build() reads this field for the account check.
        this.context = context.getApplicationContext();
        return super.getGoogleApiClient(context);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the resolution started with REQUEST_OAUTH triggers a retry; the result code is not
        // checked.
        if (requestCode == REQUEST_OAUTH) {
            retryConnecting();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        super.onConnected(bundle);
        // Reads and subscribes when an async step request is pending, and reads goals when a goal
        // request is pending.
        if (mStepCountCallback != null) {
            readDailyStepCount();
            subscribeToSteps();
        }
        if (mGoalCallback != null) {
            readCurrentGoals();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        super.onConnectionFailed(result);

        // A pending step request is answered with null and cleared, so its caller hears of the
        // failure even if a resolution follows; a pending goal callback is left in place.
        if (mStepCountCallback != null) {
            mStepCountCallback.onResult(null);
            mStepCountCallback = null;
        }

        if (!result.hasResolution()) {
            // Show the localized error dialog
            if (context instanceof Activity) {
                Activity hostActivity = (Activity) context;

                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), hostActivity, 0);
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
            // Set before launching, so another failure during the resolution returns early instead
            // of opening a second dialog.
            authInProgress = true;

            if (context instanceof Activity) {
                Activity hostActivity = (Activity) context;
                if (result.hasResolution()) {
                    hostActivity.startIntentSenderForResult(result.getResolution().getIntentSender(), REQUEST_OAUTH, null, 0, 0, 0);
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

    /**
     * Builds a request for step-delta goals, hands its pending result and the goal callback to
     * googleApiCall, then clears the field so a later connection does not read goals again.
     */
    void readCurrentGoals() {
        // TODO: need to handle request timeout or failure.
        GoalsApi client = Fitness.GoalsApi;
        GoogleApiClient apiClient = this.googleApiClient;
        GoalsReadRequest request = new GoalsReadRequest.Builder().addDataType(DataType.TYPE_STEP_COUNT_DELTA).build();

        googleApiCall(client.readCurrentGoals(apiClient, request), mGoalCallback);
        mGoalCallback = null;
    }

    a_2 readDailyStepCount() {

        // Timestamp is captured just before the read is issued.
        timeStamp = System.currentTimeMillis();
        a_2 dataSetResult = googleApiCall(Fitness.HistoryApi.readDailyTotal(googleApiClient,
                DataType.TYPE_STEP_COUNT_DELTA), mStepCountCallback);

        // Cleared after handing over, so a reconnection without a new request skips the read.
        mStepCountCallback = null;
        return dataSetResult;
    }

    /**
     * Stores the callback and makes sure a client exists; if it is not connected, onConnected
     * later reads and subscribes, otherwise the read runs at once without subscribing.
     */
    public void requestDailyStepCount(Context applicationContext, ResultCallback<a_2> stepCountCallback) {

        mStepCountCallback = stepCountCallback;

        getGoogleApiClient(applicationContext);
        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
        } else {
            readDailyStepCount();
        }
    }

    public void requestStepGoal(Context applicationContext, ResultCallbacks<b_2> goalCallback) {
        mGoalCallback = goalCallback;
        // A null context skips client setup, so an earlier client must already exist.
        if(applicationContext != null) {
            getGoogleApiClient(applicationContext);
        }
        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
        } else {
            readCurrentGoals();
        }
    }

    /**
     * Clears the auth flag and connects only when no attempt is in progress, so two connects are
     * never stacked.
     */
    private void retryConnecting() {
        authInProgress = false;
        if (!googleApiClient.isConnecting()) {
            googleApiClient.connect();
        }
    }
}
