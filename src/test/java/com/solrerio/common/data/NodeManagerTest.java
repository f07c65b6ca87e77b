package com.solrerio.common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PairedDevices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NodeManagerTest {
    private NodeManager nodeManager;
    /** the capability the manager subscribes to: the phone app's config-data capability */
    private String capability;

    @Before
    public void connect() {
        nodeManager = NodeManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(nodeManager.blockConnect());
        capability = ReflectionHelpers.getField(nodeManager, "mCapability");
    }

    @After
    public void unpair() {
        nodeManager.disconnect();
        PairedDevices.clear();
    }

    @Test
    public void theWearInfoRequestGoesToThePhoneAndTimesOutWithoutReply() {
        Node phone = PairedDevices.add("1a2b", "Phone", true, capability);
        List<DataMap> replies = new ArrayList<>();

        assertTrue(nodeManager.requestWearInfo(phone, replies::add));

        assertEquals(1, PairedDevices.SENT.size());
        assertEquals("1a2b", PairedDevices.SENT.get(0).nodeId);
        assertEquals(NodeManager.MSG_WEAR_INFO, PairedDevices.SENT.get(0).path);
        assertEquals(NodeManager.GET_REQUEST, DataMap.fromByteArray(PairedDevices.SENT.get(0).data).getString(NodeManager.KEY_SERIAL));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(NodeManager.TIMEOUT, replies.get(0).getString(NodeManager.ERROR));
        assertEquals("1a2b", replies.get(0).getString(NodeManager.KEY_SRC_ID));
    }

    @Test
    public void afterUnsubscribingCapabilityChangesAreNoLongerHeard() {
        List<Set<Node>> heard = new ArrayList<>();
        nodeManager.subscribeCapability(heard::add);
        nodeManager.unsubscribeCapability();

        PairedDevices.add("3c4d", "Phone", true, capability);
        ShadowLooper.idleMainLooper();

        assertTrue(heard.isEmpty());
    }
}
