/*
 * Renders UserProfileData, which LocationEventDispatcher posts from sendUserProfile, as the
 * location-category user_profile event. toParams() delegates the mapping to the static
 * UserProfileParams.toParams and copies the result into a new HashMap.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.BaseEvent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UserProfileEvent extends LocationEvent
{
    private UserProfileData data;

    private UserProfileEvent(Builder builder)
    {
        super(builder);
        data = builder.data;
    }

    @Override
    public Map<String, Serializable> toParams()
    {

        Map<String, Serializable> params = new HashMap<>();
        params.putAll(UserProfileParams.toParams(data));

        return params;
    }

    @Override
    protected String getEventName()
    {
        return "user_profile";
    }

    public static class Builder extends BaseEvent.Builder
    {
        private UserProfileData data;

        public Builder setData(UserProfileData data)
        {
            this.data = data;
            return this;
        }

        public UserProfileEvent build()
        {
            return new UserProfileEvent(this);
        }

        @Override
        public Builder self()
        {
            return this;
        }
    }
}
