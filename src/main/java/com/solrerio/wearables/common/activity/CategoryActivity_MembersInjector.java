/*
 * Fills a CategoryActivity's view model factory and two DAO fields from Providers, either all at
 * once through injectMembers or one at a time through the static helpers. Each Provider.get() is
 * called at injection time, so the fields receive whatever the providers return at that moment.
 */
package com.solrerio.wearables.common.activity;

import dagger.MembersInjector;

import android.arch.lifecycle.ViewModelProvider;

import com.solrerio.wearables.datastore.room.dao.CategoryDao;
import com.solrerio.wearables.datastore.room.dao.FaceDao;

import javax.inject.Provider;

public final class CategoryActivity_MembersInjector implements MembersInjector<CategoryActivity> {

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
  private final Provider<CategoryDao> categoryDaoProvider;
  private final Provider<FaceDao> faceDaoProvider;

  public CategoryActivity_MembersInjector (
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<CategoryDao> categoryDaoProvider,
      Provider<FaceDao> faceDaoProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.categoryDaoProvider = categoryDaoProvider;
    this.faceDaoProvider = faceDaoProvider;
  }

  @Override
  public final void injectMembers(CategoryActivity instance) {
    // Fails on null before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
    instance.categoryDao = categoryDaoProvider.get();
    instance.faceDao = faceDaoProvider.get();
  }

  /**
   * Same as calling the constructor.
   */
  public static MembersInjector<CategoryActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<CategoryDao> categoryDaoProvider,
      Provider<FaceDao> faceDaoProvider) {
    return new CategoryActivity_MembersInjector(viewModelFactoryProvider, categoryDaoProvider, faceDaoProvider);
  }

  public static void injectCategoryDao(CategoryActivity instance, Provider<CategoryDao> categoryDaoProvider) {
    instance.categoryDao = categoryDaoProvider.get();
  }

  public static void injectFaceDao(CategoryActivity instance, Provider<FaceDao> faceDaoProvider) {
    instance.faceDao = faceDaoProvider.get();
  }

  public static void injectViewModelFactory(
      CategoryActivity instance, Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
