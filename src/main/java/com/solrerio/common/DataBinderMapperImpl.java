/*
 * Data Binding mapper for this module's two layouts, goal_text_item and text_item. Layout resource
 * ids map to local ids 1 and 2, and a binding is built only when the root view's tag matches
 * layout/<name>_0; tags map back to resource ids through InnerLayoutIdLookup. The base adapters
 * mapper is chained in as a dependency.
 */
package com.solrerio.common;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.solrerio.common.databinding.GoalTextItemBindingImpl;
import com.solrerio.common.databinding.TextItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for unknown ids, so local ids start at 1 and 0 means the layout
     * is not handled here.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);
    private static final int LAYOUT_GOALTEXTITEM = 1;
    private static final int LAYOUT_TEXTITEM = 2;

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.goal_text_item, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.text_item, 2);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 is registered, as "_all"; other ids give null.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        // A known layout needs a tagged root: no tag throws RuntimeException, and a wrong tag
        // throws IllegalArgumentException naming the tag received.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (localizedLayoutId) {
            case 1:
                if ("layout/goal_text_item_0".equals(tag)) {
                    return new GoalTextItemBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for goal_text_item is invalid. Received: " + tag);
            case 2:
                if ("layout/text_item_0".equals(tag)) {
                    return new TextItemBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for text_item is invalid. Received: " + tag);
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Never builds a binding: returns null for a null or empty array, an unknown layout or a
        // tagged first view, and throws only when a known layout's first view lacks a tag.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        // Maps a tag such as layout/text_item_0 back to its resource id; null or unknown tags give
        // 0.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        if (tmpVal == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(2);

        private InnerBrLookup() {
        }

        static {
            sKeys.put(0, "_all");
        }
    }

    static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(2);

        private InnerLayoutIdLookup() {
        }

        static {
            sKeys.put("layout/goal_text_item_0", Integer.valueOf(R.layout.goal_text_item));
            sKeys.put("layout/text_item_0", Integer.valueOf(R.layout.text_item));
        }
    }
}
