/*
 * Small numeric helpers: clamping, a straight line, and comparing longs.
 */
package com.nornera.android.core.util;

public final class NumberUtils
{

  private NumberUtils()
  {
  }

  public static double clamp(double value, double min, double max)
  {
    // E.g. clamp(12, 0, 10) gives 10 and clamp(-3, 0, 10) gives 0; if min exceeds max, the result
    // is min.
    return Math.max(min, Math.min(max, value));
  }

  /**
   * The line slope * x + intercept.
   */
  public static double linear(double slope, double intercept, double x)
  {
    return slope * x + intercept;
  }

  public static int compare(long a, long b)
  {
    return Long.compare(a, b);
  }
}
