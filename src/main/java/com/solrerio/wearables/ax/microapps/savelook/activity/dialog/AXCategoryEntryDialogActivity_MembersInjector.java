/*
 * Dagger members injector for the AX category dialog. It holds a single CategoryDao provider and,
 * on each injectMembers call, hands it to the parent dialog's static injector helper. That helper
 * fills the inherited categoryDao field, because this subclass declares no injectable fields of
 * its own.
 */
package com.solrerio.wearables.ax.microapps.savelook.activity.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.solrerio.wearables.common.activity.dialog.CategoryEntryDialogActivity_MembersInjector;
import com.solrerio.wearables.datastore.room.dao.CategoryDao;

public final class AXCategoryEntryDialogActivity_MembersInjector implements MembersInjector<AXCategoryEntryDialogActivity> {
  private final Provider<CategoryDao> categoryDaoProvider;

  public AXCategoryEntryDialogActivity_MembersInjector(Provider<CategoryDao> categoryDaoProvider) {  
    this.categoryDaoProvider = categoryDaoProvider;
  }

  public static MembersInjector<AXCategoryEntryDialogActivity> create(Provider<CategoryDao> categoryDaoProvider) {  
      return new AXCategoryEntryDialogActivity_MembersInjector(categoryDaoProvider);
  }

  @Override
  public final void injectMembers(AXCategoryEntryDialogActivity instance) {  
    // A null instance fails fast, before the provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent helper takes the provider itself, so the DAO is fetched once per injection.
    CategoryEntryDialogActivity_MembersInjector.injectCategoryDao(instance, categoryDaoProvider);
  }

}
