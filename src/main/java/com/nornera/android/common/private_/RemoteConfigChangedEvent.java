/*
 * Event carrying a newly loaded RemoteConfig, posted by RemoteConfigManagerImpl after the config
 * is cached.
 */
package com.nornera.android.common.private_;

public class RemoteConfigChangedEvent implements Event
{
	private RemoteConfig config;

	public RemoteConfigChangedEvent(RemoteConfig config)
	{
		this.config = config;
	}

	public RemoteConfig getConfig()
	{
		return config;
	}

	@Override
	public boolean equals(Object o)
	{
		if(this == o)
		{
			return true;
		}
		if(o == null || getClass() != o.getClass())
		{
			return false;
		}

		RemoteConfigChangedEvent that = (RemoteConfigChangedEvent) o;

		// RemoteConfig does not override equals, so two events are equal only when they hold the
		// same instance or both hold null.
		return config != null ? config.equals(that.config) : that.config == null;

	}

	@Override
	public int hashCode()
	{
		return config != null ? config.hashCode() : 0;
	}
}
