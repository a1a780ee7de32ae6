package com.nornera.android.core.private_;

/**
 * Source of the current time, so that time can be replaced where it is read.
 */
public interface TimeProvider {

    /**
     * @return wall-clock time in milliseconds since the epoch
     */
    long currentTimeMillis();

    /**
     * @return milliseconds since boot, including deep sleep
     */
    long elapsedRealtime();

    /**
     * @return id of the device's current time zone, e.g. "America/Sao_Paulo"
     */
    String getTimezone();

    /**
     * @return true when at least duration milliseconds have passed since timestamp
     */
    boolean hasElapsed(long timestamp, long duration);
}
