/*
 * Immutable record of one fired scheduled action, filled through its Builder and read through
 * getters.
 */
package com.nornera.android.common.private_;

import java.util.Calendar;

/**
 * Posted when a scheduled action fires: which action, when, and how late against the time it was
 * scheduled for.
 */
public class StreamEvent implements Event
{
    private final String action;

    private final long timestamp;

    /**
     * Boxed, as is triggerDiff, so null can stand for a value that was not set.
     */
    private final Long originalTs;

    private final Long triggerDiff;

    private final String triggerType;

    private final Integer standbyBucket;

    private StreamEvent(Builder builder)
    {
        // Builder field names differ from the event's: name becomes action and delay becomes
        // triggerDiff.
        action = builder.name;
        // A timestamp never set on the builder stays 0, the epoch.
        timestamp = builder.timestamp;
        originalTs = builder.originalTimestamp;
        triggerDiff = builder.delay;
        triggerType = builder.triggerType;
        standbyBucket = builder.standbyBucket;
    }

    public String getAction()
    {
        return action;
    }

    /**
     * Hour of the day, in the device's time zone, at which the action fired.
     */
    public int getHour()
    {
        // Calendar.getInstance uses the device's default time zone and locale, so the same
        // timestamp can give different hours on different devices.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // HOUR_OF_DAY is in the range 0 to 23; a timestamp of 0 gives 0 in UTC and 2 in a zone two
        // hours ahead.
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public String getTriggerType()
    {
        return triggerType;
    }

    public Long getOriginalTs()
    {
        return originalTs;
    }

    public Long getTriggerDiff()
    {
        return triggerDiff;
    }

    public Integer getStandbyBucket()
    {
        return standbyBucket;
    }

    public static class Builder
    {
        private String name;

        private long timestamp;

        private Long originalTimestamp;

        private Long delay;

        private String triggerType;

        private Integer standbyBucket;

        public Builder setName(String name)
        {
            this.name = name;
            return this;
        }

        public Builder setTimestamp(long timestamp)
        {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setOriginalTimestamp(Long originalTimestamp)
        {
            this.originalTimestamp = originalTimestamp;
            return this;
        }

        public Builder setDelay(Long delay)
        {
            this.delay = delay;
            return this;
        }

        public Builder setTriggerType(String triggerType)
        {
            this.triggerType = triggerType;
            return this;
        }

        public Builder setStandbyBucket(Integer standbyBucket)
        {
            this.standbyBucket = standbyBucket;
            return this;
        }

        public StreamEvent build()
        {
            return new StreamEvent(this);
        }
    }
}
