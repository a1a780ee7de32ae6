package com.nornera.android.core.private_;

import java.util.Map;
import java.util.UUID;

/**
 * Makes a StoredRequest with a new random id.
 */
public class RequestFactory {

    public StoredRequest create(Long timestamp, Map<String, ?> params, String name, int priority) {
        return new StoredRequest(UUID.randomUUID().toString(), timestamp, name, priority, params);
    }
}
