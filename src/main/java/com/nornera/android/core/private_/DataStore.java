package com.nornera.android.core.private_;

/**
 * Request data shared by the network parts.
 */
public interface DataStore {

    void setRequestSigningEnabled(boolean enabled);
}
