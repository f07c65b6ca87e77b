package com.solrerio.wearables.common;

/**
 * Provided by AppExecutors_Factory; nothing in the app asks it for an executor.
 */
public class AppExecutors {
    /**
     * No state and no methods, so every instance is alike.
     */
    public AppExecutors() {
    }
}
