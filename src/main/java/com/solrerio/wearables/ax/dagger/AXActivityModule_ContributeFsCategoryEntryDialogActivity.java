/*
 * Binds an injector factory for AXCategoryEntryDialogActivity, following the same pattern as the
 * other per-activity classes. The abstract method maps the nested Builder to a factory.
 */
package com.solrerio.wearables.ax.dagger;

import dagger.android.AndroidInjector;

import android.app.Activity;

import com.solrerio.wearables.ax.microapps.savelook.activity.dialog.AXCategoryEntryDialogActivity;

public abstract class AXActivityModule_ContributeFsCategoryEntryDialogActivity {
  private AXActivityModule_ContributeFsCategoryEntryDialogActivity() {}

  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(AXCategoryEntryDialogActivitySubcomponent.Builder builder);

  /**
   * A subcomponent typed to the dialog activity, so its injector accepts only that activity class.
   */
  public interface AXCategoryEntryDialogActivitySubcomponent extends AndroidInjector<AXCategoryEntryDialogActivity> {
    abstract class Builder extends AndroidInjector.Builder<AXCategoryEntryDialogActivity> {}
  }
}
