package com.nornera.android.location.private_;

/**
 * A time of day, hour and minute.
 */
public class TimeOfDay
{
    private final int hour;
    private final int minute;

    public TimeOfDay(int hour, int minute)
    {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour()
    {
        return hour;
    }

    public int getMinute()
    {
        return minute;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TimeOfDay that = (TimeOfDay) o;
        return hour == that.hour && minute == that.minute;
    }

    @Override
    public int hashCode()
    {
        return 31 * hour + minute;
    }

    @Override
    public String toString()
    {
        return hour + ":" + minute;
    }
}
