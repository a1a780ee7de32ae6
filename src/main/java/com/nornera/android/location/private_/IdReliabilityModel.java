/*
 * Immutable pair of an id and a reliability, made through its Builder. Each build copies the
 * builder's current fields into a new instance, so one builder can produce several models.
 * Equality uses both fields.
 */
package com.nornera.android.location.private_;

import java.util.Objects;

/**
 * Model of a place answer's IdReliability entry, its reliability parsed by ReliabilityParser.
 */
public class IdReliabilityModel
{
    private final String id;
    private final Double reliability;

    private IdReliabilityModel(Builder builder)
    {
        this.id = builder.id;
        this.reliability = builder.reliability;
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
        private String id;
        /**
         * Fields never set stay null, so build() with no setters gives a model whose id and
         * reliability are both null.
         */
        private Double reliability;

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

        public IdReliabilityModel build()
        {
            return new IdReliabilityModel(this);
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IdReliabilityModel that = (IdReliabilityModel) o;
        // Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ.
        return Objects.equals(id, that.id) && Objects.equals(reliability, that.reliability);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(id, reliability);
    }
}
