package com.nornera.android.core.private_;

/**
 * A step of an EventPipeline: a task, or a callback run after the tasks.
 */
public interface EventCallback extends Runnable {
}
