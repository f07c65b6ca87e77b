/*
 * Registers the fixed update channel on API 26 and later and returns its id, or returns null on
 * older versions, which have no channels.
 */
package com.solrerio.common.notification.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationUtil {

    /**
     * Creating notification channel.
     * Used by MessagingService in its sendNotification method.
     */
    public static String createNotificationChannel(Context context) {
        // Create the notification channel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not reset importance or vibration
            // the user may have changed; new settings need a new id.
            String channelId = "channel_update_1";
            String channelName = "Update Available";
            int importanceLevel = NotificationManager.IMPORTANCE_MAX;

            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importanceLevel);
            notificationChannel.setDescription("Updates for app are available");
            notificationChannel.enableVibration(true);
            // Lock screens show the full notification content for this channel.
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(
                            Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(notificationChannel);
            return channelId;
        }
        return null;
    }
}
