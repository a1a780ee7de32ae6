package com.nornera.android.core.private_;

/**
 * Sends a processed request to an endpoint and reports the response to the callback.
 */
public interface Requestor<T> {

    RequestHandle send(ProcessedRequest request, Endpoint endpoint, RequestCallback<T> callback, SendPriority priority);
}
