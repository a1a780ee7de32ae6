/*
 * Produces a custom_event in the location category whose properties come from EventParamsBuilder
 * rather than a fixed key set. toParams() feeds it the CustomData together with the tags and name
 * fields, which are inherited because neither this class nor LocationEvent declares them. It then
 * compiles the builder and appends a localization id.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.BaseEvent;
import com.nornera.android.common.private_.EventParamsBuilder;
import com.nornera.android.core.util.MapUtils;

import java.io.Serializable;
import java.util.Map;

public class CustomEvent extends LocationEvent
{

    private CustomData data;

    private CustomEvent(Builder builder)
    {
        super(builder);
        this.data = builder.data;
    }

    @Override
    protected Map<String, Serializable> toParams()
    {
        EventParamsBuilder paramsBuilder = new EventParamsBuilder.Builder()
                .setData(data)
                .setTags(tags)
                .setName(name)
                .build()
                .compile();

        // The compiled EventParamsBuilder supplies the base property map that the localization id
        // is added to.
        Map<String, Serializable> params = paramsBuilder.toMap();

        // This is written after toMap(), so when it is put it replaces any localization_id the
        // compiled params already held.
        MapUtils.putIfNotNull(params, "localization_id", data.getLocalizationId());

        return params;
    }

    @Override
    protected String getEventName()
    {
        return "custom_event";
    }

    public static class Builder extends BaseEvent.Builder
    {

        private CustomData data;

        public Builder setData(CustomData data)
        {
            this.data = data;
            return this;
        }

        public CustomEvent build()
        {
            return new CustomEvent(this);
        }

        @Override
        public Builder self()
        {
            return this;
        }
    }
}
