/*
 * Holds one process-wide reference to the notification builder that
 * MessagingService.sendNotification last created, so other code can reach it; it is null until
 * first set.
 */
package com.solrerio.common.notification;

import android.support.v4.app.NotificationCompat;

public final class GlobalNotificationBuilder {
    private static NotificationCompat.Builder sGlobalNotificationCompatBuilder;

    private GlobalNotificationBuilder() {
    }

    public static NotificationCompat.Builder getNotificationCompatBuilderInstance() {
        return sGlobalNotificationCompatBuilder;
    }

    public static void setNotificationCompatBuilderInstance(NotificationCompat.Builder compatBuilder) {
        sGlobalNotificationCompatBuilder = compatBuilder;
    }
}
