// Stand-in for Play services' wearable Node (play-services-wearable): a device of the Wear network.
package com.google.android.gms.wearable;

public interface Node {
    String getId();

    String getDisplayName();

    boolean isNearby();
}
