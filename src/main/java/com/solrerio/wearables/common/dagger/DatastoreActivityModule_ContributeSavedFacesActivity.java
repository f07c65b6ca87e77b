/*
 * Declares the injector subcomponent for SavedFacesActivity and its Builder.
 * DaggerDatastoreAppComponent creates one per injected activity; the private constructor prevents
 * instances.
 */
package com.solrerio.wearables.common.dagger;

import dagger.android.AndroidInjector;

import android.app.Activity;

import com.solrerio.wearables.common.activity.SavedFacesActivity;

public abstract class DatastoreActivityModule_ContributeSavedFacesActivity {
  private DatastoreActivityModule_ContributeSavedFacesActivity() {}

  /**
   * Binds the builder as the activity's injector factory in the component's map.
   */
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      SavedFacesActivitySubcomponent.Builder builder);

  public interface SavedFacesActivitySubcomponent extends AndroidInjector<SavedFacesActivity> {
    abstract class Builder extends AndroidInjector.Builder<SavedFacesActivity> {}
  }
}
