/*
 * Holds one event type's options as nullable fields and converts between EventTypeConfig, this
 * state and JSON. RemoteConfigState builds one per map entry through the package-private
 * constructor and turns each back with toOptions. TaskOptionsJson handles the JSON form.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

import org.json.JSONObject;

public class TaskOptionsState implements JsonSerializable
{

	// "priority" (int)
	Integer priority;

	// "real_time" (boolean)
	Boolean realTime;

	// "forced" (boolean)
	Boolean forced;

	// "enabled" (boolean)
	Boolean enabled;

	// "critical" (boolean)
	Boolean critical;

	public TaskOptionsState()
	{
	}

	public TaskOptionsState( JSONObject json ) throws SerializationException
	{
		parseFromJSON(json);
	}

	TaskOptionsState( EventTypeConfig taskOptions )
	{
		priority = taskOptions.getPriority();
		realTime = taskOptions.isRealTime();
		forced = taskOptions.isForced();
		enabled = taskOptions.isEnabled();
		critical = taskOptions.isCritical();
	}

	/**
	 * Every field, null included, goes to its own builder setter.
	 */
	EventTypeConfig toOptions()
	{
		return new EventTypeConfig.EventTypeConfigBuilder()
				.setEnabled(enabled)
				.setPriority(priority)
				.setRealTime(realTime)
				.setForced(forced)
				.setCritical(critical)
				.build();
	}

	@Override
	public void parseFromJSON( JSONObject json ) throws SerializationException
	{
		TaskOptionsJson.fromJson(this, json);
	}

	@Override
	public JSONObject parseToJSON() throws SerializationException
	{
		return TaskOptionsJson.toJson(this);
	}

}
