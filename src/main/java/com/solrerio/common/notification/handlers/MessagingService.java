/*
 * Turns each incoming push message into a notification. onMessageReceived drops messages addressed
 * to another device, downloads the optional image on the calling thread and passes the data fields
 * to sendNotification. That method builds on the channel from NotificationUtil and shares the
 * builder through GlobalNotificationBuilder. It may add a View action that opens
 * VideoNotificationActivity when a video URL is present, and an Update action to the store page
 * when the message's app version differs from the installed one.
 */
package com.solrerio.common.notification.handlers;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.solrerio.common.R;
import com.solrerio.common.Utils;
import com.solrerio.common.notification.GlobalNotificationBuilder;
import com.solrerio.common.notification.util.NotificationUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class MessagingService extends FirebaseMessagingService {
    private static final String TAG = "MessagingService";
    /**
     * The shown code never changes this, so each posted notification reuses id 0 and replaces the
     * one shown before it.
     */
    public static int NOTIFICATION_ID = 0;

    /**
     * Returns this package's label, or "(unknown)" when the lookup throws and the info stays null.
     */
    private String getApplicationName() {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
    }

    /**
     * Rasterizes a drawable resource into a new ARGB bitmap at its intrinsic size, so the drawable
     * needs a positive intrinsic width and height or createBitmap rejects the size.
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // Below Lollipop the drawable is wrapped for compat use and mutated so it gets its own
        // state instead of one shared with other instances of the resource.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            drawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(drawable).mutate();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * True when at least one activity handles the intent as a default-category match, so the View
     * action is added only when VideoNotificationActivity resolves.
     */
    private boolean isCallable(Intent intent) {
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    private void sendNotification(String title, String messageBody, Bitmap largeIcon, String video, String appVersion) {
        Log.i(TAG, "sendNotification: " + title + ": " + messageBody);
        // A missing or empty title falls back to fixed text, used as both the collapsed and the
        // expanded title.
        if (title == null || title.isEmpty()) {
            title = "NEW DIALS";
        }
        // Null below API 26, where NotificationUtil creates no channel and the compat builder does
        // not use a channel id.
        String channelId = NotificationUtil.createNotificationChannel(this);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);

        GlobalNotificationBuilder.setNotificationCompatBuilderInstance(notificationBuilder);
        Bitmap bm = getBitmapFromVectorDrawable(getApplicationContext(), R.drawable.app_icon);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationBuilder.setLargeIcon(bm);
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        // largeIcon is the image fetched in onMessageReceived and is null when the message had no
        // image or the download failed.
        bigPictureStyle.bigPicture(largeIcon);
        bigPictureStyle.bigLargeIcon(bm);
        notificationBuilder.setContentText(messageBody)
                .setSmallIcon(R.drawable.ic_file_download)
                .setContentTitle(title)
                .setStyle(bigPictureStyle
                        .setBigContentTitle(title)
                        .setSummaryText(messageBody)
                )
                .setSound(defaultSoundUri);


        /**
         * If video field is filled then save it to cache, so that video activity
         * could immediately play it
         */
        if (video != null) {
            // download to cache
            // Fetches the video to a file before the notification is posted, so the video activity
            // can play it at once.
            Glide.with(this).load(video).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

            // Create intent to view the video
            Intent intent = new Intent(this, VideoNotificationActivity.class);
            if (isCallable(intent)) {
                // The URL travels as an extra that VideoNotificationActivity reads back under the
                // same key.
                intent.putExtra(VideoNotificationActivity.VIDEO_EXTRA, video);

                // Request code 0 with FLAG_UPDATE_CURRENT means a later video message replaces the
                // extra of an existing matching pending intent instead of making a second one.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);

                notificationBuilder.addAction(
                        new NotificationCompat.Action.Builder(R.drawable.ic_video, getString(R.string.view),
                                pendingIntent).build());
            }
        }

        String currentVersion = Utils.getAppVersion(getApplicationContext());
        // TextUtils.equals treats two nulls as equal, so Update shows when the installed version
        // is known and the message carries a different or no version; e.g. installed 1.2 with
        // message 1.3 shows it, 1.2 with 1.2 does not.
        if (currentVersion != null && !TextUtils.equals(currentVersion, appVersion)) {
            // The version from the notification is different from the version of the installed android app
            // therefore we need to show the update button
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    intent, 0);

            notificationBuilder.addAction(
                    new NotificationCompat.Action.Builder(R.drawable.ic_file_download, getString(R.string.update),
                            pendingIntent).build());
        }

        Notification notification = notificationBuilder.build();
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, notification);
    }

    /**
     * Holds the image of the most recent message; every received message overwrites it, possibly
     * with null.
     */
    Bitmap bitmap;
    /**
     * Downloads and decodes an image over HTTP on the calling thread; returns null for a null or
     * empty URL, for any exception while connecting or reading, and for data that does not decode.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        if (imageUrl == null || imageUrl.length() == 0) {
            return null;
        }
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {

            Log.e(TAG, "getBitmapfromUrl " + e.getLocalizedMessage());
            return null;
        }
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Log.i(TAG, "onMessageReceived: message received");

        String device = data.get("device");
        // A non-empty device field limits handling to the device whose Build.DEVICE matches it
        // ignoring case; e.g. "abc" is accepted on "ABC" and dropped on "xyz", while a missing or
        // empty field reaches every device.
        if (device != null && !device.isEmpty() && !Build.DEVICE.equalsIgnoreCase(device)) {
            Log.i(TAG, "- Unintended: " + Build.DEVICE + " receives msg for " + device);
            return;
        }

        String message = data.get("message");
        String imageUri = data.get("image");
        String title = data.get("title");
        String videoUrl = data.get("video");
        String appVersion = data.get("appVersion");
        bitmap = getBitmapfromUrl(imageUri);
        sendNotification(title, message, bitmap, videoUrl, appVersion);
    }

}
