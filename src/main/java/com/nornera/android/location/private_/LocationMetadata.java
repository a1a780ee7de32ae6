package com.nornera.android.location.private_;

import java.util.Objects;

/**
 * Metadata of a location match: the score, the distance in metres and the average accuracy.
 */
public class LocationMetadata
{
    private final double score;
    private final Float distance;
    private final Float averageAccuracy;

    private LocationMetadata(LocationMetadataBuilder builder)
    {
        this.score = builder.score;
        this.distance = builder.distance;
        this.averageAccuracy = builder.averageAccuracy;
    }

    public double getScore()
    {
        return score;
    }

    public Float getDistance()
    {
        return distance;
    }

    public Float getAverageAccuracy()
    {
        return averageAccuracy;
    }

    public static class LocationMetadataBuilder
    {
        private double score;
        private Float distance;
        private Float averageAccuracy;

        public LocationMetadataBuilder setScore(double score)
        {
            this.score = score;
            return this;
        }

        public LocationMetadataBuilder setDistance(Float distance)
        {
            this.distance = distance;
            return this;
        }

        public LocationMetadataBuilder setAverageAccuracy(Float averageAccuracy)
        {
            this.averageAccuracy = averageAccuracy;
            return this;
        }

        public LocationMetadata build()
        {
            return new LocationMetadata(this);
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LocationMetadata that = (LocationMetadata) o;
        return Double.compare(that.score, score) == 0 && Objects.equals(distance, that.distance)
                && Objects.equals(averageAccuracy, that.averageAccuracy);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(score, distance, averageAccuracy);
    }

    @Override
    public String toString()
    {
        return "LocationMetadata{score=" + score + ", distance=" + distance
                + ", averageAccuracy=" + averageAccuracy + '}';
    }
}
