/*
 * A process-wide registry of StyleConfigs keyed by string id, whose single instance is created on
 * the first getInstance call through the holder class. register replaces any earlier config for
 * the same id, and getConfig returns null for an id never registered.
 */
package com.solrerio.common.util;

import com.solrerio.common.StyleConfigs;

import java.util.HashMap;
import java.util.Map;

public class StyleConfigsFactory {
    static class Holder {
        static final StyleConfigsFactory INSTANCE = new StyleConfigsFactory();

        private Holder() {}
    }

    public static StyleConfigsFactory getInstance() {
        return Holder.INSTANCE;
    }

    private Map<String, StyleConfigs> configs = new HashMap<>();

    public StyleConfigs getConfig(String id) {
        return configs.get(id);
    }

    public void register(String id, StyleConfigs config) {
        configs.put(id, config);
    }
}
