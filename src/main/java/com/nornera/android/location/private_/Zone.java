/*
 * Holds two int coordinates and compares zones by value, so equal coordinates act as equal keys in
 * hashed collections.
 */
package com.nornera.android.location.private_;

/**
 * One zone of a prediction config, named by two coordinates.
 */
public class Zone
{
    private final int x;
    private final int y;

    public Zone(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Zone zone = (Zone) o;
        return x == zone.x && y == zone.y;
    }

    @Override
    public int hashCode()
    {
        // Zone(1, 2) hashes to 33, and so does Zone(0, 33); equals still tells such zones apart.
        return 31 * x + y;
    }

    @Override
    public String toString()
    {
        return "Zone(" + x + ", " + y + ")";
    }
}
