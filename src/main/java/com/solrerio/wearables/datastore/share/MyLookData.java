/*
 * A saved look made of a display name, category key, template dial id, package and class names,
 * config bytes and thumbnail bytes, which is both an ORMLite row and an Android Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order. The
 * two byte arrays pass through writeBytes and readBytes, which add a length prefix. The thumbnail
 * bytes are decoded through Utils into bitmaps or drawables on demand, and shrinkImage rewrites
 * them in place.
 */
package com.solrerio.wearables.datastore.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.solrerio.common.Utils;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.util.Calendar;
import java.util.Date;

public class MyLookData implements Parcelable {

    /**
     * Category key name, used to group templates into categories.
     */
    public static final String CATEGORY_KEY_COLUMN_NAME = "Category Key";
    public static final String DATE_CREATED_COLUMN_NAME = "Date Created";
    public static final String IS_NEW_COLUMN_NAME = "Is New";
    private static final String TAG = "MyLookData";

    @DatabaseField(canBeNull = true, columnName = CATEGORY_KEY_COLUMN_NAME)
    public String categoryKey;

    /**
     * Stays 0 until ORMLite assigns it on insert; it also travels in the parcel, so the receiving
     * side keeps the same id.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int mDbRowId = 0;

    @DatabaseField(canBeNull = false)
    public String mDisplayName;

    @DatabaseField(canBeNull = true)
    private String templateDialId;

    @DatabaseField(canBeNull = true)
    public String packageName;

    @DatabaseField(canBeNull = true)
    public String className;

    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] configSettingDataMap;

    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] imageBytes;

    @DatabaseField(canBeNull = false, columnName = IS_NEW_COLUMN_NAME, defaultValue = "false")
    public boolean isNew;

    @DatabaseField(canBeNull = false, columnName = DATE_CREATED_COLUMN_NAME)
    public Date dateCreated;

    // not stored in the database, only carried in the parcel
    public int txIndex;
    public int txCount;

    public MyLookData() {
    }

    /**
     * Fills every stored field except packageName and className, leaves isNew false, and stamps
     * dateCreated with the current time.
     */
    public MyLookData(String displayName, String categoryKey, String templateDialId, byte[] configSettingDataMap, byte[] imageBytes) {
        mDisplayName = displayName;
        this.categoryKey = categoryKey;
        this.templateDialId = templateDialId;
        this.configSettingDataMap = configSettingDataMap;
        this.imageBytes = imageBytes;

        dateCreated = Calendar.getInstance().getTime();
    }

    /**
     * Unlike the constructor above, the key argument goes into templateDialId and categoryKey
     * stays null.
     */
    public MyLookData(String displayName, String key, byte[] configSettingDataMap, byte[] imageBytes) {
        mDisplayName = displayName;
        this.templateDialId = key;
        this.configSettingDataMap = configSettingDataMap;
        this.imageBytes = imageBytes;

        dateCreated = Calendar.getInstance().getTime();
    }

    /**
     * Reads fields in the order writeToParcel writes them, and a change to either side must be
     * mirrored or every later field is read from the wrong position. dateCreated and isNew are not
     * in the parcel, so dateCreated becomes the time of unparceling and isNew is false.
     */
    protected MyLookData(Parcel in) {
        txIndex = in.readInt();
        txCount = in.readInt();
        mDbRowId = in.readInt();
        mDisplayName = in.readString();
        categoryKey = in.readString();
        templateDialId = in.readString();
        packageName = in.readString();
        className = in.readString();

        configSettingDataMap = readBytes(in);
        imageBytes = readBytes(in);

        dateCreated = Calendar.getInstance().getTime();

        // debug
        new StringBuilder()
                .append("Read parcel in: ")
                .append(toString())
                .toString();
    }

    @Override
    public int describeContents() {
        // 0 tells the framework the parcel holds no file descriptors.
        return 0;
    }

    public byte[] getConfigDataMap() {
        return configSettingDataMap;
    }

    public int getDbRowId() {
        return mDbRowId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public int getImageSize() {
        return (imageBytes == null) ? 0 : imageBytes.length;
    }

    public String getTemplateDialId() {
        return templateDialId;
    }

    public Bitmap getThumbnailBitmap() {
        return imageBytes == null ? null : Utils.getBitmap(imageBytes);
    }

    public Drawable getThumbnailDrawable(Context context) {
        return imageBytes == null ? null : Utils.getDrawable(context, imageBytes);
    }

    /**
     * Reads the int prefix written by writeBytes. For a positive size such as 3 it allocates three
     * bytes and fills them with readByteArray, which reads the array's own stored length and
     * requires it to match. A size of 0 yields null, so an empty array sent from one side arrives
     * as null, and any exception is caught and also yields null.
     */
    byte[] readBytes(Parcel in) {
        byte[] bytes = null;
        try {
            int fileSize = in.readInt();
            if (fileSize > 0) {
                bytes = new byte[fileSize];
                in.readByteArray(bytes);
            }
        } catch (Exception e) {
            new StringBuilder()
                    .append("readByteArray ")
                    .append(e.getMessage())
                    .toString();
        }
        return bytes;
    }

    public void setDbRowId(int id) {
        mDbRowId = id;
    }

    public void setTemplateDialId(String id) {
        templateDialId = id;
    }

    /**
     * Does nothing when imageBytes is null. Otherwise it decodes the bytes, passes the bitmap
     * through Utils.cropScale with Utils.DIAL_SIZE_IN_DIP, re-encodes the result into imageBytes,
     * and recycles the bitmap once its bytes are taken.
     */
    public void shrinkImage(Context context) {
        if (imageBytes == null) {
            return;
        }
        Bitmap bitmap = Utils.getBitmap(imageBytes);
        bitmap = Utils.cropScale(context, bitmap, Utils.DIAL_SIZE_IN_DIP);
        imageBytes = Utils.getImageBytes(bitmap);
        bitmap.recycle();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DbID= ")
            .append(mDbRowId)
            .append(" - ")
            .append("mDisplayName= ")
            .append(mDisplayName)
            .append(" - ")
            .append("Category DbID= ")
            .append(categoryKey)
            .append(" - ")
                .append("TemplateId: ")
                .append(templateDialId);

        return builder.toString();
    }

    /**
     * Null and empty arrays both become a single 0. A 3-byte array becomes the int 3 followed by
     * writeByteArray's own length and the three bytes.
     */
    void writeBytes(Parcel dest, byte[]bytes) {
        int byteSize = bytes == null ? 0 : bytes.length;
        dest.writeInt(byteSize);

        if (byteSize > 0) {
            dest.writeByteArray(bytes);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order below is the parcel layout, and the Parcel constructor reads fields in this
        // same order.
        dest.writeInt(txIndex);
        dest.writeInt(txCount);
        dest.writeInt(mDbRowId);
        dest.writeString(mDisplayName);
        dest.writeString(categoryKey);
        dest.writeString(templateDialId);
        dest.writeString(packageName);
        dest.writeString(className);

        writeBytes(dest, configSettingDataMap);
        writeBytes(dest, imageBytes);
    }

    /**
     * The Parcelable framework uses this to rebuild instances through the Parcel constructor and
     * to allocate typed arrays.
     */
    public static final Creator<MyLookData> CREATOR = new Creator<MyLookData>() {
        @Override
        public MyLookData createFromParcel(Parcel in) {
            return new MyLookData(in);
        }

        @Override
        public MyLookData[] newArray(int size) {
            return new MyLookData[size];
        }
    };
}
