/*
 * Value object pairing a place name with its reliability. It is built through its Builder and
 * compared by value, so equal entries collapse when stored in a Set such as the names of Places.
 */
package com.nornera.android.location.private_;

import java.util.Objects;

/**
 * Model of a place answer's NameReliability entry, its reliability parsed by ReliabilityParser.
 */
public class NameReliabilityModel
{
    private final String name;
    /**
     * Boxed, so it is null when the Builder was never given a reliability; an unset name is null
     * too.
     */
    private final Double reliability;

    private NameReliabilityModel(Builder builder)
    {
        this.name = builder.name;
        this.reliability = builder.reliability;
    }

    public String getName()
    {
        return name;
    }

    public Double getReliability()
    {
        return reliability;
    }

    public static class Builder
    {
        private String name;
        private Double reliability;

        public Builder setName(String name)
        {
            this.name = name;
            return this;
        }

        public Builder setReliability(Double reliability)
        {
            this.reliability = reliability;
            return this;
        }

        public NameReliabilityModel build()
        {
            return new NameReliabilityModel(this);
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NameReliabilityModel that = (NameReliabilityModel) o;
        // Objects.equals on Double uses Double.equals, so two NaN reliabilities are equal while
        // 0.0 and -0.0 are not; hashCode covers the same two fields.
        return Objects.equals(name, that.name) && Objects.equals(reliability, that.reliability);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(name, reliability);
    }
}
