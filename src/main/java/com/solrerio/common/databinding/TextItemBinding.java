/*
 * Declares the typed binding for the text_item layout, exposing its one TextView. The inflate
 * overloads fill in a null parent, no attaching and the default DataBindingComponent, and all of
 * them end in DataBindingUtil.inflate with R.layout.text_item. The bind overloads wrap a view that
 * has already been inflated.
 */
package com.solrerio.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrerio.common.R;

public abstract class TextItemBinding extends ViewDataBinding {
  /**
   * Holds the view with id R.id.text, set once by the constructor from the mapped views.
   */
  @NonNull
  public final TextView text;

  protected TextItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
  }

  @NonNull
  public static TextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<TextItemBinding>inflate(inflater, R.layout.text_item, root, attachToRoot, component);
  }

  @NonNull
  public static TextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With no parent, the new layout's root is not attached and does not get layout params from a
    // container.
    return inflate(inflater, null, false, component);
  }

  public static TextItemBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast depends on the view having been inflated from text_item.
    return (TextItemBinding)bind(component, view, R.layout.text_item);
  }

  public static TextItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
