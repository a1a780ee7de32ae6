package com.nornera.android.core.private_;

import java.io.IOException;
import java.util.List;

/**
 * Turns a list of events into the body of one request.
 */
public interface RequestProcessor {

    ProcessedRequest process(List<EventPayload> events) throws IOException;
}
