package com.nornera.android.core.private_;

import java.io.IOException;

/**
 * Failure of a request, handed to the request callbacks.
 */
public class RequestError extends Exception {

    public RequestError(String message) {
        super(message);
    }

    public RequestError(Throwable cause) {
        super(cause);
    }

    /**
     * Request and network failures are expected and not reported; any other throwable is.
     */
    public static boolean shouldReport(Throwable throwable) {
        return !(throwable instanceof RequestError) && !(throwable instanceof IOException);
    }
}
