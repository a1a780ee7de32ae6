/*
 * Pairs the cells of one scan with the scan's time. equals and hashCode combine both, so two
 * snapshots match only when the timestamps are equal and the cell lists hold equal cells in the
 * same order.
 */
package com.nornera.android.location.private_;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The cells seen in one scan and when. The cells are copied into a list.
 */
public class CellSnapshot
{
    private final Collection<CellInfo> cells;
    private final long timestamp;

    public CellSnapshot(Collection<CellInfo> cells, long timestamp)
    {
        // Later changes to the passed collection do not reach the snapshot, but getCells returns
        // this list itself; a null collection throws here.
        this.cells = new ArrayList<>(cells);
        this.timestamp = timestamp;
    }

    public Collection<CellInfo> getCells()
    {
        return cells;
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
        CellSnapshot that = (CellSnapshot) o;
        return timestamp == that.timestamp && cells.equals(that.cells);
    }

    @Override
    public int hashCode()
    {
        // Folds the 64-bit timestamp to 32 bits by xoring its halves, then adds it to 31 times the
        // list hash.
        return 31 * cells.hashCode() + (int) (timestamp ^ (timestamp >>> 32));
    }

    @Override
    public String toString()
    {
        return "CellSnapshot{cells=" + cells + ", timestamp=" + timestamp + '}';
    }
}
