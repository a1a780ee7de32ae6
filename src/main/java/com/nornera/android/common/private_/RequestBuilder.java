/*
 * Converts an Event into the AnalyticsEvent sent as a request.
 */
package com.nornera.android.common.private_;

public interface RequestBuilder {

    AnalyticsEvent buildRequest(Event event);
}
