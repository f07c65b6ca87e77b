/*
 * Static entry point for wearable data. Alarm, battery, moon phase, step count and alarm support
 * pass straight through to DataAcquirer. The two event methods query CalendarEvent and turn an
 * empty result into null.
 */
package com.solrerio.common.data;

import android.content.Context;

import java.util.ArrayList;

public class WearableDataProvider {
    private static final String TAG = "WearableDataProvider";

    public static long getAlarm(Context context){
        return DataAcquirer.getAlarm(context);
    }

    public static float getBatteryLevel(Context context){
        return DataAcquirer.getBatteryLevel(context);
    }

    public static int getMoonPhaseIndex(){
        return DataAcquirer.getMoonPhaseIndex();
    }

    public static CalendarEvent getNextEvent(Context context){
        // The start time of -1 and the limit of 12 are passed unchanged to
        // CalendarEvent.getNextEvents, which decides what they select.
        long eventStartTime = -1L;
        int limit = 12;
        ArrayList events = CalendarEvent.getNextEvents(context, eventStartTime, limit);
        if(events == null || events.size() == 0){
            return  null;
        }

        // Takes the first element, relying on the order in which getNextEvents returns events.
        return (CalendarEvent) events.get(0);
    }

    public static ArrayList getRemainingEventsfortheDay(Context context, long eventStartTime, int limit){
        ArrayList events = CalendarEvent.getNextEventsfortheDay(context, eventStartTime, limit);
        // Callers get null, never an empty list, so they must null-check before iterating.
        if(events == null || events.size() == 0){
            return  null;
        }

        return events;
    }

    public static int getStepCount(Context context){
        return DataAcquirer.getStepCount(context);
    }

    public static boolean isAlarmSupported(){
        return DataAcquirer.isAlarmSupported();
    }



}
