/*
 * An entry in the settings screen that links a style key to the models it restyles. The first
 * model is cached at construction and supplies both the current style and the id that gets saved.
 * saveToMap and updateModelFromMap round-trip style ids keyed by styleableKey. Restoring applies
 * the looked-up style to every model in the list.
 */
package com.solrerio.wearables.ax.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import kotlin.jvm.functions.Function2;

import com.solrerio.common.StyleElement;
import com.solrerio.common.StyleOptions;
import com.solrerio.common.ui.activity.ItemPickerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * An item shown in the settings screen
 * Contains the data necessary to show the settings
 */
public final class SettingItem {
    private final String name;
    private final String styleableKey;
    private final List<ModelData> modelData;
    private final ItemPickerActivity.PreviewMode previewMode;
    private final Function2<Context, float[], Drawable> getThumbnailImage;

    /**
     * Null when the list is null or empty, and it is not recomputed if the list's contents change
     * later.
     */
    private final ModelData firstModelData;

    public SettingItem(String name,
                       String styleableKey, List<? extends ModelData> modelData,
                       ItemPickerActivity.PreviewMode previewMode,
                       Function2<? super Context, ? super float[], ? extends Drawable> getThumbnailImage) {
        this.name = name;
        this.styleableKey = styleableKey;
        // Unchecked cast; the caller's list reference is stored as it is.
        this.modelData = (List<ModelData>) modelData;
        this.previewMode = previewMode;
        this.getThumbnailImage = (Function2<Context, float[], Drawable>) getThumbnailImage;

        firstModelData = this.modelData == null || this.modelData.isEmpty() ?
                null :
                this.modelData.get(0);
    }

    /**
     * Appends itself with no duplicate check, so calling this twice adds the item twice.
     */
    public final void addToList(ArrayList<SettingItem> list) {
        list.add(this);
    }

    public final StyleElement getCurrentStyleElement() {
        return firstModelData != null ? firstModelData.getStyleElement() : null;
    }

    public final ModelData getFirstModelData() {
        return this.firstModelData;
    }

    public final Function2<Context, float[], Drawable> getGetThumbnailImage() {
        return this.getThumbnailImage;
    }

    public final List<ModelData> getModelData() {
        return this.modelData;
    }

    public final String getName() {
        return this.name;
    }

    public final ItemPickerActivity.PreviewMode getPreviewMode() {
        return this.previewMode;
    }

    public final ArrayList<StyleElement> getStyleElementList(StyleOptions styleOptions) {
        return styleOptions.getStyleList(this.styleableKey);
    }

    public final String getStyleableKey() {
        return this.styleableKey;
    }

    /**
     * Writes only when the key, the first model and its style are all non-null; otherwise any
     * earlier value in the map stays as it was.
     */
    public final void saveToMap(HashMap<String, String> map) {
        if (this.styleableKey != null && firstModelData != null) {
            StyleElement element = firstModelData.getStyleElement();
            if (element != null) {
                map.put(this.styleableKey, element.getId());
            }
        }
    }

    public final void updateModelFromMap(AXStyleOptions styleOptions, HashMap<String, String> map) {
        boolean isEmpty = (this.modelData == null) || this.modelData.isEmpty();
        if (!isEmpty) {
            // A missing key passes null to the lookup. When the lookup returns null, every model
            // keeps its current style.
            final StyleElement element = styleOptions.getStyleElementFromId(this.styleableKey, map.get(this.styleableKey));
            if (element != null) {
                // Every model receives the same element, not just the first one that saveToMap
                // reads from.
                for (ModelData model : this.modelData) {
                    model.setStyleElement(element);
                }
            }
        }
    }
}
