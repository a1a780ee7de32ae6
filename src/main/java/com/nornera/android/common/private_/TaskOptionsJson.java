/*
 * Converts TaskOptionsState to and from a five-key JSONObject using literal key strings. Null
 * fields are left out when writing, and missing or null keys leave fields untouched when reading.
 * A JSONException is rethrown as a SerializationException with the cause kept.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaskOptionsJson
{

	public static JSONObject toJson( TaskOptionsState taskOptions ) throws SerializationException
	{
		try
		{
			JSONObject json = new JSONObject();
			json.put("priority", taskOptions.priority);
			json.put("real_time", taskOptions.realTime);
			json.put("forced", taskOptions.forced);
			json.put("enabled", taskOptions.enabled);
			json.put("critical", taskOptions.critical);
			return json;
		}
		catch( JSONException e )
		{
			throw new SerializationException("Failed to parse json: "
					+ e.getMessage(), e
			);
		}
	}

	/**
	 * A value of the wrong type stops reading at that key, and fields read before it keep their
	 * new values.
	 */
	public static void fromJson( TaskOptionsState taskOptions, JSONObject json )
			throws SerializationException
	{
		try
		{

			if( !json.isNull("priority") )
			{
				taskOptions.priority = json.getInt("priority");
			}

			if( !json.isNull("real_time") )
			{
				taskOptions.realTime = json.getBoolean("real_time");
			}

			if( !json.isNull("forced") )
			{
				taskOptions.forced = json.getBoolean("forced");
			}

			if( !json.isNull("enabled") )
			{
				taskOptions.enabled = json.getBoolean("enabled");
			}

			if( !json.isNull("critical") )
			{
				taskOptions.critical = json.getBoolean("critical");
			}

		}
		catch( JSONException e )
		{
			throw new SerializationException("Failed to parse json: "
					+ e.getMessage(), e
			);
		}
	}

}
