/*
 * Value of two nullable settings, made only through Builder; the copying Builder lets a caller
 * change one setting of an existing mode and keep the other. equals compares both with
 * Objects.equals, so null matches only null, and ConfigSelector uses this equality to decide
 * whether a mode differs from the base.
 */
package com.nornera.android.location.private_;

import java.util.Objects;

/**
 * Visit detection settings: whether detection runs and the score threshold it uses. Unset fields
 * stay null.
 */
public class DetectionMode
{
    /**
     * Boxed so that null can mean not set, which is distinct from false.
     */
    private final Boolean enabled;
    private final Float threshold;

    private DetectionMode(Builder builder)
    {
        this.enabled = builder.enabled;
        this.threshold = builder.threshold;
    }

    public Boolean getEnabled()
    {
        return enabled;
    }

    public Float getThreshold()
    {
        return threshold;
    }

    public static class Builder
    {
        private Boolean enabled;
        private Float threshold;

        public Builder()
        {
        }

        /**
         * Starts from a copy of the given mode.
         */
        public Builder(DetectionMode mode)
        {
            // A null mode throws here. For example, new Builder(mode).setThreshold(0.5f).build()
            // keeps mode's enabled value and takes the new threshold.
            this.enabled = mode.enabled;
            this.threshold = mode.threshold;
        }

        public Builder setEnabled(Boolean enabled)
        {
            this.enabled = enabled;
            return this;
        }

        public Builder setThreshold(Float threshold)
        {
            this.threshold = threshold;
            return this;
        }

        public DetectionMode build()
        {
            return new DetectionMode(this);
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DetectionMode that = (DetectionMode) o;
        // Float.equals compares bit patterns, so NaN thresholds match each other while 0.0f and
        // -0.0f do not.
        return Objects.equals(enabled, that.enabled) && Objects.equals(threshold, that.threshold);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(enabled, threshold);
    }

    @Override
    public String toString()
    {
        return "DetectionMode{enabled=" + enabled + ", threshold=" + threshold + '}';
    }
}
