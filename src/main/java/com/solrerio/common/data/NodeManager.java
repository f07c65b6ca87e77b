package com.solrerio.common.data;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.f.f;
import com.google.android.gms.f.i;
import com.google.android.gms.wearable.b_2;
import com.google.android.gms.wearable.c_2;
import com.google.android.gms.wearable.j;
import com.google.android.gms.wearable.l;
import com.google.android.gms.wearable.m;
import com.google.android.gms.wearable.p;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Singleton that connects through the inherited client and finds and selects nodes with the
 * configured capability. It also runs a timed request/reply exchange for device information.
 */
public class NodeManager extends com.solrerio.common.data.GoogleClientHelper implements MsgCoalesceHandler.Callback {

    public interface Callback {
        void onResult(m node);
    }

    public interface NodesCallback {
        void onResult(Set<m> nodes);
    }

    class GetNodeAsyncTask extends AsyncTask<String, Void, Boolean> {
        public Callback callback;

        public NodesCallback nodesCallback;

        private GetNodeAsyncTask() {
        }

        /**
         * Runs the blocking retrieve off the main thread. The node id is applied only when a
         * single-node callback is set.
         */
        protected Boolean doInBackground(String... params) {
            boolean result = true;
            boolean value = NodeManager.this.blockRetrieve();
            if (value && this.callback != null) {
                String nodeid = null;
                if (params.length != 0) {
                    nodeid = params[0];
                }
                NodeManager.this.setSelectedNode(nodeid);
            }
            if (!value) {
                result = false;
            }
            return Boolean.valueOf(result);
        }

        protected void onPostExecute(Boolean resValue) {
            // On failure both the selected node and the node set are cleared, so callbacks receive
            // null.
            if (!resValue.booleanValue()) {
                NodeManager.this.selectedCapabilityNode = null;
                NodeManager.this.connectedCapabilityNodes = null;
            }
            if (this.callback != null) {
                this.callback.onResult(NodeManager.this.selectedCapabilityNode);
            }
            if (this.nodesCallback != null) {
                this.nodesCallback.onResult(NodeManager.this.connectedCapabilityNodes);
            }
        }
    }

    public interface WearInfoCallback {
        void onReceive(j jsonObject);
    }

    private static final String CAPABILITY_FOSSIL_COMMON_CONFIG_DATA = "fossil_config_data";
    public static final String ERROR = "Error";
    public static final String GET_REQUEST = "GET";
    public static final String KEY_BLD_ID = "KEY_BLD_ID";
    public static final String KEY_PLAY_SERVICES_VER = "KEY_GPS";
    public static final String KEY_PRODUCT = "KEY_PRODUCT";
    public static final String KEY_SERIAL = "KEY_SERIAL";
    public static final String KEY_SRC_ID = "KEY_SRC_ID";
    public static final String KEY_WEAR_VER = "KEY_WEAR_VER";
    public static final String MSG_WEAR_INFO = "/fossil/wear_info";
    private static final String PRODUCT_NAME = "Q Founder";
    public static final String TIMEOUT = "timeout";
    private static NodeManager instance;
    private Set<m> connectedCapabilityNodes;
    private GetNodeAsyncTask getNodeAsyncTask;
    MsgCoalesceHandler<NodeManager> handler;
    private com.google.android.gms.common.b_2 lastConnectionResult;
    private String mCapability;
    private NodesCallback mCapNodesSubscribedCallback;
    private m selectedCapabilityNode;
    public WearInfoCallback wearInfoCallback;
    private final b_2.a_2 capabilityChangedListener;
    private WeakReference<Context> contextWeakReference;
    private boolean disconnectAfterRetrieve;

    /* Forwards capability changes to the subscribed callback */
    class CapabilityListener implements b_2.a_2 {
        CapabilityListener() {
        }

        public void onCapabilityChanged(c_2 capabilityInfo) {
            if (NodeManager.this.mCapNodesSubscribedCallback != null) {
                NodeManager.this.mCapNodesSubscribedCallback.onResult(capabilityInfo.b());
                capabilityInfo.b();
            }
        }
    }

    /**
     * Returns null for a null node. Names starting with "ROBBY WEAR" are always shown as the
     * product name.
     */
    public static String getDisplayName(m node, boolean shorten) {
        String displayName = null;
        if (node != null) {
            displayName = node.b();
            if (node.b().startsWith("Q Founder")) {
                if (shorten) {
                    displayName = "Q Founder";
                } else {
                    displayName = node.b();
                }
            } else if (node.b().startsWith("ROBBY WEAR")) {
                displayName = "Q Founder";
            }
        }
        return displayName;
    }

