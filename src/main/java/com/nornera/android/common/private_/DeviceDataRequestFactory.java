/*
 * Builds the PeriodicRequestSettings for device data collection. The periodic task takes its
 * period from the device capabilities. A retry task, with its own action, description and id,
 * backs it up with at most five retries and a two-hour backoff.
 */
package com.nornera.android.common.private_;

import java.util.concurrent.TimeUnit;

/**
 * Scheduling of the device data collection: every collection period of the device info config,
 * with a retry task backing it up.
 */
public class DeviceDataRequestFactory
{
	public static final String DEFAULT_NAME = "DeviceDataManager";

	private static final String REQUEST_TAG = "[Device Data Manager Request]";
	private static final String REQUEST_ACTION = "com.nornera.android.common.2GDQQWW6GVZMEZ8Y4TIQ";
	private static final String RETRY_REQUEST_TAG = "[Device Data Manager Retry Request]";
	private static final String RETRY_REQUEST_ACTION = "com.nornera.android.common.DNEH518RGEHWPI0HL5RC";

	private static final int REQUEST_ID = 5146817;
	private static final int RETRY_REQUEST_ID = 8402253;
	private static final int RETRY_LIMIT = 5;
	/**
	 * Flex is 4 h = 14,400,000 ms; the backoff below is 2 h = 7,200,000 ms.
	 */
	private static final long PERIOD_FLEX = TimeUnit.HOURS.toMillis(4);
	private static final long BACKOFF_TIME = TimeUnit.HOURS.toMillis(2);

	/**
	 * Only the period depends on the argument, through capabilities.getCltPer(). Every other
	 * setting is a constant of this class, so two calls with equal periods give equal settings.
	 */
	public static PeriodicRequestSettings createRequest(DeviceCapabilities capabilities)
	{
		// The periodic and retry tasks get different ids, actions and descriptions, so each can be
		// scheduled and cancelled on its own.
		return new PeriodicRequestSettings.Builder()
				.setPeriodicTaskAction(REQUEST_ACTION)
				.setPeriodicTaskDescription(REQUEST_TAG)
				.setPeriodicTaskId(REQUEST_ID)
				.setPeriod(capabilities.getCltPer())
				.setPeriodFlex(PERIOD_FLEX)
				.setRetryTaskAction(RETRY_REQUEST_ACTION)
				.setRetryTaskDescription(RETRY_REQUEST_TAG)
				.setRetryTaskId(RETRY_REQUEST_ID)
				.setMaxRetries(RETRY_LIMIT)
				.setBackoffTime(BACKOFF_TIME)
				.build();
	}
}
