/*
 * Fills AXCategoryActivity's injected members from three providers: a ViewModelProvider.Factory, a
 * CategoryDao and a FaceDao. All three belong to the CategoryActivity base class, so each
 * assignment goes through that base class's static CategoryActivity_MembersInjector helpers.
 * Nothing is set on fields declared in the subclass. Callers create an instance once with create
 * and then call injectMembers for each activity.
 */
package com.solrerio.wearables.ax.microapps.savelook.activity;

import dagger.MembersInjector;

import android.arch.lifecycle.ViewModelProvider;

import com.solrerio.wearables.common.activity.CategoryActivity_MembersInjector;
import com.solrerio.wearables.datastore.room.dao.CategoryDao;
import com.solrerio.wearables.datastore.room.dao.FaceDao;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class AXCategoryActivity_MembersInjector
    implements MembersInjector<AXCategoryActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<CategoryDao> categoryDaoProvider;

  private final Provider<FaceDao> faceDaoProvider;

  public AXCategoryActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<CategoryDao> categoryDaoProvider,
      Provider<FaceDao> faceDaoProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.categoryDaoProvider = categoryDaoProvider;
    this.faceDaoProvider = faceDaoProvider;
  }

  public static MembersInjector<AXCategoryActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<CategoryDao> categoryDaoProvider,
      Provider<FaceDao> faceDaoProvider) {
    return new AXCategoryActivity_MembersInjector(
        viewModelFactoryProvider, categoryDaoProvider, faceDaoProvider);
  }

  @Override
  public void injectMembers(AXCategoryActivity instance) {
    // Stops before touching the instance, so a null target fails at once with a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The order of the three calls does not matter, since each one sets a separate field on the
    // base class.
    CategoryActivity_MembersInjector.injectViewModelFactory(
        instance, viewModelFactoryProvider);
    CategoryActivity_MembersInjector.injectCategoryDao(instance, categoryDaoProvider);
    CategoryActivity_MembersInjector.injectFaceDao(instance, faceDaoProvider);
  }
}
