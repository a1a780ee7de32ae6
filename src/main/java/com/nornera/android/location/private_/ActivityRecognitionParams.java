/*
 * Flattens one ActivityRecognitionData into a serializable map with the keys activity_type,
 * confidence and detection_timestamp.
 */
package com.nornera.android.location.private_;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Params of a detected activity.
 */
public class ActivityRecognitionParams
{

    private final ActivityRecognitionData data;

    public ActivityRecognitionParams(ActivityRecognitionData data)
    {
        this.data = data;
    }

    public Map<String, Serializable> toParams()
    {
        // Each call builds a new map, and a null data throws NullPointerException at the first
        // getter.
        Map<String, Serializable> params = new HashMap<>();
        params.put("activity_type", data.getType());
        params.put("confidence", data.getConfidence());
        params.put("detection_timestamp", data.getTimestamp());
        return params;
    }
}
