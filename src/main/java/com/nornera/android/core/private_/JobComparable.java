package com.nornera.android.core.private_;

import java.util.Comparator;

/**
 * A job ordered by its trigger time, kept under a string key in the scheduler maps.
 */
public interface JobComparable extends Comparable, Comparator {

    long getTriggerTime();

    long getTriggerElapsedRealTime();

    String getKey();
}
