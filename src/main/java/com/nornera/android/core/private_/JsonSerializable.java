package com.nornera.android.core.private_;

import org.json.JSONObject;

/**
 * An object that reads its state from, and writes it to, a JSONObject.
 */
public interface JsonSerializable {

    void parseFromJSON(JSONObject json) throws SerializationException;

    JSONObject parseToJSON() throws SerializationException;
}
