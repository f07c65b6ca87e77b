package com.solrerio.common.data;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solrerio.common.Utils;

/**
 * One place for the data a face shows: the shared Gson of the saved styles and weather, and the
 * device's alarm, battery, moon phase and step count.
 */
public class DataAcquirer {
    /**
     * This is created lazily on the first getInstance.
     */
    private static DataAcquirer instance;

    /**
     * Serialises only the fields marked @Expose.
     */
    public final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /**
     * Synchronized so two threads can't each create an instance.
     */
    public static synchronized DataAcquirer getInstance() {
        if (instance == null) {
            instance = new DataAcquirer();
        }
        return instance;
    }

    public static String getVersionStr(Context context) {
        return Utils.getVersionStr(context);
    }

    /**
     * The time of the next alarm in milliseconds, or 0 when none is set.
     */
    public static long getAlarm(Context context) {
        // getNextAlarmClock exists from API 21; isAlarmSupported tells callers whether this can
        // run.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        AlarmManager.AlarmClockInfo next = alarmManager.getNextAlarmClock();
        return next == null ? 0 : next.getTriggerTime();
    }

    /**
     * The battery's charge from 0 to 1, read from the sticky battery broadcast.
     */
    public static float getBatteryLevel(Context context) {
        // A null receiver only returns the last sticky battery intent, so nothing is registered
        // and nothing needs unregistering.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        // A missing scale counts as 100, and a scale of 0 or less gives 0 instead of dividing by
        // zero. Example: level 45 at scale 100 gives 0.45.
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return scale > 0 ? (float) level / scale : 0;
    }

    public static int getMoonPhaseIndex() {
        return MoonPhase.calcPhaseIndex();
    }

    /**
     * The step counter's count; the first call starts listening to the sensor.
     */
    public static int getStepCount(Context context) {
        SensorDataProvider provider = SensorDataProvider.getInstance();
        // mCallback null is taken to mean init hasn't run. The no-op callback only starts the
        // sensor, and the count is read through stepCount() here.
        if (provider.mCallback == null) {
            provider.init(context, stepCount -> { });
        }
        return provider.stepCount();
    }

    /**
     * The next alarm is known from API 21 on.
     */
    public static boolean isAlarmSupported() {
        // Callers check this before getAlarm on older devices.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }
}
