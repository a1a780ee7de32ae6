/*
 * Identifies a mobile cell by four ints copied from a CellInfo: cell id, area code, mcc and mnc.
 * equals and hashCode use all four, so CellMatcher can use the key in a HashMap, where repeated
 * sightings of the same cell share one entry.
 */
package com.nornera.android.location.private_;

public class MobileNetworkKey
{
    private int cellId;
    private int areaCode;
    private int mcc;
    private int mnc;

    /**
     * Reads the four values through CellInfo getters, so info must be non-null.
     */
    public static MobileNetworkKey fromCellInfo(CellInfo info)
    {
        return new MobileNetworkKeyBuilder()
                        .setCellId(info.getCellId())
                        .setAreaCode(info.getAreaCode())
                        .setMcc(info.getMcc())
                        .setMnc(info.getMnc())
                        .build();
    }

    private MobileNetworkKey(MobileNetworkKeyBuilder builder)
    {
        cellId = builder.cellId;
        areaCode = builder.areaCode;
        mcc = builder.mcc;
        mnc = builder.mnc;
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

        MobileNetworkKey that = (MobileNetworkKey) o;

        if (cellId != that.cellId)
        {
            return false;
        }
        if (areaCode != that.areaCode)
        {
            return false;
        }
        if (mcc != that.mcc)
        {
            return false;
        }
        return mnc == that.mnc;

    }

    @Override
    public int hashCode()
    {
        // Example with all four fields equal to 1: 1, then 31*1+1 = 32, then 31*32+1 = 993, then
        // 31*993+1 = 30784.
        int result = cellId;
        result = 31 * result + areaCode;
        result = 31 * result + mcc;
        result = 31 * result + mnc;
        return result;
    }

    @Override public String toString()
    {
        return "MobileNetworkKey{" +
                "cellId=" + cellId +
                ", areaCode=" + areaCode +
                ", mcc=" + mcc +
                ", mnc=" + mnc +
                '}';
    }

    /**
     * Any field left unset stays 0, which takes part in equality like any other value.
     */
    public static class MobileNetworkKeyBuilder
    {
        private int cellId;
        private int areaCode;
        private int mcc;
        private int mnc;

        public MobileNetworkKeyBuilder setCellId(int cellId)
        {
            this.cellId = cellId;
            return this;
        }

        public MobileNetworkKeyBuilder setAreaCode(int areaCode)
        {
            this.areaCode = areaCode;
            return this;
        }

        public MobileNetworkKeyBuilder setMcc(int mcc)
        {
            this.mcc = mcc;
            return this;
        }

        public MobileNetworkKeyBuilder setMnc(int mnc)
        {
            this.mnc = mnc;
            return this;
        }

        public MobileNetworkKey build()
        {
            return new MobileNetworkKey(this);
        }
    }
}
