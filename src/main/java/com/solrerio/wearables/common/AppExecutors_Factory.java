package com.solrerio.wearables.common;

import a.b.b_2;

public final class AppExecutors_Factory implements b_2<AppExecutors> {
    private static final AppExecutors_Factory INSTANCE = new AppExecutors_Factory();

    /**
     * Always returns one shared factory, while each get() call builds a new AppExecutors.
     */
    public static b_2<AppExecutors> create() {
        return INSTANCE;
    }

    @Override
    public AppExecutors get() {
        return new AppExecutors();
    }
}
