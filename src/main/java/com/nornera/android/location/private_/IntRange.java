/*
 * Immutable pair of ints compared by value; no order is enforced, so start may exceed end.
 */
package com.nornera.android.location.private_;

/**
 * An immutable pair of ints, start and end.
 */
public class IntRange
{
    private final int start;
    private final int end;

    public IntRange(int start, int end)
    {
        this.start = start;
        this.end = end;
    }

    public int getStart()
    {
        return start;
    }

    public int getEnd()
    {
        return end;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IntRange that = (IntRange) o;
        return start == that.start && end == that.end;
    }

    @Override
    public int hashCode()
    {
        // Different ranges can share a hash: (1, 2) gives 31 + 2 = 33, as does (0, 33), and equals
        // tells them apart.
        return 31 * start + end;
    }
}
