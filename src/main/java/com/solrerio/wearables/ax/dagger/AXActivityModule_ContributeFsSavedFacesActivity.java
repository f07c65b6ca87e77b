/*
 * Binds an injector factory for AXSavedFacesActivity, using the same shape as the other
 * per-activity classes.
 */
package com.solrerio.wearables.ax.dagger;

import dagger.android.AndroidInjector;

import android.app.Activity;

import com.solrerio.wearables.ax.microapps.savelook.activity.AXSavedFacesActivity;

public abstract class AXActivityModule_ContributeFsSavedFacesActivity {
  private AXActivityModule_ContributeFsSavedFacesActivity() {}

  /**
   * The parameter is the subcomponent Builder, and the return type widens it to a factory for any
   * Activity.
   */
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(AXSavedFacesActivitySubcomponent.Builder builder);

  public interface AXSavedFacesActivitySubcomponent extends AndroidInjector<AXSavedFacesActivity> {
    abstract class Builder extends AndroidInjector.Builder<AXSavedFacesActivity> {}
  }
}
