// Stand-in for Play services' MessageEvent (play-services-wearable): a message received from a node.
package com.google.android.gms.wearable;

public interface MessageEvent {
    byte[] getData();

    String getSourceNodeId();
}
