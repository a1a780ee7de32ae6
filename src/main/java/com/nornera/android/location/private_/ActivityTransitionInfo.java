/*
 * An immutable pair of an activity type and a transition type, used as a value: equals and
 * hashCode take exactly the two ints, so equal pairs collapse into one entry in hash-based sets.
 */
package com.nornera.android.location.private_;

import java.util.Objects;

/**
 * One activity transition to watch: a DetectedActivity type and the transition (0 enter,
 * otherwise exit).
 */
public class ActivityTransitionInfo
{
    private final int activityType;
    private final int transitionType;

    public ActivityTransitionInfo(int activityType, int transitionType)
    {
        this.activityType = activityType;
        this.transitionType = transitionType;
    }

    public int getActivityType()
    {
        return activityType;
    }

    public int getTransitionType()
    {
        return transitionType;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ActivityTransitionInfo that = (ActivityTransitionInfo) o;
        return activityType == that.activityType && transitionType == that.transitionType;
    }

    @Override
    public int hashCode()
    {
        // Objects.hash boxes both ints into an array. For example, (3, 0) gives 31 * 1 + 3 = 34,
        // then 31 * 34 + 0 = 1054.
        return Objects.hash(activityType, transitionType);
    }
}
