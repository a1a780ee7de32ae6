package com.nornera.android.common.private_;

import java.util.concurrent.TimeUnit;

/**
 * Contains the configuration for the user session
 */
public class UserSessionConfig
{
	/**
	 * Default time interval, in milliseconds, for updating the user session
	 */
	public static long DEFAULT_UPDATE_INTERVAL = TimeUnit.SECONDS.toMillis( 10 );

	/**
	 * Time interval, in milliseconds, for updating the user session
	 */
	private long updateInterval;

	/**
	 * It allows to set {@link UserSessionConfig}'s update interval
	 *
	 * @param interval update interval, or null for the default one
	 */
	public UserSessionConfig( Long interval )
	{
		// A null interval falls back to DEFAULT_UPDATE_INTERVAL (10 s = 10000 ms). There is no
		// range check, so zero or negative values are kept as given.
		this.updateInterval = (interval != null) ? interval : DEFAULT_UPDATE_INTERVAL;
	}

	/**
	 * Argument free constructor
	 * Sets the update interval to {@link UserSessionConfig#DEFAULT_UPDATE_INTERVAL}
	 */
	public UserSessionConfig()
	{
		this.updateInterval = DEFAULT_UPDATE_INTERVAL;
	}

	/**
	 * Used to acquire the user session update interval
	 *
	 * @return update interval
	 */
	public long getUpdateInterval()
	{
		return updateInterval;
	}

	@Override
	public boolean equals( Object o )
	{
		if( this == o ) return true;
		// Uses instanceof rather than getClass, so a subclass with the same interval compares
		// equal.
		if( !(o instanceof UserSessionConfig) ) return false;

		UserSessionConfig that = (UserSessionConfig) o;
		return updateInterval == that.updateInterval;
	}

	@Override
	public int hashCode()
	{
		// Folds the 64-bit interval into an int the same way Long.hashCode does. For example,
		// 10000 has no high bits set, so its hash is 10000.
		return (int) (updateInterval ^ (updateInterval >>> 32));
	}

	@Override
	public String toString()
	{
		return "UserSessionConfig{" +
				"userSessionUpdateInterval=" + updateInterval +
				'}';
	}
}
