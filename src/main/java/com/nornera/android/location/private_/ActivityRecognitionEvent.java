/*
 * Turns an ActivityRecognitionData record into a location-category event of type
 * activity_recognition_detected_event. The Builder collects the data alongside the base event
 * fields, and build() hands itself to the private constructor. Later, toParams() renders the data
 * through ActivityRecognitionParams, and LocationEvent uses that map as the event's properties.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.BaseEvent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ActivityRecognitionEvent extends LocationEvent
{
    private ActivityRecognitionData data;

    private ActivityRecognitionEvent(Builder builder)
    {
        super(builder);
        data = builder.data;
    }

    @Override
    public Map<String, Serializable> toParams()
    {

        // ActivityRecognitionParams does the field mapping; its entries are copied into a fresh
        // HashMap, so the returned map is a separate instance.
        ActivityRecognitionParams activityRecognitionParams = new ActivityRecognitionParams(data);

        Map<String, Serializable> params = new HashMap<>();
        params.putAll(activityRecognitionParams.toParams());

        return params;
    }

    @Override
    protected String getEventName()
    {
        return "activity_recognition_detected_event";
    }

    public static class Builder extends BaseEvent.Builder
    {
        private ActivityRecognitionData data;

        public Builder setData(ActivityRecognitionData data)
        {
            this.data = data;
            return this;
        }

        public ActivityRecognitionEvent build()
        {
            return new ActivityRecognitionEvent(this);
        }

        @Override
        public Builder self()
        {
            return this;
        }

    }
}
