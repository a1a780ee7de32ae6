package com.nornera.android.core.private_;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * Sends waiting for a NetworkClient, taken by priority.
 */
public class RequestQueue {

    private final PriorityBlockingQueue<RequestHandle> queue = new PriorityBlockingQueue<>();

    void add(RequestHandle handle) {
        queue.add(handle);
    }

    RequestHandle poll() {
        return queue.poll();
    }
}
