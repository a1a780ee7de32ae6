/*
 * Immutable holder of a GeoPoint fix, its SerializableAddress and a mock-provider flag, made
 * through its Builder. toBuilder copies all three fields so that a changed copy can be made.
 * Equality, hashing and toString use only the location and the address.
 */
package com.nornera.android.location.private_;

import com.nornera.android.location.models.SerializableAddress;

import java.util.Objects;

/**
 * A location fix with the address found for it, when one was found.
 */
public class LocationDetails
{
    private final GeoPoint location;
    private final SerializableAddress address;
    /**
     * This flag is not part of equals, hashCode or toString, so two details that differ only in
     * this flag are equal.
     */
    private final boolean fromMockProvider;

    private LocationDetails(Builder builder)
    {
        this.location = builder.location;
        this.address = builder.address;
        this.fromMockProvider = builder.fromMockProvider;
    }

    public GeoPoint getGeoPoint()
    {
        return location;
    }

    public SerializableAddress getAddress()
    {
        return address;
    }

    /**
     * Whether the fix came from a mock location provider (as Android's Location says).
     */
    public boolean isFromMockProvider()
    {
        return fromMockProvider;
    }

    /**
     * The time of the fix, 0 without one.
     */
    public long getTimestamp()
    {
        return location != null ? location.getTimestamp() : 0;
    }

    /**
     * Rebuilding from this builder without changes gives an instance equal to this one, with the
     * same mock flag.
     */
    public Builder toBuilder()
    {
        return new Builder().setLocation(location).setAddress(address).setFromMockProvider(fromMockProvider);
    }

    public static class Builder
    {
        /**
         * Unset fields default to null and false, so build() with no setters gives details with no
         * fix, no address and a timestamp of 0.
         */
        private GeoPoint location;
        private SerializableAddress address;
        private boolean fromMockProvider;

        public Builder setLocation(GeoPoint location)
        {
            this.location = location;
            return this;
        }

        public Builder setAddress(SerializableAddress address)
        {
            this.address = address;
            return this;
        }

        public Builder setFromMockProvider(boolean fromMockProvider)
        {
            this.fromMockProvider = fromMockProvider;
            return this;
        }

        public LocationDetails build()
        {
            return new LocationDetails(this);
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LocationDetails that = (LocationDetails) o;
        // Objects.equals allows either field to be null, so two details with neither fix nor
        // address are equal.
        return Objects.equals(location, that.location) && Objects.equals(address, that.address);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(location, address);
    }

    @Override
    public String toString()
    {
        return "LocationDetails{location=" + location + ", address=" + address + '}';
    }
}
