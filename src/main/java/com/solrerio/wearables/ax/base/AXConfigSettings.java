/*
 * Keeps a watch face's style choices as a string-to-string map beside a list of setting items, and
 * moves values between the map, the items and stored JSON. processConfig loads the saved JSON into
 * the map and then has each item update its model from it. setCurrentStyleDataFromWatchFace goes
 * the other way: each item writes into the map, which configsToJson serializes. setStyleElement
 * pushes one chosen element into every model data of the items whose styleable key equals the
 * given type.
 */
package com.solrerio.wearables.ax.base;

import android.content.Context;
import android.text.TextUtils;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.wearables.ax.util.AXStyleOptions;
import com.solrerio.wearables.ax.util.ModelData;
import com.solrerio.wearables.ax.util.SettingItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

public class AXConfigSettings<SO extends AXStyleOptions> extends StyleConfigs {

    /**
     * Lombok generates no getter where one already exists, so this explicit method is the one
     * used; it returns the live list, so changes made through it reach processConfig and
     * setStyleElement.
     */
    @NonNull
    public final ArrayList<SettingItem> getSettingData() {
        return settingData;
    }

    private final SO styleOption;

    @NonNull
    @Getter @Setter(AccessLevel.PROTECTED)
    private ArrayList<SettingItem> settingData;

    @NonNull
    @Getter(AccessLevel.PROTECTED) @Setter(AccessLevel.PROTECTED)
    private HashMap<String, String> styleDataMap;

    /**
     * Both collections start empty, so processConfig and setStyleElement touch no items until
     * settingData is filled.
     */
    protected AXConfigSettings(String configId, Context context, SO styleOption) {
        super(configId, context);
        this.styleOption = styleOption;
        this.styleDataMap = new HashMap<>();
        this.settingData = new ArrayList<>();
    }

    @Override
    public void applyJsonFromConfigs(){
        String json = getJsonFromSharedPrefs();
        // A null or empty string keeps the current map, which is the empty one from the
        // constructor if nothing was loaded before.
        if(!TextUtils.isEmpty(json)){
            // The map is replaced wholesale, so keys absent from the stored JSON are dropped.
            styleDataMap = DataAcquirer.getInstance().gson.fromJson(json, new TypeToken<HashMap<String, String>>() {}.getType());
        }
    }

    @Override
    public String configsToJson() {
        return DataAcquirer.getInstance().gson.toJson(styleDataMap);
    }

    @Override
    public void processConfig() {
        // Loading comes first so every item reads the freshly restored map rather than stale
        // values.
        applyJsonFromConfigs();

        for(SettingItem item: settingData){
            item.updateModelFromMap(styleOption, styleDataMap);
        }
    }

    @Override
    public void setCurrentStyleDataFromWatchFace() {
        for(SettingItem item: settingData) {
            item.saveToMap(styleDataMap);
        }
    }

    public final void setStyleElement(String type, StyleElement styleElement) {
        // Collect the items whose styleable key matches the given type
        List<SettingItem> matchingItems = new ArrayList<>();
        for (SettingItem item : settingData) {
            String styleableKey = item.getStyleableKey();
            // Null-safe equality: a null type matches only items whose styleable key is also null.
            if (styleableKey == null ? type == null : styleableKey.equals(type)) {
                matchingItems.add(item);
            }
        }

        for (SettingItem settingItem : matchingItems) {
            List<ModelData> modelData = settingItem.getModelData();
            // Items without model data are skipped rather than failing.
            if (modelData != null) {
                for (ModelData model : modelData) {
                    model.setStyleElement(styleElement);
                }
            }
        }

    }
}
