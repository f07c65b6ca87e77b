/*
 * Entry point for application-level injection: the Builder takes the Application, and build()
 * yields a component that injects AXApplication.
 */
package com.solrerio.wearables.ax.dagger;

import android.app.Application;

public interface AXAppComponent {
    void inject(AXApplication application);

    interface Builder {
        Builder application(Application application);

        AXAppComponent build();
    }
}
