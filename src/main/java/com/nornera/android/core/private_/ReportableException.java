package com.nornera.android.core.private_;

/**
 * An SDK error that is worth sending to the error log.
 */
public class ReportableException extends SdkException {

    public ReportableException(String message) {
        super(message);
    }
}
