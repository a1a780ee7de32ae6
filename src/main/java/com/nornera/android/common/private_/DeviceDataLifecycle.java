package com.nornera.android.common.private_;

/**
 * Periodic collection and sending of device data: start() follows config changes, initialize()
 * schedules the collection.
 */
public interface DeviceDataLifecycle
{
    void start();

    void initialize();
}
