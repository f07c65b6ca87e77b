/*
 * Declares the injector subcomponent for CategoryActivity and its Builder.
 * DaggerDatastoreAppComponent creates one per injected activity; the private constructor prevents
 * instances.
 */
package com.solrerio.wearables.common.dagger;

import dagger.android.AndroidInjector;

import android.app.Activity;

import com.solrerio.wearables.common.activity.CategoryActivity;

public abstract class DatastoreActivityModule_ContributeCategoryActivity {
  private DatastoreActivityModule_ContributeCategoryActivity() {}

  /**
   * Binds the builder as the activity's injector factory; the component does this by casting the
   * builder provider.
   */
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      CategoryActivitySubcomponent.Builder builder);

  public interface CategoryActivitySubcomponent extends AndroidInjector<CategoryActivity> {
    abstract class Builder extends AndroidInjector.Builder<CategoryActivity> {}
  }
}
