/*
 * An immutable value for one detected activity, assembled through its Builder. The Builder's
 * fields start at 0, so any setter left uncalled gives a type, confidence or timestamp of 0 in the
 * snapshot. Equality and hashing use all three fields.
 */
package com.nornera.android.location.private_;

/**
 * The detected activity (a DetectedActivity type code), its confidence and when it was detected.
 */
public class ActivitySnapshot
{
    private final int type;
    private final int confidence;
    private final long timestamp;

    private ActivitySnapshot(Builder builder)
    {
        this.type = builder.type;
        this.confidence = builder.confidence;
        this.timestamp = builder.timestamp;
    }

    public int getType()
    {
        return type;
    }

    public int getConfidence()
    {
        return confidence;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public static class Builder
    {
        private int type;
        private int confidence;
        private long timestamp;

        public Builder setType(int type)
        {
            this.type = type;
            return this;
        }

        public Builder setConfidence(int confidence)
        {
            this.confidence = confidence;
            return this;
        }

        public Builder setTimestamp(long timestamp)
        {
            this.timestamp = timestamp;
            return this;
        }

        public ActivitySnapshot build()
        {
            // The constructor copies the builder's current values, so reusing the builder after
            // build does not change snapshots already made.
            return new ActivitySnapshot(this);
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ActivitySnapshot that = (ActivitySnapshot) o;
        // Fields are compared exactly, so two snapshots of the same activity at different times
        // are unequal.
        return type == that.type && confidence == that.confidence && timestamp == that.timestamp;
    }

    @Override
    public int hashCode()
    {
        int result = type;
        result = 31 * result + confidence;
        // Folds the 64-bit timestamp into 32 bits by xoring its high and low halves. For example,
        // 0x1_00000005 gives 1 ^ 5 = 4.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }

    @Override
    public String toString()
    {
        return "ActivitySnapshot{type=" + type + ", confidence=" + confidence
                + ", timestamp=" + timestamp + '}';
    }
}
