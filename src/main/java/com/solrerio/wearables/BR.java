package com.solrerio.wearables;

/**
 * Ids of the bindable properties used by data binding.
 */
public class BR {
    /**
     * These values must match the InnerBrLookup table in DataBinderMapperImpl.
     */
    public static final int _all = 0;
    /**
     * Every id is distinct, and none reuses 0, which stands for all properties.
     */
    public static final int category = 3;
    public static final int data = 2;
    public static final int face = 1;
}