    /**
     * Only the context of the first call is kept, as a weak reference; later contexts are ignored.
     */
    public static NodeManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new NodeManager(ctx);
            instance.getGoogleApiClient(ctx);
        }
        return instance;
    }

    private NodeManager(Context ctx) {
        this.mCapability = CAPABILITY_FOSSIL_COMMON_CONFIG_DATA;
        this.disconnectAfterRetrieve = true;
        this.capabilityChangedListener = new CapabilityListener();
        this.contextWeakReference = new WeakReference(ctx);
    }

    protected com.google.android.gms.common.api.f.a_2 build(com.google.android.gms.common.api.f.a_2 builder) {
        return builder;
    }

    /**
     * Blocks; call it only from a background thread. Returns false if connecting within 1000 ms
     * fails or the query throws. It disconnects afterwards only if it made the connection itself
     * and disconnectAfterRetrieve is set.
     */
    private boolean blockRetrieve() {
        boolean resTask;
        if (this.googleApiClient.d()) {
            resTask = true;
        } else {
            this.lastConnectionResult = this.googleApiClient.a(1000, TimeUnit.MILLISECONDS);
            if (!this.lastConnectionResult.b()) {
                return false;
            }
            resTask = false;
        }
        f<c_2> pendingResult = p.a(this.contextWeakReference.get()).a(this.mCapability);
        try {
            c_2 capabilityInfo = i.a(pendingResult);
            if (!pendingResult.b() || capabilityInfo == null) {
                this.connectedCapabilityNodes = null;
            } else {
                this.connectedCapabilityNodes = capabilityInfo.b();
            }
            new StringBuilder().append("- ");
            if (this.connectedCapabilityNodes == null || this.connectedCapabilityNodes.isEmpty()) {
                new StringBuilder().append("No node found w/ ").append(this.mCapability);
            } else {
                new StringBuilder().append("Nodes w/ ").append(this.mCapability).append(": ").append(this.connectedCapabilityNodes.toString());
            }
            if (this.disconnectAfterRetrieve && !resTask) {
                this.googleApiClient.c();
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "blockGetConnectedNodes: Task failed: " + e);
            return false;
        }
    }

    /**
     * The flag is set after the task has started, so it applies to the client once that task
     * finishes.
     */
    public void retrieveAndKeepConnection(String nodeId, Callback callback) {
        retrieve(nodeId, callback);
        this.disconnectAfterRetrieve = false;
    }

    public void retrieve(String nodeId, Callback callback) {
        this.getNodeAsyncTask = new GetNodeAsyncTask();
        this.getNodeAsyncTask.callback = callback;
        this.getNodeAsyncTask.nodesCallback = null;
        this.getNodeAsyncTask.execute(new String[]{nodeId});
    }

    public void retrieveNodesAndKeepConnection(NodesCallback callback) {
        retrieveNodes(callback);
        this.disconnectAfterRetrieve = false;
    }

    public void retrieveNodes(NodesCallback callback) {
        this.getNodeAsyncTask = new GetNodeAsyncTask();
        this.getNodeAsyncTask.callback = null;
        this.getNodeAsyncTask.nodesCallback = callback;
        this.getNodeAsyncTask.execute(new String[0]);
    }

    /**
     * Only a task still running is cancelled; the client is disconnected in every case.
     */
    public void disconnect() {
        if (this.getNodeAsyncTask != null && this.getNodeAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.getNodeAsyncTask.cancel(true);
            this.getNodeAsyncTask = null;
        }
        getGoogleApiClient().c();
    }

    /**
     * True when a node has been selected, which is independent of the client's connection state.
     */
    public boolean isConnected() {
        return this.selectedCapabilityNode != null;
    }

    public m getSelectedNode() {
        return this.selectedCapabilityNode;
    }

    public com.google.android.gms.common.b_2 getConnectionResult() {
        if (this.googleApiClient != null && this.googleApiClient.d()) {
            return this.googleApiClient.a(p.f);
        }
        return this.lastConnectionResult;
    }

    /**
     * Picks the first node whose b() does not start with "cloud" and whose c() is true; otherwise
     * null.
     */
    private m getSelectedNode(List<m> wearConnectedNodes) {
        m selected = null;
        if (!(wearConnectedNodes == null || wearConnectedNodes.size() <= 0 || wearConnectedNodes == null)) {
            for (m node : wearConnectedNodes) {
                if (!node.b().startsWith("cloud") && node.c()) {
                    selected = node;
                    break;
                }
            }
        }
        new StringBuilder().append("- selected node: ").append(selected == null ? "null" : selected.toString());
        return selected;
    }

    public m blockGetConnectedNodes(Context ctx) {
        if (!blockConnect()) {
            return null;
        }
        f<List<m>> pendingResult = p.b(ctx).a();
        try {
            return getSelectedNode(i.a(pendingResult));
        } catch (ExecutionException e) {
            Log.e(TAG, "blockGetConnectedNodes: Task failed: " + e);
            return null;
        } catch (InterruptedException e2) {
            Log.e(TAG, "blockGetConnectedNodes: Interrupt occurred: " + e2);
            return null;
        }
    }

    public void onConnected(Bundle bundle) {
        super.onConnected(bundle);
    }

    /**
     * Selects the first node where "b() starts with prefix" equals not and c() is true; otherwise
     * leaves the selection unchanged.
     */
    private void setIfContains(String prefix, boolean not) {
        for (m node : this.connectedCapabilityNodes) {
            if (node.b().startsWith(prefix) == not && node.c()) {
                this.selectedCapabilityNode = node;
                return;
            }
        }
    }

    public void setCapability(String capability) {
        this.mCapability = capability;
    }

    /**
     * With an id, only a case-insensitive match on a() is accepted, with no fallback. Without an
     * id, the first node not starting with "cloud" is taken. An empty or null set leaves null.
     */
    void setSelectedNode(String selectedNodeId) {
        this.selectedCapabilityNode = null;
        if (this.connectedCapabilityNodes != null && !this.connectedCapabilityNodes.isEmpty()) {
            if (selectedNodeId != null) {
                for (m node : this.connectedCapabilityNodes) {
                    if (node.a().equalsIgnoreCase(selectedNodeId)) {
                        this.selectedCapabilityNode = node;
                        return;
                    }
                }
                return;
            }
            setIfContains("cloud", false);
            new StringBuilder().append("- selected node (w/ ").append(this.mCapability).append("): ")
                    .append(this.selectedCapabilityNode == null ? "null" : this.selectedCapabilityNode.toString());
        }
    }

    /**
     * Called when a 5000 ms timer fires. The message type is the node id parsed as hex, so it is
     * formatted back with %x, e.g. 0x1a2b gives "1a2b".
     */
    public void onReceive(int value) {
        String nodeId = String.format("%x", new Object[]{Integer.valueOf(value)});
        Log.w(TAG, "WearInfo: timeout from " + nodeId);
        if (this.wearInfoCallback != null) {
            j wearInfo = new j();
            wearInfo.a(KEY_SRC_ID, nodeId);
            wearInfo.a(ERROR, TIMEOUT);
            this.wearInfoCallback.onReceive(wearInfo);
        }
    }

    public void onMessageReceived(l msg) {
        // The timer is cancelled first, so a reply never also produces a timeout.
        cancelWearInfoTimer(msg.b());
        byte[] data = msg.a();
        // An empty payload still reaches the callback, carrying only the source id.
        if (data == null || data.length == 0) {
            Log.w(TAG, "WearInfo: received empty message");
            if (this.wearInfoCallback != null) {
                j wearInfo = new j();
                wearInfo.a(KEY_SRC_ID, msg.b());
                this.wearInfoCallback.onReceive(wearInfo);
                return;
            }
            return;
        }
        j wearInfo2 = j.a(data);
        if (this.wearInfoCallback != null) {
            wearInfo2.a(KEY_SRC_ID, msg.b());
            this.wearInfoCallback.onReceive(wearInfo2);
        }
    }

    void cancelWearInfoTimer(String nodeid) {
        if (this.handler != null) {
            // intValue keeps only the low 32 bits, so longer ids map to the same message type as
            // their last 8 hex digits.
            this.handler.removeMessages(new BigInteger(nodeid, 16).intValue());
        }
    }

    void startWearInfoTimer(String nodeid) {
        if (this.handler == null) {
            this.handler = new MsgCoalesceHandler<>(this);
        }
        this.handler.send(new BigInteger(nodeid, 16).intValue(), 5000);
    }

    /**
     * Returns false without sending or starting a timer when not connected. Every requested key
     * carries the value "GET".
     */
    public boolean requestWearInfo(m device, WearInfoCallback callback) {
        if (!this.googleApiClient.d()) {
            return false;
        }
        this.wearInfoCallback = callback;
        j obj = new j();
        obj.a(KEY_PRODUCT, GET_REQUEST);
        obj.a(KEY_WEAR_VER, GET_REQUEST);
        obj.a(KEY_SERIAL, GET_REQUEST);
        obj.a(KEY_BLD_ID, GET_REQUEST);
        obj.a(KEY_PLAY_SERVICES_VER, GET_REQUEST);
        byte[] data = obj.a();
        p.c.a(this.googleApiClient, device.a(), MSG_WEAR_INFO, data);
        startWearInfoTimer(device.a());
        return true;
    }

    public void subscribeCapability(NodesCallback nodesCallback) {
        this.mCapNodesSubscribedCallback = nodesCallback;
        // When not connected, no listener is registered by this call; only the callback is stored.
        if (this.googleApiClient.d()) {
            p.a(this.contextWeakReference.get()).a(this.capabilityChangedListener);
            p.a(this.contextWeakReference.get()).a(this.capabilityChangedListener, Uri.parse("wear://"));
            return;
        }
        this.googleApiClient.b();
    }

    public void unsubscribeCapability() {
        if (this.googleApiClient.d() && this.mCapNodesSubscribedCallback != null) {
            p.a(this.contextWeakReference.get()).a(this.capabilityChangedListener);
        }
    }
}
