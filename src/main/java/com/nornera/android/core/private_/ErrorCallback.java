package com.nornera.android.core.private_;

/**
 * Receives an error raised by a task or a request.
 */
public interface ErrorCallback {

    void onError(Throwable throwable);
}
