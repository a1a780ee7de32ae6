/*
 * Immutable pairing of a tag with its reliability, built through Builder and compared by value.
 * The reliability is a boxed Double, so a missing or unreadable value stays null.
 */
package com.nornera.android.location.private_;

import java.util.Objects;

/**
 * Model of a place answer's TagReliability entry, its reliability parsed by ReliabilityParser.
 */
public class TagReliabilityModel
{
    private final String tag;
    /**
     * Null when the text had no number. Two models with a null reliability and the same tag are
     * equal.
     */
    private final Double reliability;

    private TagReliabilityModel(Builder builder)
    {
        this.tag = builder.tag;
        this.reliability = builder.reliability;
    }

    public String getTag()
    {
        return tag;
    }

    public Double getReliability()
    {
        return reliability;
    }

    public static class Builder
    {
        private String tag;
        private Double reliability;

        public Builder setTag(String tag)
        {
            this.tag = tag;
            return this;
        }

        public Builder setReliability(Double reliability)
        {
            this.reliability = reliability;
            return this;
        }

        public TagReliabilityModel build()
        {
            return new TagReliabilityModel(this);
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TagReliabilityModel that = (TagReliabilityModel) o;
        // Objects.equals uses Double.equals here, so 0.0 and -0.0 differ and NaN equals NaN.
        return Objects.equals(tag, that.tag) && Objects.equals(reliability, that.reliability);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same two fields that equals compares, keeping the two consistent.
        return Objects.hash(tag, reliability);
    }
}
