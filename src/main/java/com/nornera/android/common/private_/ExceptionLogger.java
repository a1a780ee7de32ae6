package com.nornera.android.common.private_;

import com.nornera.android.common.core.SdkModule;

/**
 * Takes the errors the SDK catches, tagged with the module they came from, and uploads them.
 */
public interface ExceptionLogger
{
    /**
     * Starts taking errors.
     */
    void start();

    /**
     * Schedules the periodic upload of the stored errors.
     */
    void scheduleUpload();

    /**
     * Logs the error and stores it for upload.
     */
    void logException(String tag, Throwable error, SdkModule module);

    /**
     * Logs the error; it is stored for upload only when report is true.
     */
    void logException(String tag, Throwable error, SdkModule module, boolean report);
}
