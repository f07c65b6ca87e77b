/*
 * Saves the current watch face look as a MyLookData record and then shows a confirmation screen.
 * saveMyLook maps a color key to its category and passes on to saveMyLookByCategory. That method
 * captures a round preview image, serializes the config DataMap and hands the record to the
 * ProviderImpl singleton. If the provider is still initializing, the write is queued in its init
 * callback and true is returned at once. Otherwise the write runs now, and its result decides both
 * the return value and whether the prompt is shown.
 */
package com.solrerio.wearables.ax.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.Utils;
import com.solrerio.wearables.ax.R;
import com.solrerio.wearables.ax.microapps.ConfirmationPromptActivity;
import com.solrerio.wearables.common.AssetProvider;
import com.solrerio.wearables.common.CommonConfirmationPromptActivity;
import com.solrerio.wearables.common.util.CategoryKeys;
import com.solrerio.wearables.datastore.share.MyLookData;
import com.solrerio.wearables.datastore.share.ProviderImpl;
import com.google.android.gms.wearable.DataMap;

/**
 * Class with utility methods related to MyLook.
 */
public class MyLookUtils {
    private static final String TAG = "MyLookUtils";


    /**
     * Starts the prompt for a result with REQUEST_CONFIRM, so the calling activity gets its answer
     * under that request code. The transition override follows the start call so that it applies
     * to this launch.
     */
    public static void confirmOpenApp(Activity activity) {
        Intent confirmIntent = new Intent(activity, ConfirmationPromptActivity.class);
        confirmIntent.putExtra(CommonConfirmationPromptActivity.CONFIRMATION_TITLE, activity.getString(R.string.saved_title));
        confirmIntent.putExtra(CommonConfirmationPromptActivity.CONFIRMATION_BODY, activity.getString(R.string.saved_body));
        activity.startActivityForResult(confirmIntent, CommonConfirmationPromptActivity.REQUEST_CONFIRM);
        activity.overridePendingTransition(R.anim.confirmation_fade_in, R.anim.hold);
    }

    public static boolean saveMyLook(final Activity activity, final String myLookKey, DataMap configData, final String name, final GLWatchFace glWatchFace, final String className) {
        // The getInstance results are discarded; these calls matter only for whatever they set up
        // on first access with this activity.
        AssetProvider.getInstance(activity);
        CategoryKeys.getInstance(activity);
        ProviderImpl.getInstance(activity);

        // Map the color key to its category
        String category = CategoryKeys.getInstance(activity).getColorCategoryKey(myLookKey);
        new StringBuilder("ColorKey: ").append(myLookKey).append(" maps to Category: ").append(category);

        return saveMyLookByCategory(activity, category, configData, name, glWatchFace, className);
    }

    public static boolean saveMyLookByCategory(final Activity activity, final String category, DataMap configData, String name, GLWatchFace glWatchFace, final String className) {
        AssetProvider.getInstance(activity);
        CategoryKeys.getInstance(activity);
        ProviderImpl.getInstance(activity);

        // The preview screenshot is cropped to a round bitmap and then encoded to bytes, which are
        // stored in the record as its image.
        Bitmap roundImageBitmap = glWatchFace.getPreviewScreenshot(false);
        roundImageBitmap = Utils.getRoundBitmap(roundImageBitmap);
        byte[] imageBytes = Utils.getImageBytes(roundImageBitmap);

        byte[] configBytes = configData.toByteArray();
        // The name is passed as both the first and the third constructor argument; package and
        // class are set afterwards on the record.
        final MyLookData myLookData = new MyLookData(name, category, name, configBytes, imageBytes);
        myLookData.packageName = activity.getPackageName();
        myLookData.className = className;
        new StringBuilder().append(myLookData.getDisplayName()).append(" configBytes.length=").append(configBytes.length)
                .append(" imageBytes.length=").append(imageBytes.length);
        // While init runs, the write is deferred and true is returned before anything is saved.
        // Assigning initCallback replaces any callback already set, so only the last save queued
        // during init is written.
        if (ProviderImpl.getInstance(activity).isInitRunning()) {
            ProviderImpl.getInstance(activity).initCallback = new ProviderImpl.InitCallback() {
                @Override
                public final void onDone() {
                    if (ProviderImpl.getInstance(activity).createMyLookData(myLookData)) {
                        confirmOpenApp(activity);
                    }
                }
            };
            return true;
        } else {
            if (ProviderImpl.getInstance(activity).createMyLookData(myLookData)) {
                confirmOpenApp(activity);
                return true;
            }
        }
        // False is reached only when an immediate createMyLookData call reports failure.
        return false;
    }
}
