/*
 * Holds a remote configuration: its timestamp and a map of named JSON config objects.
 */
package com.nornera.android.common.private_;

import java.util.Map;

import org.json.JSONObject;

public class RemoteConfig
{
	private long timestamp;
	private Map<String, JSONObject> configs;

	public RemoteConfig(long timestamp, Map<String, JSONObject> configs)
	{
		this.timestamp = timestamp;
		this.configs = configs;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public Map<String, JSONObject> getConfigs()
	{
		return configs;
	}

	public JSONObject getConfig(String configName)
	{
		// Null when no config has that name.
		return configs.get(configName);
	}
}
