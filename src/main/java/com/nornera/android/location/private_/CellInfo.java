/*
 * An immutable value for one observed cell, filled through its Builder, where every field defaults
 * to 0 when its setter is not called. All five ints take part in equals and hashCode, so the same
 * cell reported with a different signal level is a different CellInfo.
 */
package com.nornera.android.location.private_;

/**
 * One cell seen by the radio: its id, area code, operator (mcc, mnc) and signal level.
 */
public class CellInfo
{
    private final int cellId;
    private final int areaCode;
    private final int mcc;
    private final int mnc;
    /**
     * Each field is stored as given, with no range check.
     */
    private final int signalLevel;

    /**
     * Copies the builder's values at construction, so a builder can be reused to build several
     * cells without changing earlier ones.
     */
    private CellInfo(Builder builder)
    {
        this.cellId = builder.cellId;
        this.areaCode = builder.areaCode;
        this.mcc = builder.mcc;
        this.mnc = builder.mnc;
        this.signalLevel = builder.signalLevel;
    }

    public int getCellId()
    {
        return cellId;
    }

    public int getAreaCode()
    {
        return areaCode;
    }

    public int getMcc()
    {
        return mcc;
    }

    public int getMnc()
    {
        return mnc;
    }

    public int getSignalLevel()
    {
        return signalLevel;
    }

    public static class Builder
    {
        private int cellId;
        private int areaCode;
        private int mcc;
        private int mnc;
        private int signalLevel;

        public Builder setCellId(int cellId)
        {
            this.cellId = cellId;
            return this;
        }

        public Builder setAreaCode(int areaCode)
        {
            this.areaCode = areaCode;
            return this;
        }

        public Builder setMcc(int mcc)
        {
            this.mcc = mcc;
            return this;
        }

        public Builder setMnc(int mnc)
        {
            this.mnc = mnc;
            return this;
        }

        public Builder setSignalLevel(int signalLevel)
        {
            this.signalLevel = signalLevel;
            return this;
        }

        public CellInfo build()
        {
            return new CellInfo(this);
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CellInfo that = (CellInfo) o;
        // Plain int comparisons, since no field here can be null.
        return cellId == that.cellId && areaCode == that.areaCode && mcc == that.mcc
                && mnc == that.mnc && signalLevel == that.signalLevel;
    }

    @Override
    public int hashCode()
    {
        // Multiplies by 31 and adds each field in turn, wrapping on int overflow. For example,
        // cellId 1, areaCode 2 and zeros elsewhere give 33, 1023, 31713, then 983103.
        int result = cellId;
        result = 31 * result + areaCode;
        result = 31 * result + mcc;
        result = 31 * result + mnc;
        result = 31 * result + signalLevel;
        return result;
    }

    @Override
    public String toString()
    {
        return "CellInfo{cellId=" + cellId + ", areaCode=" + areaCode + ", mcc=" + mcc
                + ", mnc=" + mnc + ", signalLevel=" + signalLevel + '}';
    }
}
