/*
 * Callback with one no-argument hook; RemoteConfigManagerImpl answers it by queuing a remote
 * config fetch.
 */
package com.nornera.android.common.private_;

public interface ConfigUpdateListener
{
	void onUpdate();
}
