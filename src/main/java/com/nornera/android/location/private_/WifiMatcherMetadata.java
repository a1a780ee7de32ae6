package com.nornera.android.location.private_;

/**
 * Metadata of a Wi-Fi match: the connected match flag, the score and the similarity.
 */
public class WifiMatcherMetadata
{

    /**
     * Null means the flag was never set. It is kept apart from false, and equals and hashCode
     * treat it that way.
     */
    private Boolean connectedMatch;
    /**
     * Defaults to 0.0 when the builder never sets it, so an unset score equals an explicit 0.0.
     */
    private double score;
    private Double similarity;

    private WifiMatcherMetadata(Builder builder)
    {
        this.connectedMatch = builder.connectedMatch;
        this.score = builder.score;
        this.similarity = builder.similarity;
    }

    /**
     * Flag to indicate if the match is a connected match.
     *
     * @return the flag or null if not set.
     */
    public Boolean getConnectedMatch()
    {
        return connectedMatch;
    }

    /**
     * Score for the match.
     *
     * @return the match score.
     */
    public double getScore()
    {
        return score;
    }

    /**
     * Similarity for the match.
     *
     * @return the similarity of the match or null if not set.
     */
    public Double getSimilarity()
    {
        return similarity;
    }

    /**
     * Builder for the {@link com.nornera.android.location.private_.WifiMatcherMetadata}
     * instance.
     */
    public static class Builder
    {

        /**
         * Left null unless set, so a built instance can carry null here and in similarity.
         */
        private Boolean connectedMatch;
        private double score;
        private Double similarity;

        /**
         * Sets the flag to indicate if the match is a connected match.
         *
         * @param connectedMatch the flag or null.
         */
        public Builder setConnectedMatch(Boolean connectedMatch)
        {
            this.connectedMatch = connectedMatch;
            return this;
        }

        /**
         * Sets the score for the match.
         *
         * @param score the score.
         */
        public Builder setScore(double score)
        {
            this.score = score;
            return this;
        }

        /**
         * Sets the similarity for the match.
         *
         * @param similarity the similarity or null.
         */
        public Builder setSimilarity(Double similarity)
        {
            this.similarity = similarity;
            return this;
        }

        /**
         * Creates a {@link com.nornera.android.location.private_.WifiMatcherMetadata} from the
         * set data.
         *
         * @return the new instance.
         */
        public WifiMatcherMetadata build()
        {
            return new WifiMatcherMetadata(this);
        }

    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WifiMatcherMetadata that = (WifiMatcherMetadata) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This keeps
        // equals in line with hashCode, which hashes the raw bits.
        if (Double.compare(that.score, score) != 0) return false;
        if (connectedMatch != null
                ? !connectedMatch.equals(that.connectedMatch)
                : that.connectedMatch != null) return false;
        // Double.equals follows the same NaN and signed-zero rules as the score comparison above.
        return similarity != null ? similarity.equals(that.similarity) : that.similarity == null;

    }

    @Override
    public int hashCode()
    {
        int result;
        long temp;
        result = connectedMatch != null ? connectedMatch.hashCode() : 0;
        temp = Double.doubleToLongBits(score);
        // Folds the 64 bits of the score into an int by XOR-ing the two halves. For example, bits
        // 0x0000000100000001 hash to 1 ^ 1 = 0.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (similarity != null ? similarity.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "WifiMatcherMetadata{" +
                "connectedMatch=" + connectedMatch +
                ", score=" + score +
                ", similarity=" + similarity +
                '}';
    }

}
