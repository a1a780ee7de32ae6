package com.nornera.android.core.private_;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide store of component sets by key.
 */
public class ComponentRegistry {

    private static final Map<String, Component> components = new ConcurrentHashMap<>();

    public static void register(String key, Component component) {
        components.put(key, component);
    }

    /**
     * Null when nothing is registered under the key.
     */
    public static Component get(String key) {
        return components.get(key);
    }

    public static void remove(String key) {
        components.remove(key);
    }
}
