/*
 * Event holding one place, built through its Builder, which copies each field across as a
 * reference with no defaults, so an unset set or string stays null. equals and hashCode cover all
 * eight fields including action, so the same place as an arrival and as a departure are different
 * values. toString shows only id, venue type and location.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

import java.util.Objects;
import java.util.Set;

/**
 * A place from a place lookup: its id, venue type, location and the names, categories (ids) and
 * tags it matched, each with a reliability. Posted on the bus with an action ("arrival",
 * "departure") it is a transition into or out of the place, which the configuration modes read.
 */
public class Places implements Event
{
    /**
     * The sets are the references handed to the Builder, so the code that built the event and
     * every reader share them.
     */
    private final Set<NamedIdReliabilityModel> namedIds;
    private final Set<IdReliabilityModel> ids;
    private final Set<TagReliabilityModel> tags;
    private final Set<NameReliabilityModel> names;
    private final String placeId;
    private final String venueType;
    private final GeoPoint location;
    private final String action;

    private Places(Builder builder)
    {
        this.action = builder.action;
        this.namedIds = builder.namedIds;
        this.ids = builder.ids;
        this.tags = builder.tags;
        this.names = builder.names;
        this.placeId = builder.placeId;
        this.venueType = builder.venueType;
        this.location = builder.location;
    }

    public Set<NamedIdReliabilityModel> getNamedIds()
    {
        return namedIds;
    }

    /**
     * Returns the set held in ids; PlaceTypeMatcher.matchesAny takes such a set and tests each
     * element's id against a list of types.
     */
    public Set<IdReliabilityModel> getCategories()
    {
        return ids;
    }

    public Set<TagReliabilityModel> getTags()
    {
        return tags;
    }

    public Set<NameReliabilityModel> getNames()
    {
        return names;
    }

    public String getPlaceId()
    {
        return placeId;
    }

    public String getVenueType()
    {
        return venueType;
    }

    public GeoPoint getLocation()
    {
        return location;
    }

    /**
     * Null when the Builder was never given an action.
     */
    public String getAction()
    {
        return action;
    }

    /**
     * Each setter replaces the stored value and returns the Builder for chaining; build can be
     * called more than once, and every Places it returns shares the same set references.
     */
    public static class Builder
    {
        private Set<NamedIdReliabilityModel> namedIds;
        private Set<IdReliabilityModel> ids;
        private Set<TagReliabilityModel> tags;
        private Set<NameReliabilityModel> names;
        private String placeId;
        private String venueType;
        private GeoPoint location;
        private String action;

        public Builder setNamedIds(Set<NamedIdReliabilityModel> namedIds)
        {
            this.namedIds = namedIds;
            return this;
        }

        public Builder setIds(Set<IdReliabilityModel> ids)
        {
            this.ids = ids;
            return this;
        }

        public Builder setTags(Set<TagReliabilityModel> tags)
        {
            this.tags = tags;
            return this;
        }

        public Builder setNames(Set<NameReliabilityModel> names)
        {
            this.names = names;
            return this;
        }

        public Builder setPlaceId(String placeId)
        {
            this.placeId = placeId;
            return this;
        }

        public Builder setVenueType(String venueType)
        {
            this.venueType = venueType;
            return this;
        }

        public Builder setLocation(GeoPoint location)
        {
            this.location = location;
            return this;
        }

        public Builder setAction(String action)
        {
            this.action = action;
            return this;
        }

        public Places build()
        {
            return new Places(this);
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Sets compare with Set.equals, so element order does not matter, but null tags and empty
        // tags make otherwise equal events unequal.
        Places that = (Places) o;
        return Objects.equals(namedIds, that.namedIds) && Objects.equals(ids, that.ids)
                && Objects.equals(tags, that.tags) && Objects.equals(names, that.names)
                && Objects.equals(placeId, that.placeId)
                && Objects.equals(venueType, that.venueType)
                && Objects.equals(location, that.location)
                && Objects.equals(action, that.action);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(namedIds, ids, tags, names, placeId, venueType, location, action);
    }

    @Override
    public String toString()
    {
        // Only three fields are printed, so two unequal events can print the same text, for
        // example an arrival and a departure at one place.
        return "Places{placeId='" + placeId + "', venueType='" + venueType + "', location="
                + location + '}';
    }
}
