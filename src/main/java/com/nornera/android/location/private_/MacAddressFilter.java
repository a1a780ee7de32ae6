/*
 * Checks a MAC address string: it must be six groups of one or two hex digits joined by colons or
 * hyphens, and both its hex digits and the steps between neighbouring digits must take at least
 * the configured number of distinct values.
 */
package com.nornera.android.location.private_;

import java.util.HashSet;
import java.util.regex.Pattern;

public class MacAddressFilter
{

    /**
     * Separators may be mixed and groups may have one digit, so a matching string can hold fewer
     * than 12 digits.
     */
    private static final Pattern MAC_PATTERN = Pattern.compile("^([0-9A-Fa-f]{1,2}[:-]){5}([0-9A-Fa-f]{1,2})$");

    private int MIN_UNIQUE_VALUES;

    public MacAddressFilter(int minUniqueValues)
    {
        MIN_UNIQUE_VALUES = minUniqueValues;
    }

    // Rejects addresses whose hex digits, or the steps between consecutive digits, vary too little.
    public boolean hasEnoughVariation(String macAddress)
    {
        if (!matchesMacFormat(macAddress)) {
            return false;
        }

        // With single-digit groups the unfilled trailing slots stay 0 and are counted as if they
        // were real digits.
        int[] macNumericalArray = new int[12];
        int i = 0;
        for (int j = 0; j < macAddress.length(); j++) {

            char character = macAddress.charAt(j);
            if (character == ':' || character == '-') {
                continue;
            }

            int digit = Integer.parseInt(String.valueOf(character), 16);
            macNumericalArray[i] = digit;
            i++;
        }
        if (countDistinct(macNumericalArray) < MIN_UNIQUE_VALUES) {
            return false;
        }

        // Eleven steps for 12 slots; e.g. 01:23:45:67:89:AB gives steps that are all 1, which is
        // one distinct value, so it fails any minimum above 1.
        int[] differences = new int[11];
        int lastValue = macNumericalArray[0];
        for (int k = 1; k < macNumericalArray.length; k++) {
            differences[k - 1] = macNumericalArray[k] - lastValue;
            lastValue = macNumericalArray[k];
        }
        return countDistinct(differences) >= MIN_UNIQUE_VALUES;
    }

    private int countDistinct(int[] values)
    {
        HashSet<Integer> distinctValues = new HashSet<>();
        for (int value : values) {
            distinctValues.add(value);
        }
        return distinctValues.size();
    }

    boolean matchesMacFormat(String macString)
    {
        return macString != null && MAC_PATTERN.matcher(macString)
                                               .matches();
    }

}
