/*
 * Lifecycle contract for a stream controller that also reports its current user state.
 */
package com.nornera.android.common.private_;

public interface EventStreamController
{
    void initialize();

    void configure(UserAddress userAddress);

    void setStreamKey(String key);

    void release();

    InLocoUser getState();
}
