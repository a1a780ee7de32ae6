/*
 * An immutable position fix, made only through Builder, whose private constructor copies each
 * builder field. The primitive coordinates, bearing and timestamp fall back to 0 when never set,
 * while the boxed altitude, speed and accuracy measures stay null, so only the boxed ones can tell
 * an unreported measure from a reported zero. equals and hashCode cover every field; toString
 * shows only a few. GeofenceScanner centres its geofence on the latitude and longitude of the last
 * fix it receives.
 */
package com.nornera.android.location.private_;

import java.util.Objects;

/**
 * A position fix: coordinates, the provider that gave it, its optional measures and when it was
 * taken. latitude, longitude and bearing are always set; the boxed measures may be null.
 */
public class GeoPoint
{
    private final String provider;
    private final double latitude;
    private final double longitude;
    private final Double altitude;
    private final Float accuracy;
    private final Float speed;
    /**
     * Unlike the other measures, bearing is a primitive float, so an unset bearing reads as 0.
     */
    private final float bearing;
    private final Float verticalAccuracy;
    private final Float horizontalAccuracy;
    private final Float altitudeAccuracy;
    private final long timestamp;

    private GeoPoint(Builder builder)
    {
        this.provider = builder.provider;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.altitude = builder.altitude;
        this.accuracy = builder.accuracy;
        this.speed = builder.speed;
        this.bearing = builder.bearing;
        this.verticalAccuracy = builder.verticalAccuracy;
        this.horizontalAccuracy = builder.horizontalAccuracy;
        this.altitudeAccuracy = builder.altitudeAccuracy;
        this.timestamp = builder.timestamp;
    }

    public String getProvider()
    {
        return provider;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    /**
     * Null when no altitude was set; unboxing the result straight into a double then throws
     * NullPointerException.
     */
    public Double getAltitude()
    {
        return altitude;
    }

    public Float getAccuracy()
    {
        return accuracy;
    }

    public Float getSpeed()
    {
        return speed;
    }

    public float getBearing()
    {
        return bearing;
    }

    public Float getVerticalAccuracy()
    {
        return verticalAccuracy;
    }

    public Float getHorizontalAccuracy()
    {
        return horizontalAccuracy;
    }

    public Float getAltitudeAccuracy()
    {
        return altitudeAccuracy;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    /**
     * Setters overwrite and return this; nothing is checked, so a latitude outside -90..90 or a
     * negative accuracy is built as given.
     */
    public static class Builder
    {
        private String provider;
        private double latitude;
        private double longitude;
        private Double altitude;
        private Float accuracy;
        private Float speed;
        private float bearing;
        private Float verticalAccuracy;
        private Float horizontalAccuracy;
        private Float altitudeAccuracy;
        private long timestamp;

        public Builder setProvider(String provider)
        {
            this.provider = provider;
            return this;
        }

        public Builder setLatitude(double latitude)
        {
            this.latitude = latitude;
            return this;
        }

        public Builder setLongitude(double longitude)
        {
            this.longitude = longitude;
            return this;
        }

        public Builder setAltitude(Double altitude)
        {
            this.altitude = altitude;
            return this;
        }

        public Builder setAccuracy(Float accuracy)
        {
            this.accuracy = accuracy;
            return this;
        }

        public Builder setSpeed(Float speed)
        {
            this.speed = speed;
            return this;
        }

        public Builder setBearing(float bearing)
        {
            this.bearing = bearing;
            return this;
        }

        public Builder setVerticalAccuracy(Float verticalAccuracy)
        {
            this.verticalAccuracy = verticalAccuracy;
            return this;
        }

        public Builder setHorizontalAccuracy(Float horizontalAccuracy)
        {
            this.horizontalAccuracy = horizontalAccuracy;
            return this;
        }

        public Builder setAltitudeAccuracy(Float altitudeAccuracy)
        {
            this.altitudeAccuracy = altitudeAccuracy;
            return this;
        }

        public Builder setTimestamp(long timestamp)
        {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Each call makes a new GeoPoint from the current builder values, so one Builder can
         * produce several fixes.
         */
        public GeoPoint build()
        {
            return new GeoPoint(this);
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GeoPoint that = (GeoPoint) o;
        // Double.compare and Float.compare treat NaN as equal to NaN and 0.0 as different from
        // -0.0, unlike ==; this matches Double.equals and Float.equals, which the boxed fields get
        // through Objects.equals.
        return Double.compare(that.latitude, latitude) == 0
                && Double.compare(that.longitude, longitude) == 0
                && Float.compare(that.bearing, bearing) == 0
                && timestamp == that.timestamp
                && Objects.equals(provider, that.provider)
                && Objects.equals(altitude, that.altitude)
                && Objects.equals(accuracy, that.accuracy)
                && Objects.equals(speed, that.speed)
                && Objects.equals(verticalAccuracy, that.verticalAccuracy)
                && Objects.equals(horizontalAccuracy, that.horizontalAccuracy)
                && Objects.equals(altitudeAccuracy, that.altitudeAccuracy);
    }

    @Override
    public int hashCode()
    {
        // Objects.hash boxes the primitives, and Double.hashCode and Float.hashCode follow the
        // same bit equality as the compare calls in equals, so equal points always hash alike.
        return Objects.hash(provider, latitude, longitude, altitude, accuracy, speed, bearing,
                verticalAccuracy, horizontalAccuracy, altitudeAccuracy, timestamp);
    }

    @Override
    public String toString()
    {
        // Altitude, speed, bearing and the three accuracy breakdowns are left out, so two fixes
        // that print the same may still be unequal.
        return "GeoPoint{provider='" + provider + "', latitude=" + latitude + ", longitude="
                + longitude + ", accuracy=" + accuracy + ", timestamp=" + timestamp + '}';
    }
}
