/*
 * Finds reachable wearable nodes that declare a capability and picks one to talk to, through one
 * shared instance built on GoogleClientHelper. retrieve and retrieveNodes start a
 * GetNodeAsyncTask. Its background step calls blockRetrieve to connect if needed and fill
 * connectedCapabilityNodes, then setSelectedNode may choose selectedCapabilityNode, and the
 * callbacks run on the main thread. requestWearInfo sends a request message and starts a per-node
 * timeout on a MsgCoalesceHandler. onMessageReceived cancels that timeout and passes the reply to
 * wearInfoCallback, while onReceive reports a timeout instead. subscribeCapability registers a
 * listener that forwards capability changes, and onConnected registers it again.
 */
package com.solrerio.common.data;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.CapabilityClient;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class NodeManager extends com.solrerio.common.data.GoogleClientHelper implements MsgCoalesceHandler.Callback {

    public interface Callback {
        void onResult(Node node);
    }

    public interface NodesCallback {
        void onResult(Set<Node> nodes);
    }

    /**
     * Runs blockRetrieve off the main thread. The same class serves both retrieve and
     * retrieveNodes, which differ in which of the two callback fields they set.
     */
    class GetNodeAsyncTask extends AsyncTask<String, Void, Boolean> {
        public Callback callback;

        public NodesCallback nodesCallback;

        private GetNodeAsyncTask() {
        }

        /**
         * A node is chosen only for a single-node request, where callback is set. An empty params
         * array or a null id means no preferred id, so setSelectedNode uses its default pick.
         */
        protected Boolean doInBackground(String... params) {
            boolean value = NodeManager.this.blockRetrieve();
            if (value && this.callback != null) {
                String nodeid = null;
                if (params.length != 0) {
                    nodeid = params[0];
                }
                NodeManager.this.setSelectedNode(nodeid);
            }
            return value;
        }

        /**
         * Runs on the main thread after doInBackground. A failed retrieve clears both the
         * selection and the node set before the callbacks run, so callers then get null rather
         * than earlier results.
         */
        protected void onPostExecute(Boolean resValue) {
            if (!resValue) {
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
        void onReceive(DataMap wearInfo);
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
    /**
     * Created by the first getInstance call and returned to every later caller. It keeps the node
     * set, selection and callbacks from one call to the next.
     */
    private static NodeManager instance;
    private Set<Node> connectedCapabilityNodes;
    private GetNodeAsyncTask getNodeAsyncTask;
    MsgCoalesceHandler<NodeManager> handler;
    private ConnectionResult lastConnectionResult;
    private String mCapability;
    private NodesCallback mCapNodesSubscribedCallback;
    private Node selectedCapabilityNode;
    public WearInfoCallback wearInfoCallback;
    private final CapabilityClient.OnCapabilityChangedListener capabilityChangedListener;
    /**
     * Held weakly so the shared instance does not keep a Context alive. Capability calls use
     * whatever get() returns at that moment.
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * Starts true, and the shown code only ever sets it to false, in the two KeepConnection
     * methods. After one of those is called, no later retrieve disconnects.
     */
    private boolean disconnectAfterRetrieve;

    /* Forwards capability changes to the subscribed callback */
    class CapabilityListener implements CapabilityClient.OnCapabilityChangedListener {
        CapabilityListener() {
        }

        public void onCapabilityChanged(CapabilityInfo capabilityInfo) {
            if (NodeManager.this.mCapNodesSubscribedCallback != null) {
                NodeManager.this.mCapNodesSubscribedCallback.onResult(capabilityInfo.getNodes());
                capabilityInfo.getNodes();
            }
        }
    }

    /**
     * A name starting with the PRODUCT_NAME text is cut down to that text only when shorten is
     * true. A name with the second prefix always becomes that text. Any other name is returned
     * unchanged, and a null node gives null.
     */
    public static String getDisplayName(Node node, boolean shorten) {
        String displayName = null;
        if (node != null) {
            displayName = node.getDisplayName();
            if (node.getDisplayName().startsWith("Q Founder")) {
                if (shorten) {
                    displayName = "Q Founder";
                } else {
                    displayName = node.getDisplayName();
                }
            } else if (node.getDisplayName().startsWith("ROBBY WEAR")) {
                displayName = "Q Founder";
            }
        }
        return displayName;
    }

    /**
     * The first call fixes the Context kept for the rest of the instance's life and creates the
     * Google API client through the base class. Later calls ignore their ctx argument.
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

    protected GoogleApiClient.Builder build(GoogleApiClient.Builder builder) {
        return builder;
    }

    /**
     * Returns false only when connecting fails or the capability query throws. Finding no node
     * still returns true, with connectedCapabilityNodes null or empty. Tasks.await blocks, so this
     * must run off the main thread, as it does inside the async task.
     */
    private boolean blockRetrieve() {
        boolean resTask;
        // resTask records whether the client was already connected, so the method only disconnects
        // a connection it opened itself.
        if (this.googleApiClient.isConnected()) {
            resTask = true;
        } else {
            // Waits at most one second. The result is kept for getConnectionResult to return while
            // the client is not connected.
            this.lastConnectionResult = this.googleApiClient.blockingConnect(1000, TimeUnit.MILLISECONDS);
            if (!this.lastConnectionResult.isSuccess()) {
                return false;
            }
            resTask = false;
        }
        // FILTER_REACHABLE limits the result to currently reachable nodes that declare
        // mCapability.
        Task<CapabilityInfo> pendingResult = Wearable.getCapabilityClient(this.contextWeakReference.get()).getCapability(this.mCapability, CapabilityClient.FILTER_REACHABLE);
        try {
            CapabilityInfo capabilityInfo = Tasks.await(pendingResult);
            if (!pendingResult.isSuccessful() || capabilityInfo == null) {
                this.connectedCapabilityNodes = null;
            } else {
                this.connectedCapabilityNodes = capabilityInfo.getNodes();
            }
            new StringBuilder().append("- ");
            if (this.connectedCapabilityNodes == null || this.connectedCapabilityNodes.isEmpty()) {
                new StringBuilder().append("No node found w/ ").append(this.mCapability);
            } else {
                new StringBuilder().append("Nodes w/ ").append(this.mCapability).append(": ").append(this.connectedCapabilityNodes.toString());
            }
            // Example: with disconnectAfterRetrieve true and the client connected just above
            // (resTask false), the connection is dropped. If the client was connected beforehand,
            // it is left open.
            if (this.disconnectAfterRetrieve && !resTask) {
                this.googleApiClient.disconnect();
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "blockGetConnectedNodes: Task failed: " + e);
            return false;
        }
    }

    /**
     * Sets the flag to false, and it stays false for all later retrieves of this shared instance.
     */
    public void retrieveAndKeepConnection(String nodeId, Callback callback) {
        retrieve(nodeId, callback);
        this.disconnectAfterRetrieve = false;
    }

    /**
     * Each call replaces getNodeAsyncTask, so disconnect can only cancel the most recent task. A
     * null nodeId asks for the default node choice.
     */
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

    /**
     * Fetches the node set without selecting a node. nodesCallback receives the set, or null on
     * failure.
     */
    public void retrieveNodes(NodesCallback callback) {
        this.getNodeAsyncTask = new GetNodeAsyncTask();
        this.getNodeAsyncTask.callback = null;
        this.getNodeAsyncTask.nodesCallback = callback;
        this.getNodeAsyncTask.execute(new String[0]);
    }

    /**
     * Only a task still in the RUNNING state is cancelled. The client is disconnected in every
     * case.
     */
    public void disconnect() {
        if (this.getNodeAsyncTask != null && this.getNodeAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.getNodeAsyncTask.cancel(true);
            this.getNodeAsyncTask = null;
        }
        getGoogleApiClient().disconnect();
    }

    /**
     * Reports whether a node has been selected, not whether the Google API client is connected.
     */
    public boolean isConnected() {
        return this.selectedCapabilityNode != null;
    }

    public Node getSelectedNode() {
        return this.selectedCapabilityNode;
    }

    /**
     * While connected, the live result for the Wearable API is returned. Otherwise it returns the
     * outcome of the last blockingConnect, which is null if blockRetrieve never had to connect.
     */
    public ConnectionResult getConnectionResult() {
        if (this.googleApiClient != null && this.googleApiClient.isConnected()) {
            return this.googleApiClient.getConnectionResult(Wearable.API);
        }
        return this.lastConnectionResult;
    }

    /**
     * Picks the first node whose display name does not start with "cloud" and that is nearby;
     * otherwise null.
     */
    private Node getSelectedNode(List<Node> wearConnectedNodes) {
        Node selected = null;
        // A null or empty list skips the loop and leaves the result null.
        if (!(wearConnectedNodes == null || wearConnectedNodes.size() <= 0 || wearConnectedNodes == null)) {
            for (Node node : wearConnectedNodes) {
                if (!node.getDisplayName().startsWith("cloud") && node.isNearby()) {
                    selected = node;
                    break;
                }
            }
        }
        new StringBuilder().append("- selected node: ").append(selected == null ? "null" : selected.toString());
        return selected;
    }

    /**
     * Unlike blockRetrieve, this uses the node client's connected nodes rather than the capability
     * query, and it returns its pick without storing it. Tasks.await blocks, so this must not run
     * on the main thread.
     */
    public Node blockGetConnectedNodes(Context ctx) {
        if (!blockConnect()) {
            return null;
        }
        Task<List<Node>> pendingResult = Wearable.getNodeClient(ctx).getConnectedNodes();
        try {
            return getSelectedNode(Tasks.await(pendingResult));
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
        if (this.mCapNodesSubscribedCallback != null) {
            Wearable.getCapabilityClient(this.contextWeakReference.get()).removeListener(this.capabilityChangedListener);
            Wearable.getCapabilityClient(this.contextWeakReference.get()).addListener(this.capabilityChangedListener, Uri.parse("wear://"), CapabilityClient.FILTER_PREFIX);
        }
    }

    /**
     * Selects the first node where "display name starts with prefix" equals not and that is
     * nearby; otherwise leaves the selection unchanged.
     */
    private void setIfContains(String prefix, boolean not) {
        // Iterates in the set's own order, so when several nodes match, that order decides which
        // one wins. connectedCapabilityNodes must be non-null here, as setSelectedNode checks
        // before calling.
        for (Node node : this.connectedCapabilityNodes) {
            if (node.getDisplayName().startsWith(prefix) == not && node.isNearby()) {
                this.selectedCapabilityNode = node;
                return;
            }
        }
    }

    public void setCapability(String capability) {
        this.mCapability = capability;
    }

    /**
     * With an id, only a case-insensitive match on the node id is accepted, with no fallback. Without an
     * id, the first node not starting with "cloud" is taken. An empty or null set leaves null.
     */
    void setSelectedNode(String selectedNodeId) {
        // Cleared first so that a failed lookup never leaves the previous node selected.
        this.selectedCapabilityNode = null;
        if (this.connectedCapabilityNodes != null && !this.connectedCapabilityNodes.isEmpty()) {
            if (selectedNodeId != null) {
                for (Node node : this.connectedCapabilityNodes) {
                    if (node.getId().equalsIgnoreCase(selectedNodeId)) {
                        this.selectedCapabilityNode = node;
                        return;
                    }
                }
                return;
            }
            // With not set to false, this picks the first nearby node whose name does not start
            // with cloud. If no such node is nearby, the selection stays null.
            setIfContains("cloud", false);
            new StringBuilder().append("- selected node (w/ ").append(this.mCapability).append("): ")
                    .append(this.selectedCapabilityNode == null ? "null" : this.selectedCapabilityNode.toString());
        }
    }

    /**
     * Called by the handler when a per-node timer fires. msgType is the node id parsed as
     * hexadecimal, so formatting it back as hex gives the id without leading zeros. Example: id
     * 1a2b becomes code 6699 and is formatted back to 1a2b.
     */
    public void onReceive(int msgType) {
        String nodeId = String.format("%x", msgType);
        Log.w(TAG, "WearInfo: timeout from " + nodeId);
        if (this.wearInfoCallback != null) {
            DataMap wearInfo = new DataMap();
            wearInfo.putString(KEY_SRC_ID, nodeId);
            wearInfo.putString(ERROR, TIMEOUT);
            this.wearInfoCallback.onReceive(wearInfo);
        }
    }

    /**
     * Handles replies to requestWearInfo. The timer is cancelled first, so the timeout report does
     * not also fire for this node.
     */
    public void onMessageReceived(MessageEvent msg) {
        cancelWearInfoTimer(msg.getSourceNodeId());
        byte[] data = msg.getData();
        // An empty reply still reaches the callback, as a DataMap holding only the source id and
        // no ERROR key.
        if (data == null || data.length == 0) {
            Log.w(TAG, "WearInfo: received empty message");
            if (this.wearInfoCallback != null) {
                DataMap wearInfo = new DataMap();
                wearInfo.putString(KEY_SRC_ID, msg.getSourceNodeId());
                this.wearInfoCallback.onReceive(wearInfo);
                return;
            }
            return;
        }
        // The source id is added after decoding, so it replaces any KEY_SRC_ID value the sender
        // included.
        DataMap wearInfo = DataMap.fromByteArray(data);
        if (this.wearInfoCallback != null) {
            wearInfo.putString(KEY_SRC_ID, msg.getSourceNodeId());
            this.wearInfoCallback.onReceive(wearInfo);
        }
    }

    /**
     * Removes the pending timeout whose what code is the node id parsed as hexadecimal. An id that
     * is not valid hex makes the BigInteger constructor throw NumberFormatException.
     */
    void cancelWearInfoTimer(String nodeid) {
        if (this.handler != null) {
            this.handler.removeMessages(new BigInteger(nodeid, 16).intValue());
        }
    }

    /**
     * The handler is created on first use with the no-argument Handler constructor, which binds it
     * to the calling thread's Looper. The first call must therefore come from a thread that has
     * one.
     */
    void startWearInfoTimer(String nodeid) {
        if (this.handler == null) {
            this.handler = new MsgCoalesceHandler<>(this);
        }
        // send posts only when no message with this code is pending, so repeated requests to one
        // node keep the first 5 second deadline rather than restarting it. intValue keeps only the
        // low 32 bits of the parsed id.
        this.handler.send(new BigInteger(nodeid, 16).intValue(), 5000);
    }

    /**
     * Returns false without sending when the client is not connected. Each call replaces
     * wearInfoCallback, so replies to earlier requests are delivered to the newest callback.
     */
    public boolean requestWearInfo(Node device, WearInfoCallback callback) {
        if (!this.googleApiClient.isConnected()) {
            return false;
        }
        this.wearInfoCallback = callback;
        DataMap request = new DataMap();
        request.putString(KEY_PRODUCT, GET_REQUEST);
        request.putString(KEY_WEAR_VER, GET_REQUEST);
        request.putString(KEY_SERIAL, GET_REQUEST);
        request.putString(KEY_BLD_ID, GET_REQUEST);
        request.putString(KEY_PLAY_SERVICES_VER, GET_REQUEST);
        byte[] data = request.toByteArray();
        // The send result is not awaited, so a failed delivery shows up only as the timeout
        // reported through onReceive.
        Wearable.MessageApi.sendMessage(this.googleApiClient, device.getId(), MSG_WEAR_INFO, data);
        startWearInfoTimer(device.getId());
        return true;
    }

    /**
     * The callback is stored first because onConnected checks it, which lets the listener be added
     * once the connect started below completes.
     */
    public void subscribeCapability(NodesCallback nodesCallback) {
        this.mCapNodesSubscribedCallback = nodesCallback;
        // When not connected, the callback is stored and the listener is registered once connected.
        if (this.googleApiClient.isConnected()) {
            Wearable.getCapabilityClient(this.contextWeakReference.get()).removeListener(this.capabilityChangedListener);
            Wearable.getCapabilityClient(this.contextWeakReference.get()).addListener(this.capabilityChangedListener, Uri.parse("wear://"), CapabilityClient.FILTER_PREFIX);
            return;
        }
        this.googleApiClient.connect();
    }

    /**
     * The listener is only removed while connected. The callback is cleared in every case, so a
     * later onConnected skips registration.
     */
    public void unsubscribeCapability() {
        if (this.googleApiClient.isConnected() && this.mCapNodesSubscribedCallback != null) {
            Wearable.getCapabilityClient(this.contextWeakReference.get()).removeListener(this.capabilityChangedListener);
        }
        this.mCapNodesSubscribedCallback = null;
    }
}
