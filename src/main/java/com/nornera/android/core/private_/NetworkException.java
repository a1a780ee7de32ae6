package com.nornera.android.core.private_;

/**
 * A resource could not be loaded because the network request for it failed.
 */
public class NetworkException extends ResourceLoadException {

    public NetworkException(Throwable cause) {
        super(cause);
    }
}
