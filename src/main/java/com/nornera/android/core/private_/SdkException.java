package com.nornera.android.core.private_;

/**
 * An error raised by the SDK itself.
 */
public class SdkException extends Exception {

    public SdkException(String message) {
        super(message);
    }
}
