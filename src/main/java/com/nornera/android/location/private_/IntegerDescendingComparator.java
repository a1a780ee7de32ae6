/*
 * Orders Integers from largest to smallest, so a sort using it puts the highest value first.
 */
package com.nornera.android.location.private_;

import java.util.Comparator;

public class IntegerDescendingComparator
        implements Comparator<Integer>
{

    @Override
    public int compare(Integer integer1, Integer integer2)
    {
        return compareDescending(integer1, integer2);
    }

    public int compareDescending(Integer integer1, Integer integer2)
    {
        // Subtracting in long avoids int overflow, which would misorder pairs such as MAX_VALUE
        // and -1.
        long diff = (long) integer1.intValue() - integer2.intValue();
        if (diff > 0) return -1;
        else if (diff < 0) return 1;
        else return 0;
    }

}
