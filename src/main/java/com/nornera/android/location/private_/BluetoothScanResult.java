/*
 * An immutable snapshot of one scan: a copied list of BluetoothResult values and a timestamp.
 */
package com.nornera.android.location.private_;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The Bluetooth devices seen in one scan and when. The results are copied into a list.
 */
public class BluetoothScanResult
{
    private final Collection<BluetoothResult> results;
    private final long timestamp;

    public BluetoothScanResult(Collection<BluetoothResult> results, long timestamp)
    {
        // Copying decouples the result from the caller's collection; a null collection throws
        // NullPointerException here.
        this.results = new ArrayList<>(results);
        this.timestamp = timestamp;
    }

    public Collection<BluetoothResult> getResults()
    {
        return results;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BluetoothScanResult that = (BluetoothScanResult) o;
        // results is always an ArrayList, so list equality applies: the same elements in the same
        // order.
        return timestamp == that.timestamp && results.equals(that.results);
    }

    @Override
    public int hashCode()
    {
        // Combines the list's hash with the timestamp, which is folded to 32 bits by xoring its
        // two halves.
        return 31 * results.hashCode() + (int) (timestamp ^ (timestamp >>> 32));
    }
}
