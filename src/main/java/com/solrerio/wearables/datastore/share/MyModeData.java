/*
 * ORMLite-mapped mode record holding a key, display name, start time in milliseconds, an active
 * flag, an optional link to a saved MyLookData with a separate id column, a new flag and a
 * creation date. The constructor sets the key, name and start time and stamps the creation date.
 * toString reduces the start time to whole minutes before formatting it through DatastoreUtil.
 */
package com.solrerio.wearables.datastore.share;

import android.content.Context;

import com.solrerio.wearables.common.util.DatastoreUtil;
import com.j256.ormlite.field.DatabaseField;

import java.util.Calendar;
import java.util.Date;

public class MyModeData {

    public static final String START_TIME_COLUMN_NAME = "Start Time";
    public static final String ACTIVE_COLUMN_NAME = "Active";
    public static final String DISPLAY_NAME_COLUMN_NAME = "Display Name";
    public static final String MODE_KEY_COLUMN_NAME = "Mode Key";
    public static final String IS_NEW_COLUMN_NAME = "Is New";
    public static final String DATE_CREATED_COLUMN_NAME = "Date Created";
    public static final String MY_LOOK_DB_ID_COLUMN_NAME = "My Look DbId";

    /**
     * Stays 0 until ORMLite assigns it on insert, because generatedId is true.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int mDbRowId = 0;

    @DatabaseField(canBeNull = true, columnName = MODE_KEY_COLUMN_NAME)
    public String modeKey;

    @DatabaseField(columnName = DISPLAY_NAME_COLUMN_NAME)
    public String displayName;

    @DatabaseField(canBeNull = false, columnName = START_TIME_COLUMN_NAME)
    public long startTime; // in milliseconds

    @DatabaseField(columnName = ACTIVE_COLUMN_NAME, defaultValue = "false")
    public boolean active;

    /**
     * No columnName is given, so ORMLite uses its default foreign column name. foreignAutoRefresh
     * loads the referenced look's fields with each query.
     */
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
    public MyLookData savedFaceData;

    /**
     * A plain int column held apart from savedFaceData, and this class does not copy the look's
     * row id into it.
     */
    @DatabaseField(canBeNull = true, columnName = MY_LOOK_DB_ID_COLUMN_NAME)
    public int savedFaceDbId;

    @DatabaseField(canBeNull = false, columnName = IS_NEW_COLUMN_NAME, defaultValue = "false")
    public boolean isNew;

    @DatabaseField(canBeNull = false, columnName = DATE_CREATED_COLUMN_NAME)
    public Date dateCreated;

    public MyModeData() {
    }

    /**
     * Active and isNew stay false and savedFaceData stays null; the context argument is not
     * stored.
     */
    public MyModeData(Context context, String key, String displayName, long startTime) {
        this.modeKey = key;
        this.displayName = displayName;
        this.startTime = startTime;

        this.dateCreated = Calendar.getInstance().getTime();
    }

    public int getDbRowId() {
        return mDbRowId;
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        // Integer division drops the remainder, so 5,430,000 ms gives 90 minutes because 5,430,000
        // / 60,000 is 90.5.
        final long startTimeInMinutes = startTime / 60000L;

        // Yields the id, name, formatted start time, savedFaceDbId and an Active or Inactive
        // label, each separated by " - ".
        builder
                .append(mDbRowId)
                .append(" - ")
                .append(displayName)
                .append(" - start at ")
                .append(DatastoreUtil.minutesToTime(startTimeInMinutes))
                .append(" - ")
                .append(savedFaceDbId)
                .append(" - ")
                .append(active ? "Active" : "Inactive");

        return builder.toString();
    }
}
