/*
 * Keeps the request-signing switch in a volatile field, so a change made on one thread is seen by
 * readers on other threads.
 */
package com.nornera.android.core.private_;

public class DataStoreImpl implements DataStore {

    private final TimeProvider timeProvider;
    private volatile boolean requestSigningEnabled;

    public DataStoreImpl(TimeProvider timeProvider) {
        this.timeProvider = timeProvider;
    }

    @Override
    public void setRequestSigningEnabled(boolean enabled) {
        requestSigningEnabled = enabled;
    }
}
