/*
 * Value object made through its Builder: set the environment state and timestamp, then call build.
 * Fields the builder never sets stay 0, which for the state means unknown. equals and hashCode
 * compare both fields, so the same state read at two different times gives two unequal objects.
 */
package com.nornera.android.location.private_;

/**
 * The device's surroundings as the sensors tell them: environment state 1 indoor, 2 outdoor, 0
 * unknown, and when it was read.
 */
public class Connectivity
{
    private final int environmentState;
    private final long timestamp;

    /**
     * Private, so Builder.build is the only way to create one.
     */
    private Connectivity(Builder builder)
    {
        this.environmentState = builder.environmentState;
        this.timestamp = builder.timestamp;
    }

    public int getEnvironmentState()
    {
        return environmentState;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public static class Builder
    {
        private int environmentState;
        private long timestamp;

        public Builder setEnvironmentState(int environmentState)
        {
            this.environmentState = environmentState;
            return this;
        }

        public Builder setTimestamp(long timestamp)
        {
            this.timestamp = timestamp;
            return this;
        }

        public Connectivity build()
        {
            return new Connectivity(this);
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Connectivity that = (Connectivity) o;
        return environmentState == that.environmentState && timestamp == that.timestamp;
    }

    @Override
    public int hashCode()
    {
        // Multiplies the state by 31 and adds the timestamp folded to 32 bits by xoring its upper
        // and lower halves.
        return 31 * environmentState + (int) (timestamp ^ (timestamp >>> 32));
    }

    @Override
    public String toString()
    {
        return "Connectivity{environmentState=" + environmentState + ", timestamp=" + timestamp + '}';
    }
}
