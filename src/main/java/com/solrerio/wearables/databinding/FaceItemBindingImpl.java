/*
 * Binds the face_item layout, which has a FrameLayout root and one ImageView found by id. setFace
 * only stores the value for getFace, without touching mDirtyFlags or requesting a rebind.
 * executeBindings just clears the flags, so this class itself writes nothing to the views.
 */
package com.solrerio.wearables.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.solrerio.wearables.BR;
import com.solrerio.wearables.R;
import com.solrerio.wearables.datastore.room.model.Face;

public class FaceItemBindingImpl extends FaceItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Places image in slot 1 of a two-slot array whose slot 0 is the root.
        sViewsWithIds.put(R.id.image, 1);
    }

    private final android.widget.FrameLayout mboundView0;

    public FaceItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FaceItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
        );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets 0x2 and requests a pass, which only clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The all-ones initial value keeps this true until the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.face == variableId) {
            setFace((Face) variable);
        }
        else {
            // Returns false for any id other than BR.face, so the caller learns the variable was
            // not taken.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFace(Face Face) {
        this.mFace = Face;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (count 0), so nothing reacts to field changes.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
