/*
 * Fills AXApplication's dispatchingActivityInjector field from a Provider. injectMembers checks
 * the instance for null first; the static helper does not.
 */
package com.solrerio.wearables.ax.dagger;

import dagger.android.DispatchingAndroidInjector;
import dagger.MembersInjector;
import javax.inject.Provider;

import android.app.Activity;

public final class AXApplication_MembersInjector implements MembersInjector<AXApplication> {
  /**
   * The provider is read again on every injection call, so each call stores whatever the provider
   * returns at that moment.
   */
  private final Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider;

  public AXApplication_MembersInjector(Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider) {
    this.dispatchingActivityInjectorProvider = dispatchingActivityInjectorProvider;
  }

  public static MembersInjector<AXApplication> create(Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider) {
    return new AXApplication_MembersInjector(dispatchingActivityInjectorProvider);
  }

  @Override
  public final void injectMembers(AXApplication instance) {
    // Fails early with a clear message instead of a bare field-access error.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dispatchingActivityInjector = dispatchingActivityInjectorProvider.get();
  }

  /**
   * Takes the provider as an argument for each call instead of using a stored one. A null instance
   * ends in a NullPointerException at the field write, after get() has already run.
   */
  public static void injectDispatchingActivityInjector(AXApplication instance, Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider) {
    instance.dispatchingActivityInjector = dispatchingActivityInjectorProvider.get();
  }
}
