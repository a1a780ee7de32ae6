/*
 * Scores how close the geo points of two EventContexts are and reports a LOCATION MatchResult. The
 * match flag is simply distance ≤ accuracyThreshold. The score is a distance factor in [-1, 1]
 * times the mean of two accuracy factors in [0, 1]. It is limited to ±maxAdjustment when either
 * side's connectivity state is 1, and finally clamped to [-1, 1] by Score. A null context,
 * location or point gives an empty result.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.util.NumberUtils;

public class LocationMatcher
        implements Matcher
{
    private float accuracyThreshold;
    private double maxAdjustment;

    public LocationMatcher(float accuracyThreshold, double maxAdjustment)
    {
        this.accuracyThreshold = accuracyThreshold;
        this.maxAdjustment = maxAdjustment;
    }

    @Override
    public MatchResult match(EventContext host, EventContext guest)
    {
        if (host != null && guest != null)
        {
            LocationDetails hostLoc = host.getLocationDetails();
            LocationDetails guestLoc = guest.getLocationDetails();

            if (hostLoc != null && guestLoc != null)
            {

                GeoPoint hostPoint = hostLoc.getGeoPoint();
                GeoPoint guestPoint = guestLoc.getGeoPoint();

                if (hostPoint != null && guestPoint != null)
                {
                    float hostAcc = hostPoint.getAccuracy();
                    float guestAcc = guestPoint.getAccuracy();
                    // Recorded only for the metadata; the score uses each side's accuracy
                    // separately.
                    float averageAccuracy = (hostAcc + guestAcc) * 0.5f;

                    float distance = GeoUtils.distance(hostPoint.getLatitude(), hostPoint.getLongitude(),
                            guestPoint.getLatitude(), guestPoint.getLongitude());

                    boolean isMatch = distance <= accuracyThreshold;

                    double rawScore = combinedScore(distance, hostAcc, guestAcc);

                    rawScore = limitByConnection(rawScore, host.getConnectivity(), guest.getConnectivity());

                    return new MatchResult.MatchResultBuilder().setType(MatchResult.LOCATION)
                            .setMatch(isMatch)
                            .setDistance(distance)
                            .setAverageAccuracy(averageAccuracy)
                            .setScore(Score.fromValue(rawScore))
                            .build();
                }

                return MatchResult.emptyResult(MatchResult.LOCATION);

            }

            return MatchResult.emptyResult(MatchResult.LOCATION);
        }

        return MatchResult.emptyResult(MatchResult.LOCATION);
    }

    private double combinedScore(float distance, float hostAcc, float guestAcc)
    {
        double distanceFactor = distanceFactor(distance);
        double accuracyFactor = (accuracyFactor(hostAcc) + accuracyFactor(guestAcc)) * 0.5;

        // Imprecise fixes shrink the accuracy factor toward 0, which pulls the distance factor
        // toward zero whether it is positive or negative.
        return accuracyFactor * distanceFactor;
    }

    /**
     * Maps accuracy linearly so that 50 gives 1, 275 gives 0.5 and 500 gives 0. The result is
     * clamped to [0, 1], so anything at or below 50 counts as 1 and anything at or above 500
     * counts as 0.
     */
    private double accuracyFactor(float accuracy)
    {
        // accuracy factor => f(x) = ax + b
        // a = -1 / (500 - 50)
        // b = 1 - (50 * a)

        double value = NumberUtils.linear(-1 / 450d, 1 + (50.0 * 1 / 450d), accuracy);

        return NumberUtils.clamp(value, 0, 1);
    }

    private double distanceFactor(float distance)
    {

        double slope;
        double intercept;

        // Within the threshold the value is (T-d)/(T-50), falling from 1 at d=50 to 0 at d=T;
        // beyond it the value is (T-d)/(500-T), reaching -1 at d=500. Example with T=100: d=75
        // gives 0.5 and d=300 gives -0.5. T must lie strictly between 50 and 500 for both segments
        // to have a nonzero denominator.
        if (distance <= accuracyThreshold)
        {
            slope = -1.0 / (accuracyThreshold - 50f);
            intercept = accuracyThreshold / (accuracyThreshold - 50f);
        }
        else
        {
            slope = -1.0 / (500f - accuracyThreshold);
            intercept = accuracyThreshold / (500f - accuracyThreshold);
        }

        double value = NumberUtils.linear(slope, intercept, distance);

        return NumberUtils.clamp(value, -1, 1);
    }

    /**
     * Limits the score to [-maxAdjustment, maxAdjustment] when at least one side has a
     * connectivity of type 1.
     */
    private double limitByConnection(double value, Connectivity host, Connectivity guest)
    {
        double baseScore;

        // if source is unknown, keep the value
        if (host == null && guest == null)
        {
            baseScore = value;
        }
        // if at least one is from a type one source, limit result
        else if (isTypeOne(host) || isTypeOne(guest))
        {
            baseScore = NumberUtils.clamp(value, -maxAdjustment, maxAdjustment);
        }
        // otherwise keep the value
        else
        {
            baseScore = value;
        }

        return baseScore;
    }

    private boolean isTypeOne(Connectivity connectivity)
    {
        // A null connectivity never counts as state 1. When only one side is null, the other side
        // alone decides.
        return connectivity != null
                && 1 == connectivity.getEnvironmentState();
    }
}
