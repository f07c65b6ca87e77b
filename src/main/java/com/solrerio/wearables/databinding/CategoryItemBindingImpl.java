/*
 * Fills the category_item views from a CategorySizeTuple, tracking pending work in mDirtyFlags,
 * where bit 0x1 means the category changed and 0x2 means a full rebind. setCategory and
 * invalidateAll set bits and request a rebind. executeBindings later takes and clears the bits
 * under the lock, then copies category.getName() into the name TextView only when the text
 * differs. The thumbnail is mapped but never written here.
 */
package com.solrerio.wearables.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.wearables.BR;
import com.solrerio.wearables.R;
import com.solrerio.wearables.datastore.room.model.tuple.CategorySizeTuple;

public class CategoryItemBindingImpl extends CategoryItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only thumbnail is looked up by id, landing in slot 2 of the bindings array.
        sViewsWithIds.put(R.id.thumbnail, 2);
    }

    private final android.widget.LinearLayout mboundView0;

    public CategoryItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots for root, name and thumbnail, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CategoryItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (ImageView) bindings[2]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        // Schedules the first pass; with no category set, that pass clears any name text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment may drop a pending 0x1, which does no harm because executeBindings
            // treats both bits alike.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.category == variableId) {
            setCategory((CategorySizeTuple) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCategory(CategorySizeTuple Category) {
        this.mCategory = Category;
        synchronized(this) {
            // OR keeps a pending 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.category);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setCategory during the pass marks new work
            // and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CharSequence nameName = null;
        com.solrerio.wearables.datastore.room.model.tuple.CategorySizeTuple category = mCategory;

        if ((dirtyFlags & 0x3L) != 0) {


                if (category != null) {
                    // read category.name
                    nameName = category.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // only touch the view when the text actually differs
            TextView nameView = this.name;
            CharSequence oldText = nameView.getText();
            // Skips equal references and null over empty text. Example: null over "abc" enters,
            // the null checks differ, so changed stays true and the text is cleared; "abc" over
            // "abd" has equal length and differs at index 2, so setText runs; "abc" over an equal
            // but distinct "abc" loops to the end and skips.
            if (nameName != oldText && (nameName != null || oldText.length() != 0)) {
                boolean changed = true;
                if ((nameName == null) == (oldText == null)) {
                    if (nameName == null) {
                        changed = false;
                    } else if (nameName.length() == oldText.length()) {
                        changed = false;
                        for (int i = 0; i < nameName.length(); i++) {
                            if (nameName.charAt(i) != oldText.charAt(i)) {
                                changed = true;
                                break;
                            }
                        }
                    }
                }
                if (changed) {
                    nameView.setText(nameName);
                }
            }
        }
    }
    // dirty flag: 0x1 category changed, 0x2 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
