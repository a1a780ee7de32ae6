/*
 * Event holding a custom event's name, extras and localization id. As EventParamsBuilder.Data, it
 * adds only the localization id to the params, and only when that id is non-null.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;
import com.nornera.android.common.private_.EventParamsBuilder;
import com.nornera.android.core.util.MapUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A localized custom event: its name and properties, which CustomEvent sends as its name and tags,
 * and the localization it belongs to.
 */
public class CustomData implements Event, EventParamsBuilder.Data
{

    private final String name;
    private final Map<String, String> extras;
    private final String localizationId;

    public CustomData(String name, Map<String, String> extras, String localizationId)
    {
        this.name = name;
        // Kept by reference, not copied.
        this.extras = extras;
        this.localizationId = localizationId;
    }

    public String getName()
    {
        return name;
    }

    public Map<String, String> getExtras()
    {
        return extras;
    }

    public String getLocalizationId()
    {
        return localizationId;
    }

    @Override
    public Map<String, Serializable> toParams()
    {
        // A new map on each call, so a caller can add to the result; name and extras are not put
        // here.
        Map<String, Serializable> params = new HashMap<>();
        MapUtils.putIfNotNull(params, "localization_id", localizationId);
        return params;
    }
}
