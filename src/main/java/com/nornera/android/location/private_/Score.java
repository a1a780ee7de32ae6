/*
 * Wraps a double that fromValue clamps to [-1, 1], while the public no-argument constructor leaves
 * it at 0.0. Equality and hashing use the exact value.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.util.NumberUtils;

public class Score
{
    private double value;

    public static Score fromValue(double value)
    {
        return new Score(value);
    }

    public Score()
    {
    }

    private Score(double value)
    {
        // Example: fromValue(1.7) stores 1.0 and fromValue(-3) stores -1.0.
        this.value = NumberUtils.clamp(value, -1, 1);
    }

    public double getValue()
    {
        return value;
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

        Score score1 = (Score) o;

        return Double.compare(score1.value, value) == 0;
    }

    @Override
    public int hashCode()
    {
        long temp = Double.doubleToLongBits(this.value);
        return (int) (temp ^ temp >>> 32);
    }

    @Override
    public String toString()
    {
        return "Score{"
                + "score=" + value
                + '}';
    }
}
