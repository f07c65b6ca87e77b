package com.solrerio.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solrerio.common.system.SystemProperty;
import com.solrerio.common.system.SystemUtils;
import com.solrerio.common.util.Analytics;
import com.solrerio.wearables.hrm.engine.HeartRateComplicationService;

/**
 * Receiver for the boot event. Sets the analytics user properties and disables the heart rate
 * complication on devices without HR.
 */
public class OnBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("common/OnBootReceiver", "- onReceive " + ((intent == null) ? "" : intent.getAction()));

        // Runs on every boot, so the user properties are refreshed each time the device starts.
        Analytics.setUserProperties(context);

        // On devices without heart rate hardware the complication service is turned off, so it is
        // never offered. On devices that have it, this code leaves the component state as it is.
        if (!SystemProperty.hasHR(context)){
            SystemUtils.enableComponent(context, HeartRateComplicationService.class, false);
        }

        Log.i("common/OnBootReceiver", "- onReceive done");
    }
}
