package com.nornera.android.core.private_;

/**
 * A failure that may pass if the request is sent again later: no connectivity, an I/O error, or a
 * server error (5xx, 429).
 */
public class RetryableRequestError extends RequestError {

    public RetryableRequestError(String message) {
        super(message);
    }

    public RetryableRequestError(Throwable cause) {
        super(cause);
    }
}
