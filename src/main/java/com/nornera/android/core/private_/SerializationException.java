package com.nornera.android.core.private_;

/**
 * Thrown when an object cannot be converted to or from JSON.
 */
public class SerializationException extends Exception {

    public SerializationException(String message) {
        super(message);
    }

    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
