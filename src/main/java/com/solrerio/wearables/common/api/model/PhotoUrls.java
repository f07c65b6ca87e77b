package com.solrerio.wearables.common.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo of the results list: its thumbnail and its full-size address. It travels as a
 * Parcelable from the list to the download screen. A nonzero thumbnail resource id shows a local
 * drawable instead of loading the thumbnail address.
 */
public class PhotoUrls implements Parcelable {

    private final String thumbnailURL;
    private final String standardURL;
    private final int thumbnailResId;

    public PhotoUrls(String thumbnailURL, String standardURL) {
        // Resource id 0 means none, so the thumbnail is loaded from its address.
        this(thumbnailURL, standardURL, 0);
    }

    public PhotoUrls(String thumbnailURL, String standardURL, int thumbnailResId) {
        this.thumbnailURL = thumbnailURL;
        this.standardURL = standardURL;
        this.thumbnailResId = thumbnailResId;
    }

    protected PhotoUrls(Parcel in) {
        // Read order must match writeToParcel: thumbnail address, full-size address, then resource
        // id.
        this(in.readString(), in.readString(), in.readInt());
    }

    public static final Creator<PhotoUrls> CREATOR = new Creator<PhotoUrls>() {
        @Override
        public PhotoUrls createFromParcel(Parcel in) {
            return new PhotoUrls(in);
        }

        @Override
        public PhotoUrls[] newArray(int size) {
            return new PhotoUrls[size];
        }
    };

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public String getStandardURL() {
        return standardURL;
    }

    public int getThumbnailResId() {
        return thumbnailResId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor.
        dest.writeString(thumbnailURL);
        dest.writeString(standardURL);
        dest.writeInt(thumbnailResId);
    }
}
