package com.nornera.android.core.private_;

import java.io.Serializable;
import java.util.Map;

/**
 * Holds the session data sent with each request it processes.
 */
public interface SessionTracker extends RequestProcessor {

    void update(Map<String, Serializable> data);
}
