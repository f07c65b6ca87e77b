/*
 * Fluent builder that gathers SettingItem fields; each setter returns the builder, so calls can be
 * chained before build. Preview mode defaults to LEFT and the thumbnail function to
 * DefaultThumbnail.INSTANCE. Name, key and model list stay null unless they are set.
 */
package com.solrerio.wearables.ax.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import com.solrerio.common.ui.activity.ItemPickerActivity;

import java.util.Collections;
import java.util.List;

public final class SettingItemBuilder {
    private String name;
    private String styleableKey;
    private List<? extends ModelData> modelData;
    private ItemPickerActivity.PreviewMode previewMode = ItemPickerActivity.PreviewMode.LEFT;
    private Function2<? super Context, ? super float[], ? extends Drawable> getThumbnail = DefaultThumbnail.INSTANCE;

    public final SettingItemBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public final SettingItemBuilder setStyleableKey(String styleableKey) {
        this.styleableKey = styleableKey;
        return this;
    }

    public final SettingItemBuilder setModelData(ModelData modelData) {
        // Wraps one model in an immutable list of one element; a null model still gives a list of
        // size 1 that holds null.
        List<ModelData> list = Collections.singletonList(modelData);
        Intrinsics.checkExpressionValueIsNotNull(list, "java.util.Collections.singletonList(element)");
        return setModelData(list);
    }

    public final SettingItemBuilder setModelData(List<? extends ModelData> modelData) {
        this.modelData = modelData;
        return this;
    }

    public final SettingItemBuilder setPreviewMode(ItemPickerActivity.PreviewMode previewMode) {
        this.previewMode = previewMode;
        return this;
    }

    /**
     * build can be called more than once; each item built receives the same model list reference
     * that is held at that moment.
     */
    public final SettingItem build() {
        return new SettingItem(this.name, this.styleableKey, this.modelData, this.previewMode, this.getThumbnail);
    }

    /**
     * Replaces the default thumbnail function; passing null stores null in the item that gets
     * built.
     */
    public final SettingItemBuilder setGetThumbnail(Function2<? super Context, ? super float[], ? extends Drawable> getThumbnail) {
        this.getThumbnail = getThumbnail;
        return this;
    }
}
