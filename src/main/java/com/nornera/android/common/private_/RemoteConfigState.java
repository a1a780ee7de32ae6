/*
 * Stores a remote events configuration as nullable fields plus a map of per-event-type options,
 * and converts it to and from EventsConfig and JSON. The EventsConfig conversions copy each scalar
 * and rebuild the map entry by entry, wrapping each EventTypeConfig in a TaskOptionsState and
 * unwrapping it on the way back. JSON work is handed to SyncConfigJson, and clear resets every
 * field to null.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RemoteConfigState implements JsonSerializable
{

	private static final long serialVersionUID = -4114341608229322411L;

	Integer configVersion;

	Long lastUpdateTime;

	Long expiryTime;

	Integer maxRetries;

	Long minIntervalMs;

	Integer batchSize;

	Boolean eventsEnabled;

	Boolean cacheEnabled;

	Long retryDelay;

	Boolean privacyEnabled;

	/**
	 * Keyed by the names in EventsConfig's type map. Null means no per-type options were given,
	 * and the conversions keep that distinct from an empty map.
	 */
	HashMap<String, TaskOptionsState> taskOptionsByName;

	public RemoteConfigState()
	{
	}

	public RemoteConfigState( JSONObject json ) throws SerializationException
	{
		parseFromJSON(json);
	}

	public RemoteConfigState( EventsConfig eventsConfig )
	{
		configVersion = eventsConfig.getConfigVersion();
		lastUpdateTime = eventsConfig.getLastUpdateTime();
		expiryTime = eventsConfig.getExpiryTime();
		maxRetries = eventsConfig.getMaxRetries();
		minIntervalMs = eventsConfig.getMinIntervalMs();
		batchSize = eventsConfig.getBatchSize();
		eventsEnabled = eventsConfig.isEventsEnabled();
		cacheEnabled = eventsConfig.isCacheEnabled();
		retryDelay = eventsConfig.getRetryDelay();
		privacyEnabled = eventsConfig.isPrivacyEnabled();

		// A null source map leaves taskOptionsByName null, while an empty one produces an empty
		// map.
		Map<String, EventTypeConfig> taskOptions = eventsConfig.getEventTypeConfigs();
		if( taskOptions != null )
		{
			taskOptionsByName = new HashMap<>();
			for( Map.Entry<String, EventTypeConfig> options : taskOptions.entrySet() )
			{
				taskOptionsByName.put(options.getKey(), new TaskOptionsState(options.getValue()));
			}
		}
	}

	public EventsConfig toRemoteConfig()
	{
		// A null field gives the Builder null rather than an empty map.
		Map<String, EventTypeConfig> taskOptions = null;
		if( taskOptionsByName != null )
		{
			taskOptions = new HashMap<>();
			for( Map.Entry<String, TaskOptionsState> options : taskOptionsByName.entrySet() )
			{
				taskOptions.put(options.getKey(), options.getValue().toOptions());
			}
		}

		return new EventsConfig.Builder()
				.setConfigVersion(configVersion)
				.setLastUpdateTime(lastUpdateTime)
				.setExpiryTime(expiryTime)
				.setMaxRetries(maxRetries)
				.setMinIntervalMs(minIntervalMs)
				.setBatchSize(batchSize)
				.setEventsEnabled(eventsEnabled)
				.setCacheEnabled(cacheEnabled)
				.setRetryDelay(retryDelay)
				.setPrivacyEnabled(privacyEnabled)
				.setEventTypeConfigs(taskOptions)
				.build();
	}

	/**
	 * Scalars are always overwritten, even with null, but the option map is replaced only when the
	 * new config supplies one. If the stored map holds "custom_event" and getEventTypeConfigs
	 * returns null, that entry survives while maxRetries still takes the new value.
	 */
	public void updateFrom( EventsConfig eventsConfig )
	{
		configVersion = eventsConfig.getConfigVersion();
		lastUpdateTime = eventsConfig.getLastUpdateTime();
		expiryTime = eventsConfig.getExpiryTime();
		maxRetries = eventsConfig.getMaxRetries();
		minIntervalMs = eventsConfig.getMinIntervalMs();
		batchSize = eventsConfig.getBatchSize();
		eventsEnabled = eventsConfig.isEventsEnabled();
		cacheEnabled = eventsConfig.isCacheEnabled();
		retryDelay = eventsConfig.getRetryDelay();
		privacyEnabled = eventsConfig.isPrivacyEnabled();

		Map<String, EventTypeConfig> newEventTasksOptions = eventsConfig.getEventTypeConfigs();
		if( newEventTasksOptions != null )
		{
			// A fresh map replaces the old one, so names absent from the new config are dropped,
			// not merged.
			taskOptionsByName = new HashMap<>();
			for( Map.Entry<String, EventTypeConfig> options : newEventTasksOptions.entrySet() )
			{
				taskOptionsByName.put(options.getKey(), new TaskOptionsState(options.getValue()));
			}
		}
	}

	public void clear()
	{
		configVersion = null;
		lastUpdateTime = null;
		expiryTime = null;
		maxRetries = null;
		minIntervalMs = null;
		batchSize = null;
		eventsEnabled = null;
		cacheEnabled = null;
		retryDelay = null;
		taskOptionsByName = null;
		privacyEnabled = null;
	}

	@Override
	public void parseFromJSON( JSONObject json ) throws SerializationException
	{
		SyncConfigJson.fromJson(this, json);
	}

	@Override
	public JSONObject parseToJSON() throws SerializationException
	{
		return SyncConfigJson.toJson(this);
	}

}
