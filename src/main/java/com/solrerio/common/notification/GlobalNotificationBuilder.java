package com.solrerio.common.notification;

import android.support.v4.a.z;

/**
 * Holds the most recent notification builder in one static field, so any later assignment replaces
 * the earlier one.
 */
public final class GlobalNotificationBuilder {
    private static z.d_2 sGlobalNotificationCompatBuilder;

    private GlobalNotificationBuilder() {
    }

    public static z.d_2 getNotificationCompatBuilderInstance() {
        return sGlobalNotificationCompatBuilder;
    }

    public static void setNotificationCompatBuilderInstance(z.d_2 compatBuilder) {
        sGlobalNotificationCompatBuilder = compatBuilder;
    }
}
