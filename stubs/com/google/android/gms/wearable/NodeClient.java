// Stand-in for Play services' NodeClient (play-services-wearable): the nodes the watch is connected
// to, which here are the ones PairedDevices holds.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class NodeClient {
    NodeClient() {
    }

    public Task<List<Node>> getConnectedNodes() {
        return Tasks.forResult(PairedDevices.nodes(null, false));
    }
}
