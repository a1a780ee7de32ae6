/*
 * Immutable holder for an activity match's type name, confidence and score, filled only through
 * its builder. Equality and hashing cover all three values, so two metadata built from the same
 * inputs compare equal.
 */
package com.nornera.android.location.private_;

import java.util.Objects;

/**
 * Metadata of an activity match: the activity type name, its confidence and the score.
 */
public class ActivityMetadata
{
    private final String type;
    /**
     * Boxed, so confidence is null when the builder never set it.
     */
    private final Integer confidence;
    private final double score;

    private ActivityMetadata(ActivityMetadataBuilder builder)
    {
        this.type = builder.type;
        this.confidence = builder.confidence;
        this.score = builder.score;
    }

    public String getType()
    {
        return type;
    }

    public Integer getConfidence()
    {
        return confidence;
    }

    public double getScore()
    {
        return score;
    }

    public static class ActivityMetadataBuilder
    {
        private String type;
        private Integer confidence;
        /**
         * Defaults to 0.0 when setScore is never called.
         */
        private double score;

        public ActivityMetadataBuilder setActivityType(String type)
        {
            this.type = type;
            return this;
        }

        public ActivityMetadataBuilder setActivityConfidence(Integer confidence)
        {
            this.confidence = confidence;
            return this;
        }

        public ActivityMetadataBuilder setScore(double score)
        {
            this.score = score;
            return this;
        }

        public ActivityMetadata build()
        {
            return new ActivityMetadata(this);
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ActivityMetadata that = (ActivityMetadata) o;
        // Double.compare treats NaN as equal to NaN and separates 0.0 from -0.0, unlike ==. A
        // score of -0.0 therefore does not equal one of 0.0.
        return Double.compare(that.score, score) == 0 && Objects.equals(type, that.type)
                && Objects.equals(confidence, that.confidence);
    }

    @Override
    public int hashCode()
    {
        // Objects.hash boxes score into a Double, whose hashCode agrees with Double.compare, so
        // hashing stays consistent with equals for NaN and -0.0.
        return Objects.hash(type, confidence, score);
    }
}
