// Stand-in for Wear OS's support library (com.google.android.support:wearable), class
// android.support.wearable.complications.ComplicationProviderInfo: which provider fills a complication slot
// (its app's name, its own name and icon), as the watch reports it. Parcelable, as the provider chooser returns
// it in an Intent extra.
package android.support.wearable.complications;

import android.graphics.drawable.Icon;
import android.os.Parcel;
import android.os.Parcelable;

public class ComplicationProviderInfo implements Parcelable {
    public String appName;
    public String providerName;
    public Icon providerIcon;

    private ComplicationProviderInfo(Parcel in) {
        appName = in.readString();
        providerName = in.readString();
        providerIcon = in.readTypedObject(Icon.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(appName);
        out.writeString(providerName);
        out.writeTypedObject(providerIcon, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ComplicationProviderInfo> CREATOR = new Creator<ComplicationProviderInfo>() {
        @Override
        public ComplicationProviderInfo createFromParcel(Parcel in) {
            return new ComplicationProviderInfo(in);
        }

        @Override
        public ComplicationProviderInfo[] newArray(int size) {
            return new ComplicationProviderInfo[size];
        }
    };

    @Override
    public String toString() {
        return "ComplicationProviderInfo{appName=" + appName + ", providerName=" + providerName + ", providerIcon="
                + providerIcon + "}";
    }
}
