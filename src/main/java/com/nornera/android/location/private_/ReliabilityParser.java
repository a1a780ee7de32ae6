package com.nornera.android.location.private_;

/**
 * Reads the reliability that place answers carry as text, e.g. "0.85".
 */
public class ReliabilityParser
{
    /**
     * The reliability as a number, or null when the text is absent or not a number.
     */
    public static Double parse(String reliability)
    {
        if (reliability == null)
        {
            return null;
        }
        try
        {
            return Double.valueOf(reliability.trim());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
}
