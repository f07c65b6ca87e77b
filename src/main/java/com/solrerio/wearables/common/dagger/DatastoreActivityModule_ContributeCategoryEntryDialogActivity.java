/*
 * Declares the injector subcomponent for CategoryEntryDialogActivity and its Builder.
 * DaggerDatastoreAppComponent subclasses the Builder and builds one subcomponent per injected
 * dialog activity; the private constructor prevents instances.
 */
package com.solrerio.wearables.common.dagger;

import dagger.android.AndroidInjector;

import android.app.Activity;

import com.solrerio.wearables.common.activity.dialog.CategoryEntryDialogActivity;

public abstract class DatastoreActivityModule_ContributeCategoryEntryDialogActivity {
  private DatastoreActivityModule_ContributeCategoryEntryDialogActivity() {}

  /**
   * Binds the builder as the factory that the activity map stores.
   */
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      CategoryEntryDialogActivitySubcomponent.Builder builder);

  public interface CategoryEntryDialogActivitySubcomponent
      extends AndroidInjector<CategoryEntryDialogActivity> {
    abstract class Builder extends AndroidInjector.Builder<CategoryEntryDialogActivity> {}
  }
}
