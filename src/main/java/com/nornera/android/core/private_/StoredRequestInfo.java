package com.nornera.android.core.private_;

/**
 * Id and stored size of a StoredRequest, enough to group stored events into batches.
 */
public class StoredRequestInfo {

    private final String id;
    private final long size;

    public StoredRequestInfo(String id, long size) {
        this.id = id;
        this.size = size;
    }

    public String getId() {
        return id;
    }

    public long getSize() {
        return size;
    }
}
