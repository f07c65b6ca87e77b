/*
 * ORMLite-mapped category record holding a key, priority, display title, face count, creation
 * date, a new flag and an optional link to a MyLookData row. The public column-name constants feed
 * the field annotations, so queries elsewhere can use the same names. The only private field is
 * the row id, which is read back through getDbRowId.
 */
package com.solrerio.wearables.datastore.share;

import com.j256.ormlite.field.DatabaseField;

import java.util.Calendar;
import java.util.Date;

public class CategoryData {

    public static final String PRIORITY_COLUMN_NAME = "Priority";
    public static final String CATEGORY_KEY_COLUMN_NAME = "Category Key";
    public static final String FACE_COUNT_COLUMN_NAME = "Face Count";
    public static final String DISPLAY_NAME_COLUMN_NAME = "Display Title";
    public static final String DATE_CREATED_COLUMN_NAME = "Date Created";
    public static final String FIRST_LOOK_DB_ID_COLUMN_NAME = "First Look DbId";
    public static final String IS_NEW_COLUMN_NAME = "Is New";

    /**
     * Stays 0 until ORMLite assigns it on insert, because generatedId is true.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int mDbRowId = 0;

    @DatabaseField(canBeNull = true, columnName = CATEGORY_KEY_COLUMN_NAME)
    public String categoryKey;

    @DatabaseField(canBeNull = true, columnName = PRIORITY_COLUMN_NAME)
    public int priority;

    /*
    * The name to display for this category.
    * */
    @DatabaseField(columnName = DISPLAY_NAME_COLUMN_NAME, canBeNull = false)
    public String displayName;

    /*
    * The number of faces in this category.
    * */
    @DatabaseField(canBeNull = false, columnName = FACE_COUNT_COLUMN_NAME)
    public int faceCount;

    /*
    * The date this category was created.
    * */
    @DatabaseField(canBeNull = false, columnName = DATE_CREATED_COLUMN_NAME)
    public Date dateCreated;

    /**
     * No columnName is given, so ORMLite uses its default foreign column name. foreignAutoRefresh
     * makes a query also load the referenced look's fields.
     */
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
    public MyLookData firstLookData;

    /**
     * A plain int column kept apart from the foreign reference above; this class does not copy
     * values between the two.
     */
    @DatabaseField(canBeNull = true, columnName = FIRST_LOOK_DB_ID_COLUMN_NAME)
    public int firstLookDbId;

    @DatabaseField(canBeNull = false, columnName = IS_NEW_COLUMN_NAME, defaultValue = "false")
    public boolean isNew;

    String TAG = "Category Data";

    public CategoryData() {
    }

    /**
     * Starts faceCount at 0 and stamps dateCreated with the current time, leaving firstLookData
     * null and isNew false.
     */
    public CategoryData(String key, String displayName, int priority) {
        this.categoryKey = key;

        this.displayName = displayName;

        this.priority = priority;

        this.faceCount = 0;

        this.dateCreated = Calendar.getInstance().getTime();
    }

    public int getDbRowId() {
        return mDbRowId;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        // Yields, for example, "DbId= 3 - Key= k - Face Count= 0 - Priority= 1".
        builder.append("DbId= ")
                .append(mDbRowId)
                .append(" - Key= ")
                .append(categoryKey)
                .append(" - Face Count= ")
                .append(faceCount)
                .append(" - Priority= ")
                .append(priority);

        return builder.toString();
    }
}
