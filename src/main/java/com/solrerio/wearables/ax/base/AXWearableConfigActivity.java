/*
 * Config screen base that lists a watch face's setting items, taken from the settings object a
 * subclass supplies through getSetting when the activity is created. Position 0 has no setting
 * item and gives a null label and icon, so position n shows item n - 1.
 */
package com.solrerio.wearables.ax.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.ax.util.SettingItem;

public abstract class AXWearableConfigActivity<CS extends AXConfigSettings<?>> extends WearableConfigActivity {
    private final String TAG = getClass().getSimpleName();
    public abstract CS getSetting();
    private CS settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSetting is called once here; item count and lookups use this cached object, so they
        // only work after onCreate.
        settings = getSetting();
    }

    @Override
    public int getItemCount() {
        return settings.getSettingData().size();
    }

    protected final String getTAG() {
        return this.TAG;
    }

    protected final SettingItem getSettingItem(int position) {
        // With 3 items, positions 1 to 3 map to indices 0 to 2; position 0, negative positions and
        // 4 give null.
        if (position <= 0 || getItemCount() < position){
            return null;
        }
        return settings.getSettingData().get(position - 1);
    }

    @Override
    public String getLabel(int position) {
        SettingItem item = getSettingItem(position);
        return item != null ? item.getName() : null;
    }

    @Override
    public Drawable getIcon(int position) {
        SettingItem item = getSettingItem(position);
        // The thumbnail function gets the application context and the first model data's RGBA
        // color, or null when there is no first model data or it has no style element.
        return item != null ?
                item.getGetThumbnailImage().invoke(getApplicationContext(),
                        item.getFirstModelData() != null && item.getFirstModelData().getStyleElement() != null ?
                                item.getFirstModelData().getStyleElement().getColorRgba() : null)
                : null;
    }

}
