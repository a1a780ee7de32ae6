/*
 * Sorts visits by event-type rank, breaking ties by ascending timestamp.
 */
package com.nornera.android.location.private_;

import java.util.Comparator;

public class VisitComparator
        implements Comparator<Visit>
{

    @Override
    public int compare(Visit visit1, Visit visit2)
    {
        return compareVisits(visit1, visit2);
    }

    public int compareVisits(Visit event1, Visit event2)
    {
        int event1Type = typeRank(event1);
        int event2Type = typeRank(event2);
        if (event1Type == event2Type)
            return com.nornera.android.core.util.NumberUtils.compare(event1.getTimestamp(), event2.getTimestamp());
        return com.nornera.android.core.util.NumberUtils.compare(event1Type, event2Type);
    }

    private int typeRank(Visit event)
    {
        // Ascending rank puts unknown types first, then active_localization, departure and
        // arrival, so a departure precedes any arrival whatever its timestamp; a null type makes
        // the switch throw.
        switch (event.getSdkEventType()) {
            case "arrival":
                return 3;
            case "departure":
                return 2;
            case "active_localization":
                return 1;
            default:
                return 0;
        }
    }

}
