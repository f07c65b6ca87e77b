/*
 * Binds an injector factory for AXCategoryActivity: the abstract method maps the nested
 * subcomponent's Builder to an activity injector factory.
 */
package com.solrerio.wearables.ax.dagger;

import dagger.android.AndroidInjector;

import android.app.Activity;

import com.solrerio.wearables.ax.microapps.savelook.activity.AXCategoryActivity;

public abstract class AXActivityModule_ContributeFsCategoryActivity {
  /**
   * The private constructor and abstract type mean the class is never instantiated and only
   * carries declarations.
   */
  private AXActivityModule_ContributeFsCategoryActivity() {}

  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(AXCategoryActivitySubcomponent.Builder builder);

  public interface AXCategoryActivitySubcomponent extends AndroidInjector<AXCategoryActivity> {
    abstract class Builder extends AndroidInjector.Builder<AXCategoryActivity> {}
  }
}
