/*
 * Fills the package-private categoryDao field of CategoryEntryDialogActivity from a Provider, so
 * it has to live in the same package as the activity. create and the constructor only store the
 * provider. Each injectMembers call asks it for a CategoryDao and rejects a null activity with
 * NullPointerException, while the static injectCategoryDao sets the field without checking for
 * null.
 */
package com.solrerio.wearables.common.activity.dialog;

import dagger.MembersInjector;

import com.solrerio.wearables.datastore.room.dao.CategoryDao;

import javax.inject.Provider;

public final class CategoryEntryDialogActivity_MembersInjector implements MembersInjector<CategoryEntryDialogActivity> {
  private final Provider<CategoryDao> categoryDaoProvider;

  public CategoryEntryDialogActivity_MembersInjector(Provider<CategoryDao> categoryDaoProvider) {
    this.categoryDaoProvider = categoryDaoProvider;
  }

  public static MembersInjector<CategoryEntryDialogActivity> create(
      Provider<CategoryDao> categoryDaoProvider) {
    return new CategoryEntryDialogActivity_MembersInjector(categoryDaoProvider);
  }

  @Override
  public void injectMembers(CategoryEntryDialogActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.categoryDao = categoryDaoProvider.get();
  }

  public static void injectCategoryDao(
      CategoryEntryDialogActivity instance, Provider<CategoryDao> categoryDaoProvider) {
    instance.categoryDao = categoryDaoProvider.get();
  }
}
