package com.nornera.android.core.private_;

/**
 * A resource (e.g. a notification image) could not be loaded.
 */
public class ResourceLoadException extends Exception {

    public ResourceLoadException(String message) {
        super(message);
    }

    public ResourceLoadException(Throwable cause) {
        super(cause);
    }
}
