/*
 * Immutable record of one app-usage event: a type name, an optional standby bucket and a required
 * timestamp. Instances come only from Builder, whose build checks that a timestamp was set.
 * Equality, hash and the string form cover all three fields. It is a plain value, not an Event for
 * the bus.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.util.Validator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UsageEvent
{
    /**
     * Source-only constants for eventType; the field itself is a free string and is not checked
     * against them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType
    {
        String UNKNOWN = "unknown";
        String STANDBY_BUCKET_CHANGED = "standby_bucket_changed";
    }

    private String eventType;
    private Integer standbyBucket;
    private long timestamp;

    private UsageEvent(Builder builder)
    {
        eventType = builder.eventType;
        standbyBucket = builder.standbyBucket;
        // Unboxes the builder's Long; a null value would throw NullPointerException here, which is
        // why build checks it first.
        timestamp = builder.timestamp;
    }

    public String getEventType()
    {
        return eventType;
    }

    public Integer getStandbyBucket()
    {
        return standbyBucket;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        UsageEvent that = (UsageEvent) o;

        if (timestamp != that.timestamp)
        {
            return false;
        }
        if (eventType != null ? !eventType.equals(that.eventType) : that.eventType != null)
        {
            return false;
        }
        return standbyBucket != null ? standbyBucket.equals(that.standbyBucket) : that.standbyBucket == null;

    }

    @Override
    public int hashCode()
    {
        int result = eventType != null ? eventType.hashCode() : 0;
        result = 31 * result + (standbyBucket != null ? standbyBucket.hashCode() : 0);
        // Folds the 64-bit timestamp into an int. For 4294967301 (2^32 + 5), the high word 1 XOR
        // the low word 5 gives 4.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }

    @Override
    public String toString()
    {
        return "UsageEvent{" +
                "eventType='" + eventType + '\'' +
                ", standbyBucket='" + standbyBucket + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }

    public static class Builder
    {
        private String eventType;
        private Integer standbyBucket;
        /**
         * Boxed so an unset timestamp stays null and build can detect it; eventType and
         * standbyBucket may stay null.
         */
        private Long timestamp;

        public Builder setEventType(String eventType)
        {
            this.eventType = eventType;
            return this;
        }

        public Builder setStandbyBucket(Integer standbyBucket)
        {
            this.standbyBucket = standbyBucket;
            return this;
        }

        public Builder setTimestamp(long timestamp)
        {
            this.timestamp = timestamp;
            return this;
        }

        public UsageEvent build()
        {
            Validator.notNull(timestamp, "Timestamp");
            return new UsageEvent(this);
        }
    }
}
