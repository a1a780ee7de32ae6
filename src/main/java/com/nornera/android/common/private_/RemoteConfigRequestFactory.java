/*
 * Builds the PeriodicRequestSettings for remote config: fixed action, description and id for the
 * periodic task and for its retry task, with period and backoff taken from ConfigHandlerConfig.
 */
package com.nornera.android.common.private_;

import java.util.concurrent.TimeUnit;

public class RemoteConfigRequestFactory
{
	public static final String REQUEST_TAG = "[Remote Config Request]";
	public static final String REQUEST_ENDPOINT = "com.nornera.android.common.ZB6QFY2T71HZ3D7XXHKA";
	public static final String RETRY_REQUEST_TAG = "[Remote Config Retry Request]";
	public static final String RETRY_REQUEST_ENDPOINT = "com.nornera.android.common.8L74OZECJGZELMEXIVLN";

	private static final int REQUEST_ID = 3143458;
	private static final int RETRY_REQUEST_ID = 7349223;
	/**
	 * Cap on retry attempts, handed to setMaxRetries.
	 */
	private static final int RETRY_LIMIT = 5;
	/**
	 * Used as the period flex: 4 hours is 14,400,000 ms.
	 */
	private static final long REQUEST_INTERVAL = TimeUnit.HOURS.toMillis(4);

	public static String TAG = "RemoteConfig";

	public static PeriodicRequestSettings create(ConfigHandlerConfig config)
	{
		return  new PeriodicRequestSettings.Builder()
				.setPeriodicTaskAction(REQUEST_ENDPOINT)
				.setPeriodicTaskDescription(REQUEST_TAG)
				.setPeriodicTaskId(REQUEST_ID)
				.setPeriod(config.getSelfUpdateTime())
				.setPeriodFlex(REQUEST_INTERVAL)
				.setRetryTaskAction(RETRY_REQUEST_ENDPOINT)
				.setRetryTaskDescription(RETRY_REQUEST_TAG)
				.setRetryTaskId(RETRY_REQUEST_ID)
				.setMaxRetries(RETRY_LIMIT)
				.setBackoffTime(config.getBackoffTime())
				.build();
	}
}
