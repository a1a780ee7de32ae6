package com.nornera.android.core.private_;

/**
 * Decides whether a request may be sent now and whether, and after how long, a failed one is sent
 * again.
 */
public interface RequestPolicy {

    boolean canSend();

    /**
     * @param attempts the number of attempts already made
     */
    boolean shouldRetry(int attempts, RequestError error);

    long getRetryDelay(int attempts);
}
