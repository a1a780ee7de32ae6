/*
 * An immutable score, scan size and similarity for a cell match, filled through
 * CellMetadataBuilder. score is a primitive double that defaults to 0.0, while scanSize and
 * similarity are boxed and stay null when unset. equals, hashCode and toString cover all three.
 */
package com.nornera.android.location.private_;

import java.util.Objects;

/**
 * Metadata of a cell match: the score, the smaller scan size and the similarity.
 */
public class CellMetadata
{
    private final double score;
    private final Integer scanSize;
    private final Double similarity;

    private CellMetadata(CellMetadataBuilder builder)
    {
        this.score = builder.score;
        this.scanSize = builder.scanSize;
        this.similarity = builder.similarity;
    }

    public double getScore()
    {
        return score;
    }

    public Integer getScanSize()
    {
        return scanSize;
    }

    public Double getSimilarity()
    {
        return similarity;
    }

    public static class CellMetadataBuilder
    {
        private double score;
        private Integer scanSize;
        private Double similarity;

        public CellMetadataBuilder setScore(double score)
        {
            this.score = score;
            return this;
        }

        public CellMetadataBuilder setScanSize(Integer scanSize)
        {
            this.scanSize = scanSize;
            return this;
        }

        public CellMetadataBuilder setSimilarity(Double similarity)
        {
            this.similarity = similarity;
            return this;
        }

        public CellMetadata build()
        {
            return new CellMetadata(this);
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CellMetadata that = (CellMetadata) o;
        // Unlike ==, Double.compare treats two NaN scores as equal and treats 0.0 and -0.0 as
        // different, which matches Double.equals.
        return Double.compare(that.score, score) == 0 && Objects.equals(scanSize, that.scanSize)
                && Objects.equals(similarity, that.similarity);
    }

    @Override
    public int hashCode()
    {
        // Boxes score to Double, so its hash agrees with the Double.compare test in equals; null
        // fields hash as 0.
        return Objects.hash(score, scanSize, similarity);
    }

    @Override
    public String toString()
    {
        return "CellMetadata{score=" + score + ", scanSize=" + scanSize + ", similarity="
                + similarity + '}';
    }
}
