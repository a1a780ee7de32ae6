/*
 * Holds one detected activity: a type string, an optional fingerprint EventContext, a confidence
 * and detection metadata. Instances are made only through the nested builder, because the
 * constructor is private; toBuilder() fills a new builder with all four fields so a modified copy
 * can be built. The builder starts the type at "unknown", and the isTransit, isStationary and
 * isUnknown predicates compare the stored type with fixed strings. equals and hashCode use all
 * four fields.
 */
package com.nornera.android.location.private_;

public class ActivityState
{
    private String activityType;
    private EventContext fingerprint;
    private double confidence;
    private DetectionMetadata detectionMetadata;

    private ActivityState(ActivityStateBuilder builder)
    {
        this.activityType = builder.activityType;
        this.fingerprint = builder.fingerprint;
        this.confidence = builder.confidence;
        this.detectionMetadata = builder.detectionMetadata;
    }

    /**
     * Only the type is set, so the confidence is 0.0 and the fingerprint and metadata stay null;
     * hasFingerprint() therefore returns false.
     */
    public static ActivityState unknownState()
    {
        return new ActivityStateBuilder()
                .setActivityType("unknown")
                .build();
    }

    public double getConfidence()
    {
        return confidence;
    }

    public String getActivityType()
    {
        return activityType;
    }

    public DetectionMetadata getDetectionMetadata()
    {
        return detectionMetadata;
    }

    public EventContext getFingerprint()
    {
        return fingerprint;
    }

    public boolean hasFingerprint()
    {
        return fingerprint != null;
    }

    /**
     * Calls equals on the stored type, so the type must be non-null here and in equals and
     * hashCode. The builder's "unknown" default keeps it non-null unless setActivityType(null) is
     * called.
     */
    public boolean isTransit()
    {
        return activityType.equals("transit");
    }

    public boolean isStationary()
    {
        return activityType.equals("stationary");
    }

    public boolean isUnknown()
    {
        return activityType.equals("unknown");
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

        ActivityState state = (ActivityState) o;

        // Double.compare treats NaN as equal to NaN and keeps 0.0 apart from -0.0. This keeps
        // equals consistent with hashCode, which hashes the raw bits from doubleToLongBits.
        if (Double.compare(state.confidence, confidence) != 0)
        {
            return false;
        }
        if (!activityType.equals(state.activityType))
        {
            return false;
        }
        if (fingerprint != null ? !fingerprint.equals(state.fingerprint)
                : state.fingerprint != null)
        {
            return false;
        }
        return detectionMetadata != null ? detectionMetadata.equals(state.detectionMetadata)
                : state.detectionMetadata == null;
    }

    @Override
    public int hashCode()
    {
        int result;
        long temp;
        result = activityType.hashCode();
        result = 31 * result + (fingerprint != null ? fingerprint.hashCode() : 0);
        // Folds the 64-bit pattern into an int by XOR-ing its high and low halves, the same way
        // Double.hashCode does.
        temp = Double.doubleToLongBits(confidence);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (detectionMetadata != null ? detectionMetadata.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "State{"
                + "type='" + activityType + '\''
                + ", fingerprint=" + fingerprint
                + ", confidence=" + confidence
                + ", detectionMetadata=" + detectionMetadata
                + '}';
    }

    /**
     * The fingerprint and metadata references are handed to the builder as they are, so the copy
     * shares those objects with this instance.
     */
    public ActivityStateBuilder toBuilder()
    {
        return new ActivityStateBuilder()
                .setActivityType(activityType)
                .setFingerprint(fingerprint)
                .setConfidence(confidence)
                .setDetectionMetadata(detectionMetadata);
    }

    /**
     * Collects the fields for ActivityState. The confidence defaults to 0.0 and the fingerprint
     * and metadata default to null until they are set.
     */
    public static class ActivityStateBuilder
    {
        private String activityType;
        private EventContext fingerprint;
        private double confidence;
        private DetectionMetadata detectionMetadata;

        public ActivityStateBuilder()
        {
            this.activityType = "unknown";
        }

        public ActivityStateBuilder setFingerprint(EventContext fingerprint)
        {
            this.fingerprint = fingerprint;
            return this;
        }

        public ActivityStateBuilder setConfidence(double confidence)
        {
            this.confidence = confidence;
            return this;
        }

        public ActivityStateBuilder setDetectionMetadata(DetectionMetadata detectionMetadata)
        {
            this.detectionMetadata = detectionMetadata;
            return this;
        }

        public ActivityStateBuilder setActivityType(String activityType)
        {
            this.activityType = activityType;
            return this;
        }

        public ActivityState build()
        {
            return new ActivityState(this);
        }
    }
}
