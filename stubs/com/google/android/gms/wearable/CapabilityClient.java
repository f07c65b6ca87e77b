// Stand-in for Play services' CapabilityClient (play-services-wearable): the nodes that declare a
// capability, and listeners told when they change; the nodes are the ones PairedDevices holds.
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CapabilityClient {
    public static final int FILTER_ALL = 0;
    public static final int FILTER_REACHABLE = 1;
    public static final int FILTER_LITERAL = 0;
    public static final int FILTER_PREFIX = 1;

    public interface OnCapabilityChangedListener {
        void onCapabilityChanged(CapabilityInfo capabilityInfo);
    }

    CapabilityClient() {
    }

    public Task<CapabilityInfo> getCapability(String capability, int nodeFilter) {
        return Tasks.forResult(PairedDevices.capabilityInfo(capability, nodeFilter == FILTER_REACHABLE));
    }

    /** The URI is wear://&lt;node&gt;/&lt;capability&gt; (a capability's path, or its prefix). */
    public Task<Void> addListener(OnCapabilityChangedListener listener, Uri uri, int filterType) {
        String path = uri.getPath() == null ? "" : uri.getPath();
        PairedDevices.addListener(listener, path.startsWith("/") ? path.substring(1) : path, filterType == FILTER_PREFIX);
        return Tasks.forResult(null);
    }

    public Task<Boolean> removeListener(OnCapabilityChangedListener listener) {
        return Tasks.forResult(PairedDevices.removeListener(listener));
    }
}
