/*
 * Compares the wifi scans of two EventContexts and reports a WIFI MatchResult. If both sides
 * report the same valid connected network, it returns a full match with score 1 at once. Otherwise
 * the similarity comes either from a signal-weighted overlap, when useCounts is set, or from
 * SetUtils.similarity over the unique network keys. The similarity goes through a piecewise linear
 * curve that crosses zero at matchThreshold, is limited to ±clampLimit when either side's
 * connectivity state is 2, and is then clamped by Score. A null context or scan gives an empty
 * result.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.util.NumberUtils;
import com.nornera.android.core.util.SetUtils;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class WifiMatcher
        implements Matcher
{
    /**
     * matchThreshold is both the match cutoff and the curve's zero point. countFactor multiplies
     * the weight of the connected network. maxValue and minValue are the similarities where the
     * curve reaches +1 and -1. clampLimit bounds the score for state-2 connectivity.
     */
    private float matchThreshold;
    private boolean useCounts;
    private int countFactor;
    private double maxValue;
    private double minValue;
    private double clampLimit;

    private WifiMatcher(WifiMatcherBuilder builder)
    {
        matchThreshold = builder.matchThreshold;
        useCounts = builder.useCounts;
        countFactor = builder.countFactor;
        maxValue = builder.maxValue;
        minValue = builder.minValue;
        clampLimit = builder.clampLimit;
    }

    @Override
    public MatchResult match(EventContext host, EventContext guest)
    {
        if (host != null && guest != null)
        {
            WifiScan hostScan = host.getWifiScan();
            WifiScan guestScan = guest.getWifiScan();

            if (hostScan != null && guestScan != null)
            {
                Collection<ScanResult> hostList = hostScan.getNetworkScanResults();
                Collection<ScanResult> guestList = guestScan.getNetworkScanResults();

                // The result lists are used without a null check, so getNetworkScanResults must
                // return non-null collections.
                if (!hostList.isEmpty() && !guestList.isEmpty())
                {
                    // a shared connected network is a full match
                    boolean isConnected = isConnectedMatch(hostList, guestList);
                    // This shortcut skips the similarity calculation, so the result has no
                    // similarity value and its connectedMatch is true.
                    if (isConnected)
                    {
                        return new MatchResult.MatchResultBuilder().setType(MatchResult.WIFI)
                                .setMatch(true)
                                .setConnectedMatch(true)
                                .setScore(Score.fromValue(1))
                                .build();
                    }

                    double similarity;

                    if (useCounts)
                    {
                        similarity = weightedOverlap(hostList, guestList);
                    }
                    else
                    {
                        similarity = setSimilarity(hostList, guestList);
                    }

                    double value = signalCurve(similarity);

                    // signalCurve already clamps to [-1, 1]; this step can only narrow the range
                    // further.
                    value = limitByConnection(value, host.getConnectivity(), guest.getConnectivity());

                    // The match flag depends only on the similarity, not on the curve value or the
                    // connectivity limit.
                    boolean isMatch = similarity > matchThreshold;

                    return new MatchResult.MatchResultBuilder().setType(MatchResult.WIFI)
                            .setMatch(isMatch)
                            .setConnectedMatch(false)
                            .setSimilarity(similarity)
                            .setScore(Score.fromValue(value))
                            .build();
                }

                return MatchResult.emptyResult(MatchResult.WIFI);

            }

            return MatchResult.emptyResult(MatchResult.WIFI);
        }

        return MatchResult.emptyResult(MatchResult.WIFI);
    }

    private double weightedOverlap(Collection<ScanResult> hostList,
                                   Collection<ScanResult> guestList)
    {
        WifiKey hostId = WifiUtils.getConnectedKey(hostList);
        WifiKey guestId = WifiUtils.getConnectedKey(guestList);

        Map<WifiKey, Integer> hostEntries = indexByKey(hostList);
        Map<WifiKey, Integer> guestEntries = indexByKey(guestList);

        double totalWeight;
        double matchedWeight;
        double weight;

        matchedWeight = weightedMatch(hostEntries, guestEntries, hostId, guestId);
        totalWeight = unmatchedWeight(hostEntries, guestEntries, hostId, guestId);

        // Both sides of the fraction count the connected network with the countFactor boost.
        // Example at level 0 with no connected network: host {A, B} and guest {A, C} give 2/4 =
        // 0.5. If A is the host's connected network and countFactor is 3, the result is
        // (3+1)/(3+1+1+1) ≈ 0.67.
        weight = totalWeight != 0 ? matchedWeight / totalWeight : 0;

        return weight;
    }

    private double setSimilarity(Collection<ScanResult> hostList, Collection<ScanResult> guestList)
    {
        return SetUtils.similarity(uniqueKeys(hostList), uniqueKeys(guestList));
    }

    private double signalCurve(double similarity)
    {

        double value;

        double slope;
        double intercept;

        // Example with matchThreshold 0.4, maxValue 0.9 and minValue 0.1: a similarity of 0.65
        // gives 0.25/0.5 = 0.5. A similarity of 0.25 uses the lower branch and gives
        // (0.4-0.25)/(0.1-0.4) = -0.5.
        if (similarity <= matchThreshold)
        {
            slope = -1 / (minValue - matchThreshold);
            intercept = matchThreshold / (minValue - matchThreshold);
        }
        else
        {
            slope = 1 / (maxValue - matchThreshold);
            intercept = -matchThreshold / (maxValue - matchThreshold);
        }

        value = NumberUtils.linear(slope, intercept, similarity);

        return NumberUtils.clamp(value, -1, 1);
    }

    private double occurrenceWeight(int count, boolean isConnectedNetwork)
    {
        // Each +10 in signal level doubles the weight (level 20 weighs 4). The connected network's
        // weight is then multiplied by countFactor.
        double weight = count / 10d;
        double powerTwo = Math.pow(2, weight);

        // the connected network is weighted by countFactor
        if (isConnectedNetwork)
        {
            powerTwo *= countFactor;
        }

        return powerTwo;
    }

    /**
     * Limits the score to [-clampLimit, clampLimit] when at least one side has a
     * connectivity of type 2.
     */
    private double limitByConnection(double value, Connectivity host, Connectivity guest)
    {
        double baseScore;

        // if source is unknown, keep the value
        if (host == null && guest == null)
        {
            baseScore = value;
        }
        // if at least one is from a type two source, limit result
        else if (isTypeTwo(host) || isTypeTwo(guest))
        {
            baseScore = NumberUtils.clamp(value, -clampLimit, clampLimit);
        }
        // otherwise keep the value
        else
        {
            baseScore = value;
        }

        return baseScore;
    }

    private boolean isTypeTwo(Connectivity connectivity)
    {
        return connectivity != null
                && 2 == connectivity.getEnvironmentState();
    }

    private boolean isConnectedMatch(Collection<ScanResult> hostList,
                                     Collection<ScanResult> guestList)
    {
        WifiKey hostId = WifiUtils.getConnectedKey(hostList);
        WifiKey guestId = WifiUtils.getConnectedKey(guestList);

        // Only the host key is checked for validity. The guest key qualifies by being equal to it,
        // and a null host key means no connected match.
        return hostId != null
                && hostId.isValid()
                && hostId.equals(guestId);
    }

    private Map<WifiKey, Integer> indexByKey(Collection<ScanResult> scanResults)
    {
        Map<WifiKey, Integer> index = new HashMap<>();

        for (ScanResult scanResult : scanResults)
        {
            WifiKey key = new WifiKey(scanResult.getSsid(), scanResult.getBssid());
            // If a key appears twice in one scan, the later signal level replaces the earlier one.
            index.put(key, scanResult.getSignalLevel());
        }
        return index;
    }

    private Set<WifiKey> uniqueKeys(Collection<ScanResult> scanResults)
    {
        // Collects keys only and ignores signal levels, so duplicate sightings collapse into one.
        Set<WifiKey> index = new HashSet<>();

        for (ScanResult scanResult : scanResults)
        {
            WifiKey key = new WifiKey(scanResult.getSsid(), scanResult.getBssid());
            index.add(key);
        }
        return index;
    }

    private double weightedMatch(Map<WifiKey, Integer> hostEntries,
                                 Map<WifiKey, Integer> guestEntries, WifiKey host, WifiKey guest)
    {
        double weightSum = 0;

        for (WifiKey hostKey : hostEntries.keySet())
        {
            if (guestEntries.containsKey(hostKey))
            {
                // Each side checks the key against its own connected network, so a key can be
                // boosted on one side only, or on both.
                boolean hostIsConnectedNetwork =
                        host != null && host.isValid() && hostKey.equals(host);

                boolean guestIsConnectedNetwork =
                        guest != null && guest.isValid() && hostKey.equals(guest);

                weightSum += occurrenceWeight(hostEntries.get(hostKey), hostIsConnectedNetwork)
                        + occurrenceWeight(guestEntries.get(hostKey), guestIsConnectedNetwork);
            }
        }

        return weightSum;
    }

    private double unmatchedWeight(Map<WifiKey, Integer> hostEntries,
                                   Map<WifiKey, Integer> guestEntries,
                                   WifiKey host, WifiKey guest)
    {
        double weightSum = 0;

        // Sums every entry of both maps, so shared keys are counted twice. This matches
        // weightedMatch, which adds both sides' weights for each shared key, and gives identical
        // scans a ratio of 1.
        for (WifiKey hostKey : hostEntries.keySet())
        {
            boolean hostIsConnectedNetwork =
                    host != null && host.isValid() && hostKey.equals(host);

            weightSum += occurrenceWeight(hostEntries.get(hostKey), hostIsConnectedNetwork);
        }
        for (WifiKey guestKey : guestEntries.keySet())
        {
            boolean guestIsConnectedNetwork =
                    guest != null && guest.isValid() && guestKey.equals(guest);

            weightSum += occurrenceWeight(guestEntries.get(guestKey), guestIsConnectedNetwork);
        }

        return weightSum;
    }

    /**
     * Any field left unset stays 0 or false.
     */
    public static class WifiMatcherBuilder
    {
        private float matchThreshold;
        private boolean useCounts;
        private int countFactor;
        private double minValue;
        private double maxValue;
        private double clampLimit;

        public WifiMatcherBuilder setMatchThreshold(float matchThreshold)
        {
            this.matchThreshold = matchThreshold;
            return this;
        }

        public WifiMatcherBuilder setUseCounts(boolean useCounts)
        {
            this.useCounts = useCounts;
            return this;
        }

        public WifiMatcherBuilder setCountFactor(int countFactor)
        {
            this.countFactor = countFactor;
            return this;
        }

        public WifiMatcherBuilder setMinValue(double minValue)
        {
            this.minValue = minValue;
            return this;
        }

        public WifiMatcherBuilder setMaxValue(double maxValue)
        {
            this.maxValue = maxValue;
            return this;
        }

        public WifiMatcherBuilder setClampLimit(double clampLimit)
        {
            this.clampLimit = clampLimit;
            return this;
        }

        public WifiMatcher build()
        {
            return new WifiMatcher(this);
        }
    }

}
