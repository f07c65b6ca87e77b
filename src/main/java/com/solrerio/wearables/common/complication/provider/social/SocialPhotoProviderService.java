/*
 * Supplies large-image complication data. On each update request it loads a saved photo whose path
 * is BASE_URL plus the complication id, wraps the bitmap in an Icon and sends it to the
 * ComplicationManager. Any other type only logs a warning, and a failed load logs the error and
 * sends no update.
 */
package com.solrerio.wearables.common.complication.provider.social;

import android.graphics.drawable.Icon;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationProviderService;
import android.util.Log;

import com.solrerio.common.Utils;

/**
 * Provide Dynamic Social Media Image
 */
public class SocialPhotoProviderService extends ComplicationProviderService {

    private final static String TAG = "SocialPhoto";
    /**
     * Prefix for saved photo paths. The complication id is appended with no separator, so
     * complication 7 reads "social/photo7".
     */
    public static final String BASE_URL = "social/photo";

    @Override
    public void onComplicationUpdate(int complicationId,
                                     int type, ComplicationManager complicationManager) {

        ComplicationData complicationData = null;

        switch (type) {
            case ComplicationData.TYPE_LARGE_IMAGE:

                // Any exception from loading the photo or building the icon is caught and logged
                // at info level, which leaves complicationData null.
                try {
                    final String imagePath = SocialPhotoProviderService.BASE_URL + complicationId;
                    Icon icon = Icon.createWithBitmap(Utils.loadPhotoFromStorage(this, imagePath));

                    complicationData = new ComplicationData.Builder(ComplicationData.TYPE_LARGE_IMAGE)
                            .setLargeImage(icon)
                            .build();

                } catch (Exception e) {
                    Log.i(TAG, "Failed to load social image", e);
                }

                break;
            default:
                if (Log.isLoggable(TAG, Log.WARN)) {
                    Log.w(TAG, "Unexpected complication type " + type);
                }
        }

        // Null here means the type was not supported or the load failed; in both cases no update
        // is sent for this id.
        if (complicationData != null) {
            complicationManager.updateComplicationData(complicationId, complicationData);
        }
    }


}
