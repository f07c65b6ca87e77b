/*
 * Builds the Dagger component once in onCreate and lets it inject the dispatching activity
 * injector into this Application, then hands that injector to activities through
 * activityInjector().
 */
package com.solrerio.wearables.common.dagger;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import android.app.Activity;
import android.app.Application;

public class DatastoreApplication extends Application implements HasActivityInjector {
	DispatchingAndroidInjector<Activity> dispatchingActivityInjector;

	@Override
	public void onCreate() {
		super.onCreate();
		DaggerDatastoreAppComponent.builder()
				.application(this)
				.build()
				.inject(this);
	}

	@Override
	public AndroidInjector<Activity> activityInjector() {
		// Returns null if it is called before onCreate has run the injection.
		return dispatchingActivityInjector;
	}
}
