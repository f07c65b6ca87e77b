package com.solrerio.common.data;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * An event of the watch's calendar, read from the calendar provider's instances.
 */
public class CalendarEvent {
    /**
     * The column order fixes the indexes 0 to 3 that query reads, so the two must change together.
     */
    private static final String[] PROJECTION = {
            CalendarContract.Instances.TITLE,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.ALL_DAY};

    public String title;
    public long begin;
    public long end;
    public boolean allDay;

    /**
     * Up to limit events starting from startTime (-1 for now) within the next week; null without
     * the calendar permission.
     */
    public static ArrayList getNextEvents(Context context, long startTime, int limit) {
        // The raw list holds CalendarEvent items. The window is one week from start, and limit
        // counts kept events, so a limit of 0 or less gives an empty list.
        long start = startTime < 0 ? System.currentTimeMillis() : startTime;
        return query(context, start, start + DateUtils.WEEK_IN_MILLIS, limit);
    }

    /**
     * Up to limit events from startTime (-1 for now) to the end of that day.
     */
    public static ArrayList getNextEventsfortheDay(Context context, long startTime, int limit) {
        // The day ends at 23:59:59 in the default time zone. The millisecond field is not reset,
        // so the end carries the start's milliseconds.
        long start = startTime < 0 ? System.currentTimeMillis() : startTime;
        Calendar endOfDay = Calendar.getInstance();
        endOfDay.setTimeInMillis(start);
        endOfDay.set(Calendar.HOUR_OF_DAY, 23);
        endOfDay.set(Calendar.MINUTE, 59);
        endOfDay.set(Calendar.SECOND, 59);
        return query(context, start, endOfDay.getTimeInMillis(), limit);
    }

    /**
     * Null means the permission is missing, while an empty list means nothing is in range; callers
     * must tell the two apart.
     */
    private static ArrayList query(Context context, long start, long end, int limit) {
        if (context.checkSelfPermission(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Uri.Builder uri = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // The Instances URI takes begin then end, in milliseconds, as path segments, so the order
        // of these two calls matters.
        ContentUris.appendId(uri, start);
        ContentUris.appendId(uri, end);
        ArrayList<CalendarEvent> events = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(uri.build(), PROJECTION, null, null,
                CalendarContract.Instances.BEGIN + " ASC")) {
            // A null cursor gives an empty list. Rows come sorted by BEGIN, so the events kept are
            // the earliest ones.
            while (cursor != null && cursor.moveToNext() && events.size() < limit) {
                CalendarEvent event = new CalendarEvent();
                event.title = cursor.getString(0);
                event.begin = cursor.getLong(1);
                event.end = cursor.getLong(2);
                // ALL_DAY holds 0 or 1.
                event.allDay = cursor.getInt(3) != 0;
                // Instances that began before the start time but still run are left out.
                if (event.begin >= start) {
                    events.add(event);
                }
            }
        }
        return events;
    }
}
