package com.nornera.android.core.private_;

/**
 * Body of a request, ready to be sent.
 */
public class ProcessedRequest {

    private final byte[] body;

    public ProcessedRequest(byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }
}
