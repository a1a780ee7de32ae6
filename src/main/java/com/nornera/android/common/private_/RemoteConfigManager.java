/*
 * Lifecycle and access contract for remote config: start, stop, force a refresh and read the
 * current config.
 */
package com.nornera.android.common.private_;

public interface RemoteConfigManager
{
	void start();

	void requestRefresh();

	void stop();

	RemoteConfig getConfig();
}
