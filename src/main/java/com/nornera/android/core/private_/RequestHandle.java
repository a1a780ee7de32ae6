package com.nornera.android.core.private_;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One send waiting in a RequestQueue or in flight: the request, where it goes, who is told of the
 * result, and how many attempts were made.
 */
public class RequestHandle implements Comparable<RequestHandle> {

    private static final AtomicLong counter = new AtomicLong();

    final ProcessedRequest request;
    final Endpoint endpoint;
    final RequestCallback<byte[]> callback;
    final SendPriority priority;
    final long sequence;
    int attempts;

    RequestHandle(ProcessedRequest request, Endpoint endpoint, RequestCallback<byte[]> callback, SendPriority priority) {
        this.request = request;
        this.endpoint = endpoint;
        this.callback = callback;
        this.priority = priority;
        this.sequence = counter.getAndIncrement();
    }

    /**
     * Realtime before bulk; in the same priority, first queued first.
     */
    @Override
    public int compareTo(RequestHandle other) {
        int byPriority = priority.compareTo(other.priority);
        return byPriority != 0 ? byPriority : Long.compare(sequence, other.sequence);
    }
}
