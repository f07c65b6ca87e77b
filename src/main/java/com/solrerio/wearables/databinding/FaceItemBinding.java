/*
 * Defines the binding for the face_item layout, exposing its image ImageView and holding the bound
 * Face in mFace, which getFace returns and the subclass's setFace assigns. All inflate overloads
 * resolve to DataBindingUtil.inflate with R.layout.face_item, using the default
 * DataBindingComponent when none is passed. The two-argument overloads inflate without a parent
 * and leave the view unattached.
 */
package com.solrerio.wearables.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

import com.solrerio.wearables.R;
import com.solrerio.wearables.datastore.room.model.Face;

public abstract class FaceItemBinding extends ViewDataBinding {
    public final ImageView image;

    protected FaceItemBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , ImageView image) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
    }

    /**
     * Implementations write mFace; getFace reads only that field.
     */
    public abstract void setFace(Face face);

    public Face getFace() {
        return mFace;
    }

    /**
     * Starts null; getFace returns null before any setFace.
     */
    protected Face mFace;

    public static FaceItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FaceItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // When attachToRoot is true, the new view is added to root.
        return (FaceItemBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.face_item, root, attachToRoot, bindingComponent);
    }

    public static FaceItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FaceItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return (FaceItemBinding) android.databinding.DataBindingUtil.inflate(inflater, com.solrerio.wearables.R.layout.face_item, null, false, bindingComponent);
    }

    public static FaceItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FaceItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The cast holds only when the view was inflated from face_item.
        return (FaceItemBinding)bind(bindingComponent, view, R.layout.face_item);
    }

}
