/*
 * Builds the app component in onCreate, injects itself, and then hands the filled dispatching
 * injector to activities.
 */
package com.solrerio.wearables.ax.dagger;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import android.app.Activity;
import android.app.Application;

public class AXApplication extends Application implements HasActivityInjector {

    /**
     * Package-private so that AXApplication_MembersInjector can assign it. It stays null until
     * onCreate has run the injection.
     */
    DispatchingAndroidInjector<Activity> dispatchingActivityInjector;

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return dispatchingActivityInjector;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs after super.onCreate(). Before this point, activityInjector() returns null.
        DaggerAXAppComponent
                .builder()
                .application(this)
                .build()
                .inject(this);
    }
}
