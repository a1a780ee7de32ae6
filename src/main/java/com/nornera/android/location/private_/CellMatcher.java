/*
 * Compares the cell snapshots of two EventContexts and reports a CELL MatchResult. Each side's
 * cells are indexed by MobileNetworkKey to their signal level. The similarity is the weight of
 * cells seen on both sides divided by the weight of every cell, where each observation weighs
 * 2^(level/10). That similarity goes through a piecewise linear curve that crosses zero at
 * minSimilarity, is clamped to ±outputLimit, and is clamped again to [-1, 1] by Score. A null
 * context, a null snapshot, or a null or empty cell list gives an empty result.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.util.NumberUtils;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CellMatcher
        implements Matcher
{
    /**
     * outputLimit bounds the curve output. minSimilarity is the similarity where the curve is zero
     * and also the match cutoff. maxValue and minValue are the similarities where the curve
     * reaches +1 and -1.
     */
    private double outputLimit;
    private float minSimilarity;
    private double maxValue;
    private double minValue;

    private CellMatcher(CellMatcherBuilder builder)
    {
        outputLimit = builder.outputLimit;
        minSimilarity = builder.minSimilarity;
        maxValue = builder.maxValue;
        minValue = builder.minValue;
    }

    @Override
    public MatchResult match(EventContext host, EventContext guest)
    {
        if (host != null && guest != null)
        {
            CellSnapshot hostSnapshot = host.getCellSnapshot();
            CellSnapshot guestSnapshot = guest.getCellSnapshot();

            if (hostSnapshot != null && guestSnapshot != null)
            {
                Collection<CellInfo> hostScans = hostSnapshot.getCells();
                Collection<CellInfo> guestScans = guestSnapshot.getCells();

                if (hostScans != null && guestScans != null
                        && !hostScans.isEmpty() && !guestScans.isEmpty())
                {
                    // Uses the raw list sizes, counted before duplicate keys are merged, and keeps
                    // the smaller one for the one-cell check in similarityCurve.
                    int minScanSize = Math.min(hostScans.size(), guestScans.size());
                    double similarity = cellSimilarity(hostScans, guestScans);
                    double value = similarityCurve(similarity, minScanSize);

                    // The comparison is strict. Because similarityCurve returns 0 when the smaller
                    // scan has one cell, such a pair never counts as a match.
                    boolean match = similarity > minSimilarity && value > 0;

                    return new MatchResult.MatchResultBuilder().setType(MatchResult.CELL)
                            .setMatch(match)
                            .setScore(Score.fromValue(value))
                            .setSimilarity(similarity)
                            .setScanSize(minScanSize)
                            .build();
                }

                return MatchResult.emptyResult(MatchResult.CELL);

            }

            return MatchResult.emptyResult(MatchResult.CELL);
        }

        return MatchResult.emptyResult(MatchResult.CELL);
    }

    private double cellSimilarity(Collection<CellInfo> hostScans, Collection<CellInfo> guestScans)
    {
        Map<MobileNetworkKey, Integer> hostCells = indexCells(hostScans);
        Map<MobileNetworkKey, Integer> guestCells = indexCells(guestScans);

        double matchedValue = sharedCellWeight(hostCells, guestCells);
        double universeValue = totalCellWeight(hostCells, guestCells);

        // Guards the division. With non-empty maps the denominator is positive, because every
        // weight 2^x is greater than zero.
        return universeValue != 0 ? matchedValue / universeValue : 0;
    }

    private double similarityCurve(double similarity, int minScanSize)
    {
        // discard matches using only one cell
        if (minScanSize <= 1)
        {
            return 0;
        }

        double value;

        double slope;
        double intercept;

        // Example with minSimilarity 0.3, maxValue 0.8 and minValue 0.0: a similarity of 0.55
        // gives (0.55-0.3)/0.5 = 0.5. A similarity of 0.15 uses the lower branch and gives
        // (0.3-0.15)/(0-0.3) = -0.5.
        if (similarity <= minSimilarity)
        {
            slope = -1 / (minValue - minSimilarity);
            intercept = minSimilarity / (minValue - minSimilarity);
        }
        else
        {
            slope = 1 / (maxValue - minSimilarity);
            intercept = -minSimilarity / (maxValue - minSimilarity);
        }

        value = NumberUtils.linear(slope, intercept, similarity);

        return NumberUtils.clamp(value, -outputLimit, outputLimit);
    }

    private Map<MobileNetworkKey, Integer> indexCells(Collection<CellInfo> scanResults)
    {
        Map<MobileNetworkKey, Integer> index = new HashMap<>();

        for (CellInfo scanResult : scanResults)
        {
            MobileNetworkKey cell = MobileNetworkKey.fromCellInfo(scanResult);

            // If the same cell key appears twice in one scan, the later entry's signal level
            // replaces the earlier one.
            index.put(cell, scanResult.getSignalLevel());
        }
        return index;
    }

    private double sharedCellWeight(Map<MobileNetworkKey, Integer> hostEntries,
                                    Map<MobileNetworkKey, Integer> guestEntries)
    {
        double weightSum = 0;

        for (MobileNetworkKey hostKey : hostEntries.keySet())
        {
            if (guestEntries.containsKey(hostKey))
            {
                // A shared cell adds both sides' weights, so the numerator is in the same units as
                // totalCellWeight, which counts every entry on both sides. Two identical cell sets
                // therefore give a similarity of exactly 1.
                weightSum += countWeight(hostEntries.get(hostKey))
                        + countWeight(guestEntries.get(hostKey));
            }
        }

        return weightSum;
    }

    private double totalCellWeight(Map<MobileNetworkKey, Integer> hostEntries,
                                   Map<MobileNetworkKey, Integer> guestEntries)
    {
        double weightSum = 0;
        // Puts the values into a list so that equal signal levels from the two maps are all
        // counted, which a set would merge.
        Collection<Integer> counts = new ArrayList<>(hostEntries.values());
        counts.addAll(guestEntries.values());

        for (Integer count : counts)
        {
            weightSum += countWeight(count);
        }

        return weightSum;
    }

    /**
     * Each +10 in level doubles the weight: level 0 weighs 1, level 20 weighs 4 and level -10
     * weighs 0.5.
     */
    private double countWeight(int count)
    {
        double weight = count / 10d;
        double powerTwo = Math.pow(2, weight);

        return powerTwo;
    }

    /**
     * Any field left unset stays 0.
     */
    public static class CellMatcherBuilder
    {
        private double outputLimit;
        private float minSimilarity;
        private double minValue;
        private double maxValue;

        public CellMatcherBuilder setOutputLimit(double outputLimit)
        {
            this.outputLimit = outputLimit;
            return this;
        }

        public CellMatcherBuilder setMinSimilarity(float minSimilarity)
        {
            this.minSimilarity = minSimilarity;
            return this;
        }

        public CellMatcherBuilder setMinValue(double minValue)
        {
            this.minValue = minValue;
            return this;
        }

        public CellMatcherBuilder setMaxValue(double maxValue)
        {
            this.maxValue = maxValue;
            return this;
        }

        public CellMatcher build()
        {
            return new CellMatcher(this);
        }
    }

}
