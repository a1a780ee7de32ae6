/*
 * Turns a performed request into a flat map of event properties under snake_case keys.
 */
package com.nornera.android.core.private_;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Event properties of a performed request.
 */
public class RequestMapper {

    public static Map<String, Serializable> toMap(NetworkRequest request) {
        Map<String, Serializable> map = new HashMap<>();
        map.put("url", request.getUrl());
        // Enum name in lower case, e.g. a constant BULK becomes bulk.
        map.put("priority", request.getPriority().name().toLowerCase());
        // 0 when no response was received.
        map.put("status_code", request.getStatusCode());
        map.put("duration", request.getDuration());
        map.put("request_size", request.getRequestSize());
        map.put("response_size", request.getResponseSize());
        return map;
    }
}
