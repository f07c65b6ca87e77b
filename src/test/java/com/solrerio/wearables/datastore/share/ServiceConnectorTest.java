/*
 * Binds a ServiceConnector to a real MessengerService registered in Robolectric for the datastore
 * bind intent, then creates a look, reads it back, reads the colour counts and deletes it. Each
 * reply arrives through Replies, and next() idles the main looper so the service can answer before
 * the reply is taken. Requests are made one at a time, each followed by next(), so each reply
 * lines up with the request before it.
 */
package com.solrerio.wearables.datastore.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.solrerio.wearables.datastore.MessengerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ServiceConnectorTest {

    /** Replies come on the connector's own thread; each is queued for the test to take. */
    static class Replies implements ServiceConnector.Callback {
        /**
         * Holds up to 10 replies; add throws if more pile up before the test takes them.
         */
        final BlockingQueue<Object> queue = new ArrayBlockingQueue<>(10);
        @Override public void onConnect() { }
        /**
         * Colour counts are stored as one string, for example "[red_category_key]=[1]", so the
         * test can compare them in a single assertion.
         */
        @Override public void onReceiveCount(ArrayList<String> colors, ArrayList<Integer> counts) { queue.add(colors + "=" + counts); }
        @Override public void onReceive(MyLookData data, int txIndex, int txCount) { queue.add(data); }
        /**
         * Results are stored as "from:status" strings, compared as-is against "3:1" after create
         * and "6:1" after delete.
         */
        @Override public void onResult(int status, int from) { queue.add(from + ":" + status); }

        /** Lets the service (on the main looper) answer, then takes the next reply. */
        Object next() throws InterruptedException {
            // Up to 100 rounds of idling plus a 20 ms poll, about 2 seconds in all, before failing
            // with "no reply".
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Object reply = queue.poll(20, TimeUnit.MILLISECONDS);
                if (reply != null) return reply;
            }
            throw new AssertionError("no reply");
        }
    }

    @Test
    public void sentLookIsStoredAndComesBack() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.solrerio.wearables.datastore.MessengerService").setPackage("com.solrerio.wearables.datastore");
        // Makes bindService on this intent connect to the binder of a MessengerService built in
        // the test.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, MessengerService.class),
                Robolectric.buildService(MessengerService.class).create().get().onBind(bind));
        Replies replies = new Replies();
        ServiceConnector connector = new ServiceConnector(app, replies);
        // bindService has to succeed, and the connection only counts as connected after the main
        // looper has delivered it.
        assertTrue(connector.bindService());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connector.isConnected());

        // A look named Mine in the red category for AX_LOGO_1, with small config and thumbnail
        // byte arrays.
        connector.create(new MyLookData("Mine", "red_category_key", "AX_LOGO_1", new byte[]{1, 2}, new byte[]{3}));
        assertEquals("3:1", replies.next());
        connector.retrieveAll();
        MyLookData back = (MyLookData) replies.next();
        assertEquals("Mine", back.getDisplayName());
        assertEquals("AX_LOGO_1", back.getTemplateDialId());
        connector.retrieveColorCounts();
        // After the create, the red category counts exactly one look.
        assertEquals("[red_category_key]=[1]", replies.next());
        // Deletes by the row id the service gave the stored look, then unbinds.
        connector.delete(back.getDbRowId());
        assertEquals("6:1", replies.next());
        connector.unbindService();
    }
}
