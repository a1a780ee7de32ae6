/*
 * Renders RuntimePermissionsData as the location-category runtime_permissions event with a single
 * property. LocationEventDispatcher posts this data type when the granted location permissions
 * change or go stale.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.BaseEvent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RuntimePermissionsEvent extends LocationEvent
{

    private RuntimePermissionsData data;

    private RuntimePermissionsEvent(Builder builder)
    {
        super(builder);
        this.data = builder.data;
    }

    @Override
    public Map<String, Serializable> toParams()
    {
        Map<String, Serializable> params = new HashMap<>();

        // The permissions value is stored as returned under runtime_permissions. data must be set
        // before properties are built, because it is read without a check.
        params.put("runtime_permissions", data.getPermissions());

        return params;
    }

    @Override
    protected String getEventName()
    {
        return "runtime_permissions";
    }

    public static class Builder extends BaseEvent.Builder
    {

        private RuntimePermissionsData data;

        public Builder setData(RuntimePermissionsData data)
        {
            this.data = data;
            return this;
        }

        public RuntimePermissionsEvent build()
        {
            return new RuntimePermissionsEvent(this);
        }

        @Override
        public Builder self()
        {
            return this;
        }
    }
}
