package com.nornera.android.core.private_;

/**
 * Result of one request: the response body on success, or the error.
 */
public interface RequestCallback<T> {

    void onSuccess(T response);

    void onError(RequestError error);
}
