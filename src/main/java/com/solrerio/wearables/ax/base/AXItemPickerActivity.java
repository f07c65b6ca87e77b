/*
 * Item picker for one style setting of a watch face. Launch intents carry the watch face id,
 * setting type, current item id, option list and optionally a preview mode. On create and on a new
 * intent, the current item is found by id among the options, or from the factory's stored style
 * when no id is given. Clicking the "colorized" entry saves that option and opens the colorized
 * picker; any other click goes to the parent. setOption stores the choice through AXConfigSettings
 * when the factory returns one, otherwise through the factory.
 */
package com.solrerio.wearables.ax.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.solrerio.common.StyleElement;
import com.solrerio.common.ui.activity.ItemPickerActivity;
import com.solrerio.wearables.ax.AXColorizedItemPickerActivity;
import com.solrerio.wearables.ax.util.AXStyleOptions;
import com.solrerio.wearables.ax.util.AXWatchfaceFactory;

import java.util.ArrayList;

public class AXItemPickerActivity extends ItemPickerActivity {
    public static final String EXTRA_CURRENT_ITEM = "current_item";

    /**
     * The new-task flag lets this intent be started from a non-activity context; this variant sets
     * no "mode" extra.
     */
    public static Intent getLaunchIntent(Context context, String watchFaceId, String settingsType, String currentItem, ArrayList<StyleElement> options) {
        Intent intent = new Intent(context, AXItemPickerActivity.class);
        intent.putExtra("watchface", watchFaceId);
        intent.putExtra("type", settingsType);
        intent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
        intent.putParcelableArrayListExtra("options", options);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getLaunchIntent(Context context, String watchFaceId, String settingsType, String currentItem, ArrayList<StyleElement> options, PreviewMode previewMode) {
        Intent intent = new Intent(context, AXItemPickerActivity.class);
        intent.putExtra("watchface", watchFaceId);
        intent.putExtra("type", settingsType);
        intent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
        // The mode travels as the enum's ordinal, so whoever reads it must map the int back with
        // the same constant order; reordering PreviewMode constants changes what stored values
        // mean.
        intent.putExtra("mode", previewMode.ordinal());
        intent.putParcelableArrayListExtra("options", options);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public Bitmap generatePreview() {
        return AXWatchfaceFactory.getInstance(watchFaceConfigId).getPreviewScreenshot(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String currentItemId = getIntent().getStringExtra(EXTRA_CURRENT_ITEM);
        // With a current id the element is looked up among settingElements; without one, the
        // factory's element for this setting type is used.
        StyleElement currentItem = currentItemId != null ? new AXStyleOptions().getStyleElementFromId(settingElements, currentItemId) :
                AXWatchfaceFactory.getStyleElement(watchFaceConfigId, settingType);
        setCurrentItem(currentItem);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String currentItemId = getIntent().getStringExtra(EXTRA_CURRENT_ITEM);
        StyleElement currentItem = currentItemId != null ? new AXStyleOptions().getStyleElementFromId(settingElements, currentItemId) :
                AXWatchfaceFactory.getStyleElement(watchFaceConfigId, settingType);
        setCurrentItem(currentItem);
    }

    @Override
    public void onItemClicked(int position) {
        String configId = settingElements.get(position).getId();
        // The colorized choice is saved first, then the colorized picker opens with the same watch
        // face and type, and the method returns without the parent's click handling.
        if (configId.equals("colorized")) {
            setOption(position);
            Intent intent = new Intent(AXItemPickerActivity.this, AXColorizedItemPickerActivity.class);
            intent.putExtra("watchface", watchFaceConfigId);
            intent.putExtra("type", settingType);
            startActivity(intent);
            return;
        }

        super.onItemClicked(position);
    }

    @Override
    public void setOption(int index) {
        // Only AXConfigSettings can apply an element by styleable key, so other settings types
        // fall back to the factory's own setter.
        if (AXWatchfaceFactory.getConfigSettings(this, watchFaceConfigId) instanceof AXConfigSettings) {
            AXConfigSettings settings = (AXConfigSettings) AXWatchfaceFactory.getConfigSettings(this, watchFaceConfigId);
            // Every item whose styleable key equals settingType receives the element, and the
            // whole current state is then saved to shared preferences.
            settings.setStyleElement(settingType, settingElements.get(index));
            settings.saveCurrentDataToSharedPrefs();
        } else {
            AXWatchfaceFactory.setStyleElement(this, settingType, settingElements.get(index), watchFaceConfigId);
        }
    }
}
