/*
 * Carries the outcome of one matcher: its type constant, a match flag, a Score, and optional
 * details in boxed fields that stay null unless that matcher sets them. Results are built only
 * through the nested builder; emptyResult gives match false, a zero Score and no details.
 * DetectionBuilderHelper switches on the type to choose which details to copy. equals and hashCode
 * cover every field, so two results in a Set are kept apart whenever any field differs.
 */
package com.nornera.android.location.private_;

public class MatchResult
{
    /**
     * Package-private type codes, used as case labels in DetectionBuilderHelper.
     */
    static final int WIFI = 0;
    static final int LOCATION = 1;
    static final int CELL = 2;
    static final int ACTIVITY = 3;

    private Score score;
    private boolean match;
    /**
     * Set by WifiMatcher: true for a shared connected network and false for a similarity-based
     * result. Other result types leave it null.
     */
    private Boolean connectedMatch;
    /**
     * Filled in by the cell and wifi matchers; the connected-network wifi shortcut leaves it null.
     */
    private Double similarity;
    /**
     * The distance and the averageAccuracy below are set only for LOCATION results.
     */
    private Float distance;
    private Float averageAccuracy;
    /**
     * The smaller of the two cell scan sizes, set only for CELL results.
     */
    private Integer scanSize;
    /**
     * This field and activityConfidence are read when building metadata for ACTIVITY results.
     */
    private String activityType;
    private Integer activityConfidence;
    /**
     * Primitive int, so it is 0, which equals WIFI, if setType is never called.
     */
    private int type;

    private MatchResult(MatchResultBuilder builder)
    {
        score = builder.score;
        match = builder.match;
        connectedMatch = builder.connectedMatch;
        similarity = builder.similarity;
        distance = builder.distance;
        averageAccuracy = builder.averageAccuracy;
        scanSize = builder.scanSize;
        activityType = builder.activityType;
        activityConfidence = builder.activityConfidence;
        type = builder.type;
    }

    public static MatchResult emptyResult(int type)
    {
        // The no-argument Score holds 0.0, so an empty result adds nothing to the sums in
        // DetectionBuilderHelper.
        return new MatchResult.MatchResultBuilder().setType(type).setScore(new Score()).build();
    }

    public Score getScore()
    {
        return score;
    }

    public boolean isMatch()
    {
        return match;
    }

    public Boolean getConnectedMatch()
    {
        return connectedMatch;
    }

    public Double getSimilarity()
    {
        return similarity;
    }

    public Float getDistance()
    {
        return distance;
    }

    public Float getAverageAccuracy()
    {
        return averageAccuracy;
    }

    public Integer getScanSize()
    {
        return scanSize;
    }

    public String getActivityType()
    {
        return activityType;
    }

    public Integer getActivityConfidence()
    {
        return activityConfidence;
    }

    public int getType()
    {
        return type;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        MatchResult that = (MatchResult) o;

        if (match != that.match)
        {
            return false;
        }
        if (type != that.type)
        {
            return false;
        }
        // Score.equals compares the wrapped values, so two separate Score objects with the same
        // value count as equal here.
        if (score != null ? !score.equals(that.score) : that.score != null)
        {
            return false;
        }
        if (connectedMatch != null ? !connectedMatch.equals(that.connectedMatch)
                : that.connectedMatch != null)
        {
            return false;
        }
        if (similarity != null ? !similarity.equals(that.similarity) : that.similarity != null)
        {
            return false;
        }
        if (distance != null ? !distance.equals(that.distance) : that.distance != null)
        {
            return false;
        }
        if (averageAccuracy != null ? !averageAccuracy.equals(that.averageAccuracy)
                : that.averageAccuracy != null)
        {
            return false;
        }
        if (scanSize != null ? !scanSize.equals(that.scanSize) : that.scanSize != null)
        {
            return false;
        }
        if (activityType != null ? !activityType.equals(that.activityType)
                : that.activityType != null)
        {
            return false;
        }
        return activityConfidence != null ? activityConfidence.equals(that.activityConfidence)
                : that.activityConfidence == null;
    }

    @Override
    public int hashCode()
    {
        // Combines the fields with the multiplier 31 in a fixed order. A null field contributes 0,
        // and match contributes 1 or 0.
        int result = score != null ? score.hashCode() : 0;
        result = 31 * result + (match ? 1 : 0);
        result = 31 * result + (connectedMatch != null ? connectedMatch.hashCode() : 0);
        result = 31 * result + (similarity != null ? similarity.hashCode() : 0);
        result = 31 * result + (distance != null ? distance.hashCode() : 0);
        result = 31 * result + (averageAccuracy != null ? averageAccuracy.hashCode() : 0);
        result = 31 * result + (scanSize != null ? scanSize.hashCode() : 0);
        result = 31 * result + (activityType != null ? activityType.hashCode() : 0);
        result = 31 * result + (activityConfidence != null ? activityConfidence.hashCode() : 0);
        result = 31 * result + type;
        return result;
    }

    @Override
    public String toString()
    {
        return "MatchResult{"
                + "score=" + score
                + ", match=" + match
                + ", connectedMatch=" + connectedMatch
                + ", similarity=" + similarity
                + ", distance=" + distance
                + ", averageAccuracy=" + averageAccuracy
                + ", scanSize=" + scanSize
                + ", activityType='" + activityType + '\''
                + ", activityConfidence=" + activityConfidence
                + ", type=" + type
                + '}';
    }

    /**
     * Unset fields stay null, false or 0.
     */
    public static class MatchResultBuilder
    {
        private Score score;
        private boolean match;
        private Boolean connectedMatch;
        private Double similarity;
        private Float distance;
        private Float averageAccuracy;
        private Integer scanSize;
        private String activityType;
        private Integer activityConfidence;
        private int type;

        public MatchResultBuilder setScore(Score score)
        {
            this.score = score;
            return this;
        }

        public MatchResultBuilder setMatch(boolean match)
        {
            this.match = match;
            return this;
        }

        public MatchResultBuilder setConnectedMatch(Boolean connectedMatch)
        {
            this.connectedMatch = connectedMatch;
            return this;
        }

        public MatchResultBuilder setSimilarity(Double similarity)
        {
            this.similarity = similarity;
            return this;
        }

        public MatchResultBuilder setDistance(Float distance)
        {
            this.distance = distance;
            return this;
        }

        public MatchResultBuilder setAverageAccuracy(Float averageAccuracy)
        {
            this.averageAccuracy = averageAccuracy;
            return this;
        }

        public MatchResultBuilder setScanSize(Integer scanSize)
        {
            this.scanSize = scanSize;
            return this;
        }

        public MatchResultBuilder setActivityType(String activityType)
        {
            this.activityType = activityType;
            return this;
        }

        public MatchResultBuilder setActivityConfidence(Integer activityConfidence)
        {
            this.activityConfidence = activityConfidence;
            return this;
        }

        public MatchResultBuilder setType(int type)
        {
            this.type = type;
            return this;
        }

        public MatchResult build()
        {
            return new MatchResult(this);
        }
    }
}
