/*
 * Records a change of activity type as a previous type, a current type and a timestamp. Events are
 * created only through the nested Builder, and the private constructor copies the builder's
 * current values. Each call to build returns a new event, so the builder can be changed and reused
 * without affecting events already built. There are no setters, and only the current type has a
 * getter. Equality and the hash cover all three fields.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

public class ActivityTypeChangeEvent implements Event
{

    private int previousType;
    private int currentType;
    private long timestamp;

    /**
     * Private, so Builder is the only way to create an event; the values are copied, so later
     * builder calls do not alter this event.
     */
    private ActivityTypeChangeEvent(Builder builder)
    {
        this.previousType = builder.previousType;
        this.currentType = builder.currentType;
        this.timestamp = builder.timestamp;
    }

    public int getCurrentType()
    {
        return currentType;
    }

    public static class Builder
    {
        private int previousType;
        private int currentType;
        private long timestamp;

        /**
         * Both type fields start at 4 unless set; the timestamp keeps the long default of 0.
         */
        public Builder()
        {
            previousType = 4;
            currentType = 4;
        }

        /**
         * Sets event previous type
         *
         * @param previousType the previous activity type.
         * @return The builder
         */
        public Builder setPreviousType(int previousType)
        {
            this.previousType = previousType;
            return this;
        }

        /**
         * Sets event type
         *
         * @param currentType the current activity type.
         * @return The builder
         */
        public Builder setCurrentType(int currentType)
        {
            this.currentType = currentType;
            return this;
        }

        /**
         * Sets event timestamp
         *
         * @param timestamp Transition timestamp.
         * @return The builder
         */
        public Builder setTimestamp(long timestamp)
        {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Builds the event
         */
        public ActivityTypeChangeEvent build()
        {
            // A new event is made on every call, so building twice gives two equal but distinct
            // objects.
            ActivityTypeChangeEvent event = new ActivityTypeChangeEvent(this);
            return event;
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // An exact class match is required, so an instance of a subclass is never equal to an
        // instance of this class.
        if (o == null || getClass() != o.getClass()) return false;

        ActivityTypeChangeEvent that = (ActivityTypeChangeEvent) o;

        if (previousType != that.previousType) return false;
        if (currentType != that.currentType) return false;
        return timestamp == that.timestamp;

    }

    @Override
    public int hashCode()
    {
        int result = previousType;
        result = 31 * result + currentType;
        // Folds the 64-bit timestamp into 32 bits by XOR of its high and low halves, as
        // Long.hashCode does: a timestamp of 1L << 32 has high half 1 and low half 0, giving 1.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }

    @Override
    public String toString()
    {
        // The printed name is ActivityTransitionEvent, not the class name ActivityTypeChangeEvent.
        return "ActivityTransitionEvent{" +
                "previousType=" + previousType +
                ", currentType=" + currentType +
                ", timestamp=" + timestamp +
                '}';
    }
}
