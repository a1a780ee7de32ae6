package com.nornera.android.core.private_;

/**
 * Record of one performed request: where it went, how it ended and how long it took. The status
 * code is 0 when no response was received.
 */
public class NetworkRequest {

    private final String url;
    private final SendPriority priority;
    private final int statusCode;
    private final long duration;
    private final long requestSize;
    private final long responseSize;

    public NetworkRequest(String url, SendPriority priority, int statusCode, long duration, long requestSize, long responseSize) {
        this.url = url;
        this.priority = priority;
        this.statusCode = statusCode;
        this.duration = duration;
        this.requestSize = requestSize;
        this.responseSize = responseSize;
    }

    public String getUrl() {
        return url;
    }

    public SendPriority getPriority() {
        return priority;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getDuration() {
        return duration;
    }

    public long getRequestSize() {
        return requestSize;
    }

    public long getResponseSize() {
        return responseSize;
    }
}
