// Stand-in for Play services' CapabilityInfo (play-services-wearable): a capability and the nodes
// that declare it.
package com.google.android.gms.wearable;

import java.util.Set;

public interface CapabilityInfo {
    String getName();

    Set<Node> getNodes();
}
