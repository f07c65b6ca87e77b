package com.solrerio.wearables.common.dagger;

import android.app.Application;

/**
 * Root component of the datastore graph; the Application instance is bound through its builder.
 */
public interface DatastoreAppComponent {
    /**
     * Fills the application's injected members from this graph.
     */
    void inject(DatastoreApplication application);

    interface Builder {
        /**
         * The Application given here is the one the graph hands out.
         */
        Builder application(Application application);

        DatastoreAppComponent build();
    }
}
