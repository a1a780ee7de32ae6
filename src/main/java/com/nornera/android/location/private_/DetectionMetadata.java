/*
 * Value made only through DetectionMetadataBuilder, whose setters each fill one field and return
 * the builder for chaining. build copies the builder's current fields into a new instance, so one
 * builder can produce several objects. Fields never set stay null, 0 or 0.0. equals, hashCode and
 * toString cover all seven fields, and the matcher metadata are compared and printed through their
 * own equals and toString.
 */
package com.nornera.android.location.private_;

import java.util.Objects;

/**
 * How a visit was detected: the state it reports, the combined confidence, the environment at the
 * time (1 indoor, 2 outdoor, 0 unknown) and the metadata of each matcher that took part (null for
 * those that did not).
 */
public class DetectionMetadata
{
    private final String state;
    private final double confidence;
    private final int environmentState;
    private final WifiMatcherMetadata wifiMatcherMetadata;
    private final LocationMetadata locationMetadata;
    private final CellMetadata cellMetadata;
    private final ActivityMetadata activityMetadata;

    /**
     * Private, and it reads the builder's values once, so later setter calls on the same builder
     * do not change this object; the matcher metadata objects themselves are shared, not copied.
     */
    private DetectionMetadata(DetectionMetadataBuilder builder)
    {
        this.state = builder.state;
        this.confidence = builder.confidence;
        this.environmentState = builder.environmentState;
        this.wifiMatcherMetadata = builder.wifiMatcherMetadata;
        this.locationMetadata = builder.locationMetadata;
        this.cellMetadata = builder.cellMetadata;
        this.activityMetadata = builder.activityMetadata;
    }

    public String getState()
    {
        return state;
    }

    public double getConfidence()
    {
        return confidence;
    }

    public int getEnvironmentState()
    {
        return environmentState;
    }

    public WifiMatcherMetadata getWifiMatcherMetadata()
    {
        return wifiMatcherMetadata;
    }

    public LocationMetadata getLocationMetadata()
    {
        return locationMetadata;
    }

    public CellMetadata getCellMetadata()
    {
        return cellMetadata;
    }

    public ActivityMetadata getActivityMetadata()
    {
        return activityMetadata;
    }

    public static class DetectionMetadataBuilder
    {
        private String state;
        private double confidence;
        /**
         * Stays 0, the unknown environment, when setEnvironmentState is never called.
         */
        private int environmentState;
        private WifiMatcherMetadata wifiMatcherMetadata;
        private LocationMetadata locationMetadata;
        private CellMetadata cellMetadata;
        private ActivityMetadata activityMetadata;

        public DetectionMetadataBuilder setState(String state)
        {
            this.state = state;
            return this;
        }

        public DetectionMetadataBuilder setConfidence(double confidence)
        {
            this.confidence = confidence;
            return this;
        }

        public DetectionMetadataBuilder setEnvironmentState(int environmentState)
        {
            this.environmentState = environmentState;
            return this;
        }

        public DetectionMetadataBuilder setWifiMatcherMetadata(WifiMatcherMetadata wifiMatcherMetadata)
        {
            this.wifiMatcherMetadata = wifiMatcherMetadata;
            return this;
        }

        public DetectionMetadataBuilder setLocationMetadata(LocationMetadata locationMetadata)
        {
            this.locationMetadata = locationMetadata;
            return this;
        }

        public DetectionMetadataBuilder setCellMetadata(CellMetadata cellMetadata)
        {
            this.cellMetadata = cellMetadata;
            return this;
        }

        public DetectionMetadataBuilder setActivityMetadata(ActivityMetadata activityMetadata)
        {
            this.activityMetadata = activityMetadata;
            return this;
        }

        /**
         * Each call makes a new object, and the builder stays usable afterwards.
         */
        public DetectionMetadata build()
        {
            return new DetectionMetadata(this);
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DetectionMetadata that = (DetectionMetadata) o;
        // Double.compare makes NaN equal to NaN and tells 0.0 from -0.0, which matches the boxed
        // Double that hashCode uses. Objects.equals treats two nulls as equal, so metadata missing
        // on both sides still matches.
        return Double.compare(that.confidence, confidence) == 0
                && environmentState == that.environmentState
                && Objects.equals(state, that.state)
                && Objects.equals(wifiMatcherMetadata, that.wifiMatcherMetadata)
                && Objects.equals(locationMetadata, that.locationMetadata)
                && Objects.equals(cellMetadata, that.cellMetadata)
                && Objects.equals(activityMetadata, that.activityMetadata);
    }

    @Override
    public int hashCode()
    {
        // Objects.hash boxes the confidence and environment state and takes null matcher metadata
        // as 0, so objects that are equal under equals get equal hashes.
        return Objects.hash(state, confidence, environmentState, wifiMatcherMetadata,
                locationMetadata, cellMetadata, activityMetadata);
    }

    @Override
    public String toString()
    {
        // Absent matcher metadata print as null.
        return "DetectionMetadata{state='" + state + "', confidence=" + confidence
                + ", environmentState=" + environmentState + ", wifi=" + wifiMatcherMetadata
                + ", location=" + locationMetadata + ", cell=" + cellMetadata
                + ", activity=" + activityMetadata + '}';
    }
}
