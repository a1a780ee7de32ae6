package com.nornera.android.core.private_;

import android.content.Context;
import android.net.NetworkInfo;

/**
 * Sends only with an active connection when the connectivity check is enabled. A retryable
 * failure is sent again up to MAX_RETRIES times, waiting RETRY_DELAY_MS times the attempts made.
 */
public class DefaultRequestPolicy implements RequestPolicy {

    static final int MAX_RETRIES = 2;
    static final long RETRY_DELAY_MS = 1000L;

    private final boolean connectivityCheckEnabled;
    private final Context context;

    public DefaultRequestPolicy(boolean connectivityCheckEnabled, Context context) {
        this.connectivityCheckEnabled = connectivityCheckEnabled;
        this.context = context;
    }

    @Override
    public boolean canSend() {
        if (!connectivityCheckEnabled) {
            return true;
        }
        NetworkInfo info = NetworkUtils.getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    @Override
    public boolean shouldRetry(int attempts, RequestError error) {
        return error instanceof RetryableRequestError && attempts <= MAX_RETRIES;
    }

    @Override
    public long getRetryDelay(int attempts) {
        return RETRY_DELAY_MS * attempts;
    }
}
