/*
 * Sends push messages to MessagingService as RECEIVE intents and checks the notification it posts.
 * A local HttpServer on a free loopback port serves files from the notification test resources, so
 * image and video links in a message point at real bytes. A message with an image gets a big
 * picture and no actions. A video message without a title gets a default title and one action that
 * opens VideoNotificationActivity. A message addressed to another device posts nothing.
 */
package com.solrerio.common.notification.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.solrerio.common.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
    private HttpServer server;
    private String base;

    @Before
    public void serveFiles() throws Exception {
        // Port 0 lets the system choose a free port. The actual port is read back into base after
        // the server starts.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Maps a request path such as /pic.png onto the classpath resource
            // /notification/pic.png.
            try (InputStream in = getClass().getResourceAsStream("/notification" + exchange.getRequestURI().getPath())) {
                byte[] body = in.readAllBytes();
                // The length header is the full body size, because the whole file is read before
                // sending.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        // Every link used in the messages is built on this prefix.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once, so the next test binds a fresh one.
        server.stop(0);
    }

    /**
     * Arguments come in key and value pairs, so "title", "Fresh dials" becomes a title extra of
     * Fresh dials. Returns whatever is posted under MessagingService.NOTIFICATION_ID, or null if
     * nothing is.
     */
    private Notification receive(String... keyValues) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (int i = 0; i < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        Robolectric.buildService(MessagingService.class, intent).create().startCommand(0, 1);
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(MessagingService.NOTIFICATION_ID);
    }

    @Test
    public void dataMessageIsNotifiedWithTitleTextAndPicture() {
        Notification notification = receive("title", "Fresh dials", "message", "Three new faces",
                "image", base + "pic.png", "appVersion", "1.0");

        assertEquals("channel_update_1", notification.getChannelId());
        assertEquals("Fresh dials", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Three new faces", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A picture extra shows that the image link led to a big-picture notification. With no
        // video in the message, there are no actions.
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertNull(notification.actions);
    }

    @Test
    public void videoMessageActionShowsTheVideo() throws Exception {
        Notification notification = receive("message", "Watch it move", "video", base + "clip.gif", "appVersion", "1.0");

        // The message has no title, so the notification shows NEW DIALS.
        assertEquals("NEW DIALS", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(1, notification.actions.length);
        // The action's PendingIntent is unwrapped to the Intent it holds. That Intent must target
        // the video screen and carry the clip URL.
        Intent view = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals(VideoNotificationActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(base + "clip.gif", view.getStringExtra(VideoNotificationActivity.VIDEO_EXTRA));

        VideoNotificationActivity activity = Robolectric.buildActivity(VideoNotificationActivity.class, view).setup().get();
        ImageView video = activity.findViewById(R.id.video_view);
        // Glide delivers the GIF through the main looper. Polling for up to 100 × 50 ms, idling
        // each time, gives that result time to reach the view.
        for (int i = 0; i < 100 && !(video.getDrawable() instanceof GifDrawable); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(video.getDrawable() instanceof GifDrawable);
    }

    @Test
    public void messageForAnotherDeviceIsDropped() {
        // A device extra naming another watch means nothing is posted, so the lookup returns null.
        assertNull(receive("title", "Fresh dials", "device", "some-other-watch"));
    }
}
