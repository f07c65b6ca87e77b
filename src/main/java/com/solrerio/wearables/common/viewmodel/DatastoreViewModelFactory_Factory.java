/*
 * Builds a DatastoreViewModelFactory for Dagger, reading the creators map from the held provider
 * on each get call, so every call yields a new factory over whatever map that provider returns at
 * that moment.
 */
package com.solrerio.wearables.common.viewmodel;

import dagger.internal.Factory;

import android.arch.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Provider;

public final class DatastoreViewModelFactory_Factory implements Factory<DatastoreViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

  public DatastoreViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public final DatastoreViewModelFactory get() {
    return new DatastoreViewModelFactory(creatorsProvider.get());
  }

  /**
   * Same as calling the constructor; no instance is cached here.
   */
  public static Factory<DatastoreViewModelFactory> create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    return new DatastoreViewModelFactory_Factory(creatorsProvider);
  }
}
