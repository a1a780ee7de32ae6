/*
 * Turns a DatabaseChange into an event property map with its database, operation and count under
 * fixed keys; each call returns a new HashMap.
 */
package com.nornera.android.core.private_;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Properties of a storage operation event.
 */
public class StorageMapper {

    public static Map<String, Serializable> toMap(DatabaseChange change) {
        Map<String, Serializable> map = new HashMap<>();
        map.put("database", change.getDatabase());
        map.put("operation", change.getOperation());
        map.put("count", change.getCount());
        return map;
    }
}
