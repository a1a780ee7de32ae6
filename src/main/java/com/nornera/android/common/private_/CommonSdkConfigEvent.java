/*
 * Event that carries one CommonSdkConfig value and compares by that value. Two events are equal
 * when their configs are equal, and two null configs count as equal. The hash code is the config's
 * hash, or 0 for a null config, so equal events always hash alike. The getClass check means an
 * instance of a subclass never equals an instance of this class.
 */
package com.nornera.android.common.private_;

/**
 * Class that represents a common sdk config event
 */
public class CommonSdkConfigEvent implements Event
{
	private CommonSdkConfig commonSdkConfig;

	/**
	 * Constructor
	 *
	 * @param commonSdkConfig common sdk config
	 */
	public CommonSdkConfigEvent( CommonSdkConfig commonSdkConfig )
	{
		this.commonSdkConfig = commonSdkConfig;
	}

	public CommonSdkConfig getCommonSdkConfig()
	{
		return commonSdkConfig;
	}

	@Override
	public boolean equals( Object o )
	{
		if( this == o ) return true;
		if( o == null || getClass() != o.getClass() ) return false;

		CommonSdkConfigEvent that = (CommonSdkConfigEvent) o;

		return commonSdkConfig != null ? commonSdkConfig.equals( that.commonSdkConfig ) : that.commonSdkConfig == null;

	}

	@Override
	public int hashCode()
	{
		return commonSdkConfig != null ? commonSdkConfig.hashCode() : 0;
	}

	@Override
	public String toString()
	{
		return "CommonSdkConfigEvent{" +
				"commonSDKConfig=" + commonSdkConfig +
				'}';
	}
}
