/*
 * Config screen for the Digital 4 face, typed to AXDigital4ConfigSettings. The generic base
 * supplies the items, and this class only supplies the face, the service class, the settings
 * singleton and the tap action. A tap either saves the current look or opens the item picker for
 * that setting.
 */
package com.solrerio.wearables.ax.faces.digital4;

import android.content.Intent;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.Utils;
import com.solrerio.wearables.ax.base.AXItemPickerActivity;
import com.solrerio.wearables.ax.base.AXWearableConfigActivity;
import com.solrerio.wearables.ax.microapps.savelook.activity.AXCategoryActivity;
import com.solrerio.wearables.ax.util.SettingItem;
import com.solrerio.wearables.datastore.room.model.Face;

public final class AXDigital4WearableConfigActivity extends AXWearableConfigActivity<AXDigital4ConfigSettings> {

    @Override public void onItemClicked(int index) {

        getTAG();
        new StringBuilder("Clicked on item: ").append(getItemId(index));
        SettingItem settingItem = getSettingItem(index);
        // A position with no setting item is ignored.
        if (settingItem == null) {
            return;
        }

        // The save-look item is the one whose styleable key equals the face key itself. It builds
        // a Face from the current style data and a round preview screenshot, opens the category
        // screen and closes this one.
        if ("AX_DIGITAL_4".equals(settingItem.getStyleableKey())) {
            Face face = new Face(settingItem.getStyleableKey(),
                    getSetting().getCurrentStyleData(),
                    getPackageName(),
                    getWatchFaceServiceClass().getName(),
                    Utils.getImageBytes(Utils.getRoundBitmap(getWatchFace().getPreviewScreenshot(false))));

            Intent intent = new Intent(this, AXCategoryActivity.class);
            intent.putExtra("face", face);
            startActivity(intent);
            finish();
        } else {
            // Any other item opens the picker for this face and key, with the current element's id
            // preselected, or null if none is set. The choices come from a fresh
            // AXDigital4StyleOptions, whose lists point to the shared static colours.
            startActivity(AXItemPickerActivity
                    .getLaunchIntent(this, "AX_DIGITAL_4",
                            settingItem.getStyleableKey(),
                            settingItem.getCurrentStyleElement() != null
                                    ? settingItem.getCurrentStyleElement().getId()
                                    : null,
                            settingItem.getStyleElementList(new AXDigital4StyleOptions())));
        }
    }

    @Override public GLWatchFace getWatchFace() {
        // Returns the shared face instance, the same one the service draws.
        return AXDigital4WatchFace.Companion.getInstance();
    }

    @Override public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return AXDigital4WatchFaceService.class;
    }

    @Override public AXDigital4ConfigSettings getSetting() {
        // Settings come from a shared instance built with this activity as context.
        return AXDigital4ConfigSettings.Companion.getInstance(this);
    }
}
