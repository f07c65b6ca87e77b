package com.solrerio.wearables.common.viewmodel;

import a.b.b_2;

import android.arch.lifecycle.ViewModel;

import java.util.Map;

import javax.a.a_2;

/**
 * Supplies a fresh DatastoreViewModelFactory per get(), each built from whatever map the creators
 * provider yields at that moment.
 */
public final class DatastoreViewModelFactory_Factory implements b_2<DatastoreViewModelFactory> {
  private final a_2<Map<Class<? extends ViewModel>, a_2<ViewModel>>> creatorsProvider;

  public DatastoreViewModelFactory_Factory(
      a_2<Map<Class<? extends ViewModel>, a_2<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public final DatastoreViewModelFactory get() {
    // The provider is read on each call, not at construction, so the map is resolved lazily.
    return new DatastoreViewModelFactory(creatorsProvider.get());
  }

  public static b_2<DatastoreViewModelFactory> create(
      a_2<Map<Class<? extends ViewModel>, a_2<ViewModel>>> creatorsProvider) {
    return new DatastoreViewModelFactory_Factory(creatorsProvider);
  }
}
