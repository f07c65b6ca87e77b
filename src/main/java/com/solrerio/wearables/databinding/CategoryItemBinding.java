/*
 * Defines the binding for the category_item layout, exposing the name TextView and thumbnail
 * ImageView and keeping the bound CategorySizeTuple in mCategory, which getCategory reads and the
 * subclass's setCategory writes. Every inflate overload ends in DataBindingUtil.inflate with
 * R.layout.category_item, and overloads without a DataBindingComponent pass the default one. bind
 * wraps a view that already came from that layout.
 */
package com.solrerio.wearables.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.wearables.R;
import com.solrerio.wearables.datastore.room.model.tuple.CategorySizeTuple;

public abstract class CategoryItemBinding extends ViewDataBinding {
    public final TextView name;
    public final ImageView thumbnail;

    protected CategoryItemBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , TextView name, ImageView thumbnail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.name = name;
        this.thumbnail = thumbnail;
    }

    /**
     * Implementations must store the value in mCategory, since getCategory returns that field and
     * nothing else.
     */
    public abstract void setCategory(CategorySizeTuple category);

    public CategorySizeTuple getCategory() {
        return mCategory;
    }

    protected CategorySizeTuple mCategory;

    public static CategoryItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static CategoryItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (CategoryItemBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.category_item, root, attachToRoot, bindingComponent);
    }

    public static CategoryItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static CategoryItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // No parent is given, so the root view is not attached and gets no layout params from a
        // parent; callers add it themselves.
        return (CategoryItemBinding) android.databinding.DataBindingUtil.inflate(inflater, com.solrerio.wearables.R.layout.category_item, null, false, bindingComponent);
    }

    public static CategoryItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static CategoryItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The cast holds only when the view was inflated from category_item.
        return (CategoryItemBinding)bind(bindingComponent, view, R.layout.category_item);
    }

}
