/*
 * Combines a set of MatchResults into one overall Score and into a DetectionMetadata. computeScore
 * adds the scores of non-matching results as they are and the scores of matching results
 * multiplied by matchedWeight. buildDetection records the state, the environment state from the
 * context's connectivity and the given confidence. It then copies each result's type-specific
 * details into the metadata builder. The only state kept is the matched weight.
 */
package com.nornera.android.location.private_;

import java.util.Set;

public class DetectionBuilderHelper
{
    /**
     * The multiplier applied to the summed scores of results whose match flag is true.
     */
    private double matchedWeight;

    public DetectionBuilderHelper(double matchedWeight)
    {
        this.matchedWeight = matchedWeight;
    }

    public DetectionMetadata buildDetection(EventContext matchedOn, String type, double score,
            Set<MatchResult> matchers)
    {
        // matchedOn must be non-null. When its connectivity is null, the environment state is
        // recorded as 0.
        Connectivity connectivity = matchedOn.getConnectivity();

        DetectionMetadata.DetectionMetadataBuilder metadataBuilder =
                new DetectionMetadata.DetectionMetadataBuilder()
                        .setState(type)
                        .setEnvironmentState(connectivity != null ? connectivity.getEnvironmentState() : 0)
                        .setConfidence(score);

        addMetadata(metadataBuilder, matchers);

        return metadataBuilder.build();
    }

    public Score computeScore(Set<MatchResult> matchers)
    {

        double unmatchedSum = unmatchedSum(matchers);
        double matchesSum = matchedSum(matchers);

        // Example with matchedWeight 2, one matched score 0.4 and one unmatched score -0.3: -0.3 +
        // 2*0.4 = 0.5. Sums outside [-1, 1] are clamped by Score.fromValue.
        return Score.fromValue(unmatchedSum + matchedWeight * matchesSum);
    }

    /**
     * Gives the strength of a score without its sign, so -0.7 and 0.7 both give 0.7.
     */
    public double magnitude(Score score)
    {
        return Math.abs(score.getValue());
    }

    private double matchedSum(Set<MatchResult> matchers)
    {
        double sum = 0.0;

        for (MatchResult matchResult : matchers)
        {
            if (matchResult.isMatch())
            {
                // Every result needs a non-null Score. The matchers here set one on each result,
                // and empty results carry a zero Score.
                sum += matchResult.getScore().getValue();
            }
        }

        return sum;
    }

    private double unmatchedSum(Set<MatchResult> matchers)
    {
        double sum = 0.0;

        for (MatchResult matchResult : matchers)
        {
            if (!matchResult.isMatch())
            {
                sum += matchResult.getScore().getValue();
            }
        }

        return sum;
    }

    private void addMetadata(DetectionMetadata.DetectionMetadataBuilder metadataBuilder,
            Set<MatchResult> matchers)
    {
        // Each type has one slot in the metadata builder, so if two results share a type, the one
        // iterated last wins. Types other than the four constants are skipped.
        for (MatchResult matchResult : matchers)
        {
            switch (matchResult.getType())
            {
                case MatchResult.CELL:
                {
                    CellMetadata cellMetadata = new CellMetadata.CellMetadataBuilder()
                            .setScore(matchResult.getScore().getValue())
                            .setScanSize(matchResult.getScanSize())
                            .setSimilarity(matchResult.getSimilarity())
                            .build();
                    metadataBuilder.setCellMetadata(cellMetadata);
                    break;
                }

                case MatchResult.WIFI:
                {
                    WifiMatcherMetadata wifiMetadata =
                            new WifiMatcherMetadata.Builder()
                                    .setScore(matchResult.getScore().getValue())
                                    .setConnectedMatch(matchResult.getConnectedMatch())
                                    .setSimilarity(matchResult.getSimilarity())
                                    .build();
                    metadataBuilder.setWifiMatcherMetadata(wifiMetadata);
                    break;
                }

                case MatchResult.LOCATION:
                {
                    LocationMetadata locationMetadata = new LocationMetadata.LocationMetadataBuilder()
                            .setScore(matchResult.getScore().getValue())
                            .setDistance(matchResult.getDistance())
                            .setAverageAccuracy(matchResult.getAverageAccuracy())
                            .build();

                    metadataBuilder.setLocationMetadata(locationMetadata);
                    break;
                }

                case MatchResult.ACTIVITY:
                {
                    String activityType = matchResult.getActivityType();

                    ActivityMetadata activityMetadata = new ActivityMetadata.ActivityMetadataBuilder()
                            .setScore(matchResult.getScore().getValue())
                            .setActivityConfidence(matchResult.getActivityConfidence())
                            .setActivityType(activityType)
                            .build();

                    metadataBuilder.setActivityMetadata(activityMetadata);
                    break;
                }

            }
        }
    }
}
