// Not a Play services class: what the stand-in Wear data layer knows of the devices paired with the
// watch (the phone is a device this tree does not rebuild). The start or a test adds the nodes, with
// the capabilities they declare, and reads the messages the app sent them from SENT. Capability
// listeners hear of a node added or removed on the main thread, as Play services tells them.
package com.google.android.gms.wearable;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PairedDevices {

    /** A message sent to a node. */
    public static final class Message {
        public final String nodeId;
        public final String path;
        public final byte[] data;

        Message(String nodeId, String path, byte[] data) {
            this.nodeId = nodeId;
            this.path = path;
            this.data = data;
        }
    }

    public static final List<Message> SENT = new ArrayList<>();

    private static final class Device implements Node {
        final String id;
        final String displayName;
        final boolean nearby;
        final Set<String> capabilities;

        Device(String id, String displayName, boolean nearby, String... capabilities) {
            this.id = id;
            this.displayName = displayName;
            this.nearby = nearby;
            this.capabilities = new HashSet<>(Arrays.asList(capabilities));
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public boolean isNearby() {
            return nearby;
        }

        @Override
        public String toString() {
            return "Node{" + displayName + ", id=" + id + "}";
        }
    }

    private static final class Listening {
        final String path;
        final boolean prefix;

        Listening(String path, boolean prefix) {
            this.path = path;
            this.prefix = prefix;
        }

        boolean hears(String capability) {
            return prefix ? capability.startsWith(path) : capability.equals(path);
        }
    }

    private static final Map<String, Device> devices = new LinkedHashMap<>();
    private static final Map<CapabilityClient.OnCapabilityChangedListener, Listening> listeners = new LinkedHashMap<>();
    private static int requestId;

    private PairedDevices() {
    }

    /** Pairs a node that declares the given capabilities; a node id is a hex number, as on Wear. */
    public static synchronized Node add(String id, String displayName, boolean nearby, String... capabilities) {
        Device device = new Device(id, displayName, nearby, capabilities);
        devices.put(id, device);
        announce(device.capabilities);
        return device;
    }

    public static synchronized void remove(String id) {
        Device device = devices.remove(id);
        if (device != null) {
            announce(device.capabilities);
        }
    }

    public static synchronized void clear() {
        devices.clear();
        listeners.clear();
        SENT.clear();
    }

    /** The nodes that declare the capability (all nodes when it is null), only nearby ones if asked. */
    static synchronized List<Node> nodes(String capability, boolean nearbyOnly) {
        List<Node> nodes = new ArrayList<>();
        for (Device device : devices.values()) {
            if ((capability == null || device.capabilities.contains(capability)) && (device.nearby || !nearbyOnly)) {
                nodes.add(device);
            }
        }
        return nodes;
    }

    static CapabilityInfo capabilityInfo(final String capability, boolean reachableOnly) {
        final Set<Node> nodes = new HashSet<>(nodes(capability, reachableOnly));
        return new CapabilityInfo() {
            @Override
            public String getName() {
                return capability;
            }

            @Override
            public Set<Node> getNodes() {
                return nodes;
            }
        };
    }

    static synchronized void addListener(CapabilityClient.OnCapabilityChangedListener listener, String path, boolean prefix) {
        listeners.put(listener, new Listening(path, prefix));
    }

    static synchronized boolean removeListener(CapabilityClient.OnCapabilityChangedListener listener) {
        return listeners.remove(listener) != null;
    }

    /** Keeps the message; returns its request id, or -1 when no such node is paired. */
    static synchronized int send(String nodeId, String path, byte[] data) {
        if (!devices.containsKey(nodeId)) {
            return -1;
        }
        SENT.add(new Message(nodeId, path, data));
        return ++requestId;
    }

    private static void announce(Set<String> capabilities) {
        Handler main = new Handler(Looper.getMainLooper());
        for (final Map.Entry<CapabilityClient.OnCapabilityChangedListener, Listening> entry : listeners.entrySet()) {
            for (String capability : capabilities) {
                if (entry.getValue().hears(capability)) {
                    final CapabilityInfo info = capabilityInfo(capability, true);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            entry.getKey().onCapabilityChanged(info);
                        }
                    });
                }
            }
        }
    }
}
