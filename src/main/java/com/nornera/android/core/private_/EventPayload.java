package com.nornera.android.core.private_;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event as it goes into the body of a request.
 */
public interface EventPayload {

    JSONObject toJSON() throws JSONException;
}
