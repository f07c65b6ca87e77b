/*
 * Defines the binding for the photo_item layout, exposing its thumbnail ImageView and holding the
 * bound PhotoUrls in mData, which getData returns and the subclass's setData assigns. Every
 * inflate overload reaches DataBindingUtil.inflate with R.layout.photo_item, substituting the
 * default DataBindingComponent when none is given.
 */
package com.solrerio.wearables.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

import com.solrerio.wearables.R;
import com.solrerio.wearables.common.api.model.PhotoUrls;

public abstract class PhotoItemBinding extends ViewDataBinding {
    public final ImageView thumbnail;

    protected PhotoItemBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , ImageView thumbnail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
    }

    /**
     * Implementations write mData; getData reads only that field.
     */
    public abstract void setData(PhotoUrls data);

    public PhotoUrls getData() {
        return mData;
    }

    /**
     * Starts null; getData returns null before any setData.
     */
    protected PhotoUrls mData;

    public static PhotoItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static PhotoItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot true the new view is added to root; otherwise root only supplies
        // layout params.
        return (PhotoItemBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.photo_item, root, attachToRoot, bindingComponent);
    }

    public static PhotoItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static PhotoItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, leaving the view unattached.
        return (PhotoItemBinding) android.databinding.DataBindingUtil.inflate(inflater, com.solrerio.wearables.R.layout.photo_item, null, false, bindingComponent);
    }

    public static PhotoItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static PhotoItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The cast holds only when the view was inflated from photo_item.
        return (PhotoItemBinding)bind(bindingComponent, view, R.layout.photo_item);
    }

}
