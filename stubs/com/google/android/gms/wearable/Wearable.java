// Stand-in for Play services' Wearable (play-services-wearable): the entry point of the Wear data
// layer, served here by the stand-ins of this package.
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public final class Wearable {
    public static final Api API = new Api("Wearable.API");
    public static final MessageApi MessageApi = new MessageApi();

    private static final CapabilityClient capabilityClient = new CapabilityClient();
    private static final NodeClient nodeClient = new NodeClient();

    private Wearable() {
    }

    /**
     * Context is ignored and every call shares one client, whereas Play services builds a new
     * client per call.
     */
    public static CapabilityClient getCapabilityClient(Context context) {
        return capabilityClient;
    }

    public static NodeClient getNodeClient(Context context) {
        return nodeClient;
    }
}
