/*
 * Dagger factory used as one shared instance; each get() call builds a new AppExecutors.
 */
package com.solrerio.wearables.common;

import dagger.internal.Factory;

public final class AppExecutors_Factory implements Factory<AppExecutors> {
    private static final AppExecutors_Factory INSTANCE = new AppExecutors_Factory();

    public static Factory<AppExecutors> create() {
        return INSTANCE;
    }

    @Override
    public AppExecutors get() {
        return new AppExecutors();
    }
}
