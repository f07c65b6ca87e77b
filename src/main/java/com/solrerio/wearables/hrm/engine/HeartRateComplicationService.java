/*
 * Complication provider for heart rate. On activation it schedules the measuring job if the
 * body-sensor permission is held and no job is pending. On each update it builds short- or
 * long-text data from the stored average and measurement timestamp, and any other data type only
 * gets a noUpdateRequired call. Tapping the complication sends HeartRateToggleReceiver's broadcast
 * unless HeartRate is already running.
 */
package com.solrerio.wearables.hrm.engine;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Icon;
import android.support.v4.content.ContextCompat;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationProviderService;
import android.support.wearable.complications.ComplicationText;

import com.solrerio.wearables.hrm.engine.util.HeartRate;
import com.solrerio.wearables.hrm.engine.util.JobUtility;

import java.util.concurrent.TimeUnit;

public class HeartRateComplicationService extends ComplicationProviderService {

    private static final String TAG = "HRComplication";

    @Override
    public void onComplicationActivated(int complicationId, int type, ComplicationManager manager) {
        super.onComplicationActivated(complicationId, type, manager);

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BODY_SENSORS) == PackageManager.PERMISSION_GRANTED) {

            // Scheduling only when JobUtility.getPendingJobs returns null keeps a repeated
            // activation from scheduling again while a job is pending.
            if (JobUtility.getPendingJobs(this) == null) {
                JobUtility.scheduleJob(this);
            }
        }
    }

    @Override
    public void onComplicationUpdate(int complicationId, int dataType, ComplicationManager complicationManager) {

        SharedPreferences store = getSharedPreferences(getString(R.string.heartrate_values), Context.MODE_PRIVATE);

        long now = System.currentTimeMillis();
        long timestamp = store.getLong("timestamp", 0);
        // check if over 20 minutes (if valid)
        if (timestamp == 0
                || TimeUnit.MINUTES.toMillis(20) + timestamp < now) {
            timestamp = now;
        }

        // The complication id is the request code, so each complication has its own toggle
        // broadcast.
        PendingIntent intent = HeartRateToggleReceiver.getToggleIntent(this, complicationId);

        Icon tintedIcon = Icon.createWithResource(this, R.drawable.ic_heart_rate);

        ComplicationData complicationData = null;

        Icon leftIcon;
        // Defaults to 0 when nothing is stored; while HeartRate is running, -1 selects the reading
        // icon.
        int hr = store.getInt("average", 0);

        if (HeartRate.isRunning()){
            leftIcon = Icon.createWithResource(this, hr == -1 ? R.drawable.ic_heart_rate_reading : R.drawable.ic_heart_rate);
            // While measuring, the complication gets no tap action, so a running measurement
            // cannot be toggled again from it.
            intent = null;
        } else {
            leftIcon = Icon.createWithResource(this, R.drawable.ic_heart_rate);
        }

        switch (dataType) {
            case ComplicationData.TYPE_SHORT_TEXT: {
                // Short text shows the bpm string above 0, the placeholder below 0, and stays "--"
                // at exactly 0.
                String hrText = "--";
                if (hr > 0) {
                    hrText = getString(R.string.bpm, hr);
                } else if (hr < 0) {
                    hrText = getString(R.string.bpm_placeholder);
                }

                complicationData = new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                        .setShortText(ComplicationText.plainText(hrText))
                        .setIcon(leftIcon)
                        .setBurnInProtectionIcon(tintedIcon)
                        .setTapAction(intent)
                        .setShortTitle(hr > 0 && timestamp < now && !HeartRate.isRunning() ? new ComplicationText.TimeDifferenceBuilder()
                                .setReferencePeriodStart(timestamp)
                                .setReferencePeriodEnd(timestamp)
                                .setStyle(2)
                                .setSurroundingText(getString(R.string.ago))
                                .build() : ComplicationText.plainText(""))
                        .build();
            }
            break;

            case ComplicationData.TYPE_LONG_TEXT:
                // Long text has no "--" case: 0 and negative values both show the placeholder.
                String hrText = getString(R.string.bpm_placeholder);
                if (hr > 0) {
                    hrText = getString(R.string.bpm, hr);
                }

                complicationData = new ComplicationData.Builder(ComplicationData.TYPE_LONG_TEXT)
                        .setLongText(ComplicationText.plainText(hrText))
                        .setIcon(leftIcon)
                        .setBurnInProtectionIcon(tintedIcon)
                        .setTapAction(intent)
                        .setLongTitle(timestamp < now && !HeartRate.isRunning() ? new ComplicationText.TimeDifferenceBuilder()
                                .setReferencePeriodStart(timestamp)
                                .setReferencePeriodEnd(timestamp)
                                .setStyle(4)
                                .setSurroundingText(getString(R.string.ago))
                                .build() : ComplicationText.plainText(getString(R.string.bpm_placeholder)))
                        .build();
                break;
        }

        if (complicationData != null) {
            complicationManager.updateComplicationData(complicationId, complicationData);
        } else {

            // If no data is sent, we still need to inform the ComplicationManager, so
            // the update job can finish and the wake lock isn't held any longer than necessary.
            complicationManager.noUpdateRequired(complicationId);
        }
    }
}
