package com.nornera.android.common.private_;

/**
 * Abstraction for getting different kinds of configurations
 */
public interface ConfigProvider
{
	/**
	 * Return the config handler for location engine
	 *
	 * @return the current location engine config
	 */
	EventsConfig getLocationConfig();

	/**
	 * Return the config handler for ad engine
	 *
	 * @return the current ad engine config
	 */
	EventsConfig getAdsConfig();

	/**
	 * Return the config handler for engagement engine
	 *
	 * @return the current engagement engine config
	 */
	EventsConfig getEngagementConfig();

	/**
	 * Return the config handler for device
	 *
	 * @return the current device config
	 */
	ConfigHandlerConfig getDeviceConfig();

	/**
	 * Return the config handler for network
	 *
	 * @return the current network config
	 */
	PrivacyConfig getNetworkConfig();

	/**
	 * Return the config handler for logs
	 *
	 * @return the current logs config
	 */
	CoreConfig getLogConfig();

	/**
	 * Return the config to store the user session
	 *
	 * @return the user session config
	 */
	UserSessionConfig getSessionConfig();

	/**
	 * Returns the privacy config.
	 */
	DeviceCapabilities getPrivacyConfig();

	/**
	 * Lifecycle hooks paired with pause(). They take no arguments and return nothing, so any
	 * effect on the configs returned above is up to the implementation.
	 */
	void resume();

	void pause();

}
