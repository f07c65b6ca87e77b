/*
 * Settings screen for the Dress 3 face that reacts to taps on its setting rows. A tap on the row
 * keyed AX_DRESS_3 packages the current look into a Face, hands it to AXCategoryActivity and
 * closes this screen. A tap on any other row opens AXItemPickerActivity with that row's key, its
 * current choice and the allowed elements. The three overrides tell the base activity which
 * settings store, live face instance and service class to use.
 */
package com.solrerio.wearables.ax.faces.dress3;

import android.content.Context;
import android.content.Intent;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.StyleElement;
import com.solrerio.common.Utils;
import com.solrerio.wearables.ax.base.AXItemPickerActivity;
import com.solrerio.wearables.ax.base.AXWearableConfigActivity;
import com.solrerio.wearables.ax.microapps.savelook.activity.AXCategoryActivity;
import com.solrerio.wearables.ax.util.SettingItem;
import com.solrerio.wearables.datastore.room.model.Face;

public final class AXDress3WearableConfigActivity extends AXWearableConfigActivity<AXDress3ConfigSettings> {

    @Override
    public void onItemClicked(int position) {
        getTAG();
        StringBuilder sb = new StringBuilder("Clicked on item: ");
        sb.append(getItemId(position));
        SettingItem settingItem = getSettingItem(position);
        // Positions without a setting item are ignored.
        if (settingItem == null) {
            return;
        }
        if ("AX_DRESS_3".equals(settingItem.getStyleableKey())) {
            // The Face carries the key, the current style data, the package and service class
            // names, and a round-cropped preview screenshot as image bytes.
            Face face = new Face(settingItem.getStyleableKey(), getSetting().getCurrentStyleData(), getPackageName(), getWatchFaceServiceClass().getName(), Utils.getImageBytes(Utils.getRoundBitmap(getWatchFace().getPreviewScreenshot(false))));
            Intent intent = new Intent(this, AXCategoryActivity.class);
            intent.putExtra("face", face);
            startActivity(intent);
            // Finishing after the launch removes this screen from the back stack, so backing out
            // of the category screen does not return here.
            finish();
            return;
        }
        Context context = this;
        String styleableKey = settingItem.getStyleableKey();
        StyleElement currentStyleElement = settingItem.getCurrentStyleElement();
        // A row with no current element passes a null id to the picker; the row builds its choices
        // from a fresh AXDress3StyleOptions.
        startActivity(AXItemPickerActivity.getLaunchIntent(context, "AX_DRESS_3", styleableKey, (currentStyleElement == null) ? null : currentStyleElement.getId(), settingItem.getStyleElementList(new AXDress3StyleOptions())));
    }

    @Override
    public AXDress3ConfigSettings getSetting() {
        return AXDress3ConfigSettings.Companion.getInstance(this);
    }

    @Override
    public GLWatchFace getWatchFace() {
        return AXDress3WatchFace.Companion.getInstance();
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return AXDress3WatchFaceService.class;
    }
}
