/*
 * Receives each ScheduledTask trigger time and any throwable thrown while handling it.
 */
package com.nornera.android.core.private_;

public interface ScheduledTaskListener {

    void onTrigger(long timestamp);

    void onError(Throwable error);
}
