package com.nornera.android.core.private_;

import java.util.List;

/**
 * Stored events waiting to be sent.
 */
public interface LogStorage {

    /**
     * @return the number of rows inserted, 1 when the event was stored
     */
    int insert(StoredRequest request);

    List<StoredRequestInfo> getBatches();

    List<StoredRequest> getEvents(List<String> ids);

    void deleteByIds(List<String> ids);

    void deleteByNames(List<String> names);

    void clear();

    /**
     * Told of the events the storage drops by itself (over its limit or past their lifetime).
     */
    interface Listener {
        void onChange(DatabaseChange change);
    }
}
