/*
 * Value object holding a place name, its id and the reliability of that pair. The Builder collects
 * the three fields and build copies them into an instance with no setters. equals and hashCode
 * cover all three, so duplicates collapse in the namedIds set of Places.
 */
package com.nornera.android.location.private_;

import java.util.Objects;

/**
 * Model of a place answer's NamedIdReliability entry, its reliability parsed by ReliabilityParser.
 */
public class NamedIdReliabilityModel
{
    private final String name;
    private final String id;
    /**
     * Null when setReliability was never called on the Builder or was given null.
     */
    private final Double reliability;

    private NamedIdReliabilityModel(Builder builder)
    {
        this.name = builder.name;
        this.id = builder.id;
        this.reliability = builder.reliability;
    }

    public String getName()
    {
        return name;
    }

    public String getId()
    {
        return id;
    }

    public Double getReliability()
    {
        return reliability;
    }

    public static class Builder
    {
        private String name;
        private String id;
        private Double reliability;

        public Builder setName(String name)
        {
            this.name = name;
            return this;
        }

        public Builder setId(String id)
        {
            this.id = id;
            return this;
        }

        public Builder setReliability(Double reliability)
        {
            this.reliability = reliability;
            return this;
        }

        public NamedIdReliabilityModel build()
        {
            return new NamedIdReliabilityModel(this);
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NamedIdReliabilityModel that = (NamedIdReliabilityModel) o;
        // Two entries with the same name and id but different reliabilities are not equal; Double
        // comparison treats NaN as equal to NaN.
        return Objects.equals(name, that.name) && Objects.equals(id, that.id) && Objects.equals(reliability, that.reliability);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(name, id, reliability);
    }
}
