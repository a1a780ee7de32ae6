/*
 * A value object holding a check-in's place name, place id, string extras and Android Address. It
 * has no setters and a private constructor, so it is created only through the nested Builder.
 * Equality and hashing use all four fields and treat two nulls as equal, so instances can serve as
 * set members or map keys.
 */
package com.nornera.android.location;

import android.location.Address;

import java.util.Map;

/**
 * This class represents one of the location triggers used by the SDK, a Check-In.
 * <p>
 * To register a check-in use {@link InLocoVisits#registerCheckIn(android.content.Context, CheckIn)}.
 */
public class CheckIn
{
    private String placeName;
    private String placeId;
    private Map<String, String> extras;
    private Address address;

    /**
     * Copies the four builder fields by reference, so the extras map and Address are shared and
     * later changes to the map given to the builder show through getExtras.
     */
    private CheckIn(Builder builder)
    {
        this.placeName = builder.placeName;
        this.placeId = builder.placeId;
        this.extras = builder.extras;
        this.address = builder.address;
    }

    public String getPlaceName()
    {
        return placeName;
    }

    public String getPlaceId()
    {
        return placeId;
    }

    public Map<String, String> getExtras()
    {
        return extras;
    }

    public Address getAddress()
    {
        return address;
    }

    @Override
    public boolean equals(Object o)
    {
        // Object.equals is an identity test here, giving a quick true when both references are the
        // same instance.
        if (super.equals(o)) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain CheckIn.
        if (o == null || getClass() != o.getClass()) return false;

        CheckIn that = (CheckIn) o;

        if (placeName != null ? !placeName.equals(that.placeName) : that.placeName != null)
        {
            return false;
        }
        if (placeId != null ? !placeId.equals(that.placeId) : that.placeId != null) return false;
        if (extras != null ? !extras.equals(that.extras) : that.extras != null) return false;
        return address != null ? address.equals(that.address) : that.address == null;
    }

    @Override
    public int hashCode()
    {
        // Folds the same four fields used by equals with a multiplier of 31, counting null as 0,
        // so equal objects always get equal hashes.
        int result = placeName != null ? placeName.hashCode() : 0;
        result = 31 * result + (placeId != null ? placeId.hashCode() : 0);
        result = 31 * result + (extras != null ? extras.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "InLocoCheckIn{" +
                "placeName='" + placeName + '\'' +
                ", placeId='" + placeId + '\'' +
                ", extras=" + extras +
                ", address=" + address +
                '}';
    }

    /**
     * Helper class for building a {@link CheckIn}
     */
    public static class Builder
    {
        /**
         * Fields left unset stay null and build() accepts them, so a CheckIn may lack any of its
         * values.
         */
        private String placeName;
        private String placeId;
        private Map<String, String> extras;
        private Address address;

        public Builder()
        {
        }

        public Builder placeName(final String placeName)
        {
            this.placeName = placeName;
            return this;
        }

        public Builder placeId(final String placeId)
        {
            this.placeId = placeId;
            return this;
        }

        public Builder extras(final Map<String, String> extras)
        {
            this.extras = extras;
            return this;
        }

        public Builder address(final Address address)
        {
            this.address = address;
            return this;
        }

        /**
         * Each call creates a new CheckIn from the builder's current values, so one builder can
         * produce several instances.
         */
        public CheckIn build()
        {
            return new CheckIn(this);
        }
    }
}
