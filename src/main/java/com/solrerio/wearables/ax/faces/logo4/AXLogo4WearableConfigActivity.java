/*
 * Configuration screen for the Logo 4 face, built on the shared setting-item activity and bound to
 * AXLogo4ConfigSettings. A click on the save item packs the current style data and a round preview
 * into a Face for the save-look screen. Any other item opens the item picker with its key, its
 * current choice and its palette.
 */
package com.solrerio.wearables.ax.faces.logo4;

import android.content.Context;
import android.content.Intent;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.Utils;
import com.solrerio.wearables.ax.base.AXItemPickerActivity;
import com.solrerio.wearables.ax.base.AXWearableConfigActivity;
import com.solrerio.wearables.ax.microapps.savelook.activity.AXCategoryActivity;
import com.solrerio.wearables.ax.util.SettingItem;
import com.solrerio.wearables.datastore.room.model.Face;

public final class AXLogo4WearableConfigActivity extends AXWearableConfigActivity<AXLogo4ConfigSettings> {
    @Override
    public final AXLogo4ConfigSettings getSetting() {
        return AXLogo4ConfigSettings.Companion.getInstance(this);
    }

    @Override
    public final GLWatchFace getWatchFace() {
        return AXLogo4WatchFace.Companion.getInstance();
    }

    @Override
    public final Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return AXLogo4WatchFaceService.class;
    }

    @Override
    public final void onItemClicked(int position) {
        getTAG();
        StringBuilder sb = new StringBuilder();
        sb.append("Clicked on item: ");
        sb.append(getItemId(position));
        // A position with no setting item is a no-op.
        SettingItem settingItem = getSettingItem(position);
        if (settingItem != null) {
            // The save item is told apart by a styleable key equal to the face key "AX_LOGO_4";
            // every other key is a style key for the picker.
            if ("AX_LOGO_4".equals(settingItem.getStyleableKey())) {
                Context context = this;
                // The style data is read fresh from the config settings singleton, so it matches
                // the last saved picks.
                Face face = new Face(settingItem.getStyleableKey(), AXLogo4ConfigSettings.Companion.getInstance(context).getCurrentStyleData(), getPackageName(), getWatchFaceServiceClass().getName(), Utils.getImageBytes(Utils.getRoundBitmap(AXLogo4WatchFace.Companion.getInstance().getPreviewScreenshot(false))));
                Intent intent = new Intent(context, AXCategoryActivity.class);
                intent.putExtra("face", face);
                startActivity(intent);
                finish();
                return;
            }
            // The current element id is passed so the picker can mark the active choice, or null
            // if nothing is set yet. Options are resolved through a new AXLogo4StyleOptions, so
            // the palette follows the key mapping in getStyleList.
            Intent launchIntent = AXItemPickerActivity.getLaunchIntent(this, "AX_LOGO_4", settingItem.getStyleableKey(), settingItem.getCurrentStyleElement() != null ? settingItem.getCurrentStyleElement().getId() : null, settingItem.getStyleElementList(new AXLogo4StyleOptions()), settingItem.getPreviewMode());
            startActivity(launchIntent);
        }
    }
}
