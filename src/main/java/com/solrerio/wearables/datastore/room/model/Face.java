/*
 * Holds one saved face row for Room and carries it between screens as a Parcelable. Room builds
 * rows through the public constructor. The Parcel constructor is marked @Ignore so that Room does
 * not choose it. That constructor chains to the public one and then restores id and categoryId.
 * writeToParcel and Face(Parcel) must handle the same seven values in the same order: the four
 * strings, the thumbnail bytes, then id and categoryId.
 */
package com.solrerio.wearables.datastore.room.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.solrerio.common.Utils;

/**
 * A saved look: the style JSON of one watch face, the service that shows it and a round preview.
 * It travels as a Parcelable from a face's settings screen to the category list, which sets its
 * category and stores it; deleting the category deletes its faces.
 */
@Entity(foreignKeys = @ForeignKey(entity = Category.class, parentColumns = "id", childColumns = "categoryId",
        onDelete = ForeignKey.CASCADE), indices = {@Index("categoryId")})
public class Face implements Parcelable {

    // Stays 0 until Room assigns a value on insert, because autoGenerate treats 0 on a primitive
    // key as not set.
    @PrimaryKey(autoGenerate = true)
    private long id;
    // Points at Category.id through the foreign key declared on the class, and the index on this
    // column serves that key. It stays 0 until setCategoryId is called.
    private long categoryId;
    private String watchFaceConfigId;
    private String config;
    private String packageName;
    private String serviceClassName;
    private byte[] thumbnail;

    public Face(String watchFaceConfigId, String config, String packageName, String serviceClassName, byte[] thumbnail) {
        this.watchFaceConfigId = watchFaceConfigId;
        this.config = config;
        this.packageName = packageName;
        this.serviceClassName = serviceClassName;
        this.thumbnail = thumbnail;
    }

    // The reads mirror writeToParcel, so the strings and bytes go through this(...) first, then
    // the two longs.
    @Ignore
    protected Face(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.createByteArray());
        id = in.readLong();
        categoryId = in.readLong();
    }

    public static final Creator<Face> CREATOR = new Creator<Face>() {
        @Override
        public Face createFromParcel(Parcel in) {
            return new Face(in);
        }

        @Override
        public Face[] newArray(int size) {
            return new Face[size];
        }
    };

    // This order is the parcel layout that Face(Parcel) reads back. A new field must take the same
    // position in both.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(watchFaceConfigId);
        dest.writeString(config);
        dest.writeString(packageName);
        dest.writeString(serviceClassName);
        dest.writeByteArray(thumbnail);
        dest.writeLong(id);
        dest.writeLong(categoryId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    // Builds the Drawable from the stored bytes through Utils.getDrawable on every call. This
    // class keeps no Drawable.
    public Drawable getThumbnailDrawable(Context context) {
        return Utils.getDrawable(context, thumbnail);
    }

    public long getId() {
        return id;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getWatchFaceConfigId() {
        return watchFaceConfigId;
    }

    public String getConfig() {
        return config;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getServiceClassName() {
        return serviceClassName;
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }
}
