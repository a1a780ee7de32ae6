/*
 * Holds prediction settings and is created only through its Builder. build passes the Builder's
 * fields straight to the private constructor, while the setters and the copying Builder
 * constructor put fresh HashSets in place, so a set passed by a caller is never held. toBuilder
 * starts a new Builder from an existing mode, letting it be changed and rebuilt without touching
 * the mode it came from. PredictionModeSerializer writes and reads this form.
 */
package com.nornera.android.location.private_;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Location prediction settings: the request interval bounds, accuracy and distance, the times of
 * day and zones it covers, and whether it runs. Unset boxed fields stay null; the sets are empty
 * when unset.
 */
public class PredictionMode
{
    /**
     * The boxed numbers and enabled are null when unset, which keeps "unset" distinct from 0 or
     * false.
     */
    private final Long minInterval;
    private final Long maxInterval;
    private final Integer accuracy;
    private final Integer distance;
    /**
     * Never null for an instance from build: the Builder starts each set empty, and each
     * set-taking setter copies its argument, throwing on a null one.
     */
    private final Set<TimeOfDay> times;
    private final Set<Zone> primaryZones;
    private final Set<Zone> secondaryZones;
    private final Boolean enabled;

    private PredictionMode(Builder builder)
    {
        this.minInterval = builder.minInterval;
        this.maxInterval = builder.maxInterval;
        this.accuracy = builder.accuracy;
        this.distance = builder.distance;
        this.times = builder.times;
        this.primaryZones = builder.primaryZones;
        this.secondaryZones = builder.secondaryZones;
        this.enabled = builder.enabled;
    }

    public Long getMinInterval()
    {
        return minInterval;
    }

    public Long getMaxInterval()
    {
        return maxInterval;
    }

    public Integer getAccuracy()
    {
        return accuracy;
    }

    public Integer getDistance()
    {
        return distance;
    }

    /**
     * The returned set is the instance's own, not a copy.
     */
    public Set<TimeOfDay> getTimes()
    {
        return times;
    }

    public Set<Zone> getPrimaryZones()
    {
        return primaryZones;
    }

    public Set<Zone> getSecondaryZones()
    {
        return secondaryZones;
    }

    public Boolean getEnabled()
    {
        return enabled;
    }

    /**
     * For example mode.toBuilder().setEnabled(false).build() gives a mode equal to this one except
     * for enabled, and adding to its times leaves this mode's times unchanged.
     */
    public Builder toBuilder()
    {
        return new Builder(this);
    }

    public static class Builder
    {
        private Long minInterval;
        private Long maxInterval;
        private Integer accuracy;
        private Integer distance;
        /**
         * These start empty, so a mode built without setTimes or the zone setters has empty sets
         * rather than null.
         */
        private Set<TimeOfDay> times = new HashSet<>();
        private Set<Zone> primaryZones = new HashSet<>();
        private Set<Zone> secondaryZones = new HashSet<>();
        private Boolean enabled;

        public Builder()
        {
        }

        /**
         * Starts from a copy of the given mode; the sets are copied too.
         */
        public Builder(PredictionMode mode)
        {
            this.minInterval = mode.minInterval;
            this.maxInterval = mode.maxInterval;
            this.accuracy = mode.accuracy;
            this.distance = mode.distance;
            this.times = new HashSet<>(mode.times);
            this.primaryZones = new HashSet<>(mode.primaryZones);
            this.secondaryZones = new HashSet<>(mode.secondaryZones);
            this.enabled = mode.enabled;
        }

        public Builder setMinInterval(Long minInterval)
        {
            this.minInterval = minInterval;
            return this;
        }

        public Builder setMaxInterval(Long maxInterval)
        {
            this.maxInterval = maxInterval;
            return this;
        }

        public Builder setAccuracy(Integer accuracy)
        {
            this.accuracy = accuracy;
            return this;
        }

        public Builder setDistance(Integer distance)
        {
            this.distance = distance;
            return this;
        }

        public Builder setTimes(Set<TimeOfDay> times)
        {
            // Copying here keeps later changes to the caller's set out of this Builder and the
            // modes it builds; a null argument throws NullPointerException.
            this.times = new HashSet<>(times);
            return this;
        }

        public Builder setPrimaryZones(Set<Zone> primaryZones)
        {
            this.primaryZones = new HashSet<>(primaryZones);
            return this;
        }

        public Builder setSecondaryZones(Set<Zone> secondaryZones)
        {
            this.secondaryZones = new HashSet<>(secondaryZones);
            return this;
        }

        public Builder setEnabled(Boolean enabled)
        {
            this.enabled = enabled;
            return this;
        }

        /**
         * Each call makes a new mode from the current fields, and modes built from one Builder
         * share its set objects until a setter replaces them.
         */
        public PredictionMode build()
        {
            return new PredictionMode(this);
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PredictionMode that = (PredictionMode) o;
        // The three sets are compared with their own equals, which relies on their never being
        // null; order within them does not matter.
        return Objects.equals(minInterval, that.minInterval)
                && Objects.equals(maxInterval, that.maxInterval)
                && Objects.equals(accuracy, that.accuracy)
                && Objects.equals(distance, that.distance)
                && times.equals(that.times)
                && primaryZones.equals(that.primaryZones)
                && secondaryZones.equals(that.secondaryZones)
                && Objects.equals(enabled, that.enabled);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(minInterval, maxInterval, accuracy, distance, times, primaryZones,
                secondaryZones, enabled);
    }

    @Override
    public String toString()
    {
        return "PredictionMode{minInterval=" + minInterval + ", maxInterval=" + maxInterval
                + ", accuracy=" + accuracy + ", distance=" + distance + ", times=" + times
                + ", primaryZones=" + primaryZones + ", secondaryZones=" + secondaryZones
                + ", enabled=" + enabled + '}';
    }
}
