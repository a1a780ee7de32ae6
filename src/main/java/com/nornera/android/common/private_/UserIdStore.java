package com.nornera.android.common.private_;

/**
 * Keeps the ids the SDK reports for this user in step with the user's changes once started.
 */
public interface UserIdStore
{
    void start();
}
