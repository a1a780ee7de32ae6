package com.nornera.android.location.private_;

import java.util.Objects;

/**
 * A detected visit event ("arrival", "departure" or "active_localization"): when and where it was
 * detected, how (its detection metadata), why (trigger reason) and the app state at the time. The
 * context is set later, when the pipeline has one.
 */
public class Visit
{
    private final String sdkEventType;
    private final String timeZone;
    private final long timestamp;
    private final String eventId;
    private final DetectionMetadata metadata;
    private EventContext eventContext;
    private final String triggerReason;
    private final String appState;

    private Visit(Builder builder)
    {
        this.sdkEventType = builder.sdkEventType;
        this.timeZone = builder.timeZone;
        this.timestamp = builder.timestamp;
        this.eventId = builder.eventId;
        this.metadata = builder.metadata;
        this.eventContext = builder.eventContext;
        this.triggerReason = builder.triggerReason;
        this.appState = builder.appState;
    }

    public String getSdkEventType()
    {
        return sdkEventType;
    }

    public String getTimeZone()
    {
        return timeZone;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public String getEventId()
    {
        return eventId;
    }

    public DetectionMetadata getMetadata()
    {
        return metadata;
    }

    public EventContext getEventContext()
    {
        return eventContext;
    }

    public void setEventContext(EventContext eventContext)
    {
        this.eventContext = eventContext;
    }

    public boolean hasFingerprint()
    {
        return eventContext != null;
    }

    /**
     * A visit is usable once it has its type, id and context.
     */
    public boolean isValid()
    {
        return sdkEventType != null && eventId != null && eventContext != null;
    }

    public String getTriggerReason()
    {
        return triggerReason;
    }

    public String getAppState()
    {
        return appState;
    }

    public static class Builder
    {
        private String sdkEventType;
        private String timeZone;
        private long timestamp;
        private String eventId;
        private DetectionMetadata metadata;
        private EventContext eventContext;
        private String triggerReason;
        private String appState;

        public Builder setSdkEventType(String sdkEventType)
        {
            this.sdkEventType = sdkEventType;
            return this;
        }

        public Builder setTimeZone(String timeZone)
        {
            this.timeZone = timeZone;
            return this;
        }

        public Builder setTimestamp(long timestamp)
        {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setEventId(String eventId)
        {
            this.eventId = eventId;
            return this;
        }

        public Builder setMetadata(DetectionMetadata metadata)
        {
            this.metadata = metadata;
            return this;
        }

        public Builder setEventContext(EventContext eventContext)
        {
            this.eventContext = eventContext;
            return this;
        }

        public Builder setTriggerReason(String triggerReason)
        {
            this.triggerReason = triggerReason;
            return this;
        }

        public Builder setAppState(String appState)
        {
            this.appState = appState;
            return this;
        }

        public Visit build()
        {
            return new Visit(this);
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Visit visit = (Visit) o;
        return timestamp == visit.timestamp
                && Objects.equals(sdkEventType, visit.sdkEventType)
                && Objects.equals(timeZone, visit.timeZone)
                && Objects.equals(eventId, visit.eventId)
                && Objects.equals(metadata, visit.metadata)
                && Objects.equals(eventContext, visit.eventContext)
                && Objects.equals(triggerReason, visit.triggerReason)
                && Objects.equals(appState, visit.appState);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(sdkEventType, timeZone, timestamp, eventId, metadata, eventContext,
                triggerReason, appState);
    }

    @Override
    public String toString()
    {
        return "Visit{type='" + sdkEventType + "', timestamp=" + timestamp + ", eventId='"
                + eventId + "', triggerReason='" + triggerReason + "', context=" + eventContext
                + '}';
    }
}
