/*
 * Builds the scheduling settings for the three event uploads: analytics, critical events and error
 * notifier. Each PeriodicRequestSettings pairs a periodic task with a retry task, each with its
 * own action key, description tag and numeric id. Each factory uses the config's send interval as
 * both the period and the retry backoff, a four-hour flex and at most five retries. The three
 * factories differ only in these keys, tags and ids.
 */
package com.nornera.android.common.private_;

import java.util.concurrent.TimeUnit;

public class NetworkRequests {

    /**
     * Tags become the task descriptions; the matching keys become the task action strings, so each
     * key must stay unique among the scheduled tasks.
     */
    public static final String errorNotifierRequestTag = "[Error Notifier Request]";
    public static final String errorNotifierRequestKey = "com.nornera.android.common.DNYNW94VYG9WGL12N8Z0";
    public static final String errorNotifierRetryTag = "[Error Notifier Retry Request]";
    public static final String errorNotifierRetryKey = "com.nornera.android.common.6NH0GJ7LDZ1OZ3QB7IBO";

    public static final String analyticsRequestTag = "[Events Request]";
    public static final String analyticsRequestKey = "com.nornera.android.common.1WWDRBGQB1DXFRHOHO6C";
    public static final String analyticsRetryTag = "[Events Retry Request]";
    public static final String analyticsRetryKey = "com.nornera.android.common.FQUWPCT6JTFCEWBRS9M2";

    public static final String criticalEventsRequestTag = "[Critical Events Request]";
    public static final String criticalEventsRequestKey = "com.nornera.android.common.IDC6GL1SJLA3YKSHRLLS";
    public static final String criticalEventsRetryTag = "[Critical Events Retry Request]";
    public static final String criticalEventsRetryKey = "com.nornera.android.common.OJH6JZ4BW8PLVCMXLPFM";

    /**
     * Task ids; all six differ, so no periodic or retry task shares an id with another.
     */
    private static final int errorNotifierRequestCode = 97031936;
    private static final int errorNotifierRetryCode = 515665587;
    private static final int analyticsRequestCode = 342523560;
    private static final int analyticsRetryCode = 43381171;
    private static final int criticalEventsRequestCode = 723806000;
    private static final int criticalEventsRetryCode = 335115933;

    private static final int maxRetries = 5;
    /**
     * 4 hours is 14,400,000 ms, used as the period flex for every request.
     */
    private static final long requestTimeout = TimeUnit.HOURS.toMillis(4);

    public static PeriodicRequestSettings analyticsRequest(EventsConfig eventsConfig) {
        return new PeriodicRequestSettings.Builder()
                .setPeriodicTaskAction(analyticsRequestKey)
                .setPeriodicTaskDescription(analyticsRequestTag)
                .setPeriodicTaskId(analyticsRequestCode)
                .setPeriod(eventsConfig.getSendInterval())
                .setPeriodFlex(requestTimeout)
                .setRetryTaskAction(analyticsRetryKey)
                .setRetryTaskDescription(analyticsRetryTag)
                .setRetryTaskId(analyticsRetryCode)
                .setMaxRetries(maxRetries)
                .setBackoffTime(eventsConfig.getSendInterval())
                .build();
    }

    /**
     * Same shape as analyticsRequest, with the critical-events keys, tags and ids.
     */
    public static PeriodicRequestSettings criticalEventsRequest(EventsConfig eventsConfig) {
        return new PeriodicRequestSettings.Builder()
                .setPeriodicTaskAction(criticalEventsRequestKey)
                .setPeriodicTaskDescription(criticalEventsRequestTag)
                .setPeriodicTaskId(criticalEventsRequestCode)
                .setPeriod(eventsConfig.getSendInterval())
                .setPeriodFlex(requestTimeout)
                .setRetryTaskAction(criticalEventsRetryKey)
                .setRetryTaskDescription(criticalEventsRetryTag)
                .setRetryTaskId(criticalEventsRetryCode)
                .setMaxRetries(maxRetries)
                .setBackoffTime(eventsConfig.getSendInterval())
                .build();
    }

    /**
     * Same shape as analyticsRequest, with the error-notifier keys, tags and ids.
     */
    public static PeriodicRequestSettings errorNotifierRequest(EventsConfig eventsConfig) {
        return new PeriodicRequestSettings.Builder()
                .setPeriodicTaskAction(errorNotifierRequestKey)
                .setPeriodicTaskDescription(errorNotifierRequestTag)
                .setPeriodicTaskId(errorNotifierRequestCode)
                .setPeriod(eventsConfig.getSendInterval())
                .setPeriodFlex(requestTimeout)
                .setRetryTaskAction(errorNotifierRetryKey)
                .setRetryTaskDescription(errorNotifierRetryTag)
                .setRetryTaskId(errorNotifierRetryCode)
                .setMaxRetries(maxRetries)
                .setBackoffTime(eventsConfig.getSendInterval())
                .build();
    }
}
