/*
 * Converts RemoteConfig to and from JSON of the form {"ts": long, "configs": {name: object}},
 * turning every JSONException into a SerializationException.
 */
package com.nornera.android.common.private_;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigParser
{
	public static RemoteConfig fromJson(JSONObject json) throws SerializationException
	{
		try
		{
			// ts is optional and defaults to 0; configs is required, so {"ts":5} fails while
			// {"configs":{}} gives timestamp 0 and no configs.
			long timestamp = json.optLong("ts", 0);
			Map<String, JSONObject> configs = new HashMap<>();

			JSONObject configsJson = json.getJSONObject("configs");
			Iterator<String> keys = configsJson.keys();
			String key;
			while(keys.hasNext())
			{
				key = keys.next();

				if(configsJson.has(key))
				{
					// Every config value must itself be a JSON object; one string or number value
					// fails the whole parse.
					configs.put(key, configsJson.getJSONObject(key));
				}
			}

			return new RemoteConfig(timestamp, configs);
		}
		catch(JSONException e)
		{
			throw new SerializationException("Failed to parse from json", e);
		}
	}

	public static JSONObject toJson(RemoteConfig config) throws SerializationException
	{
		try
		{
			JSONObject json = new JSONObject();
			json.put("ts", config.getTimestamp());

			JSONObject configsJson = new JSONObject();
			for(String key : config.getConfigs().keySet())
			{
				configsJson.put(key, config.getConfigs().get(key));
			}
			json.put("configs", configsJson);

			return json;
		}
		catch(JSONException e)
		{
			throw new SerializationException("Failed to parse to json", e);
		}
	}

	public static String toJsonString(RemoteConfig config) throws SerializationException
	{
		return toJson(config).toString();
	}

	public static RemoteConfig fromJsonString(String json) throws SerializationException
	{
		try
		{
			// Malformed text is wrapped here; errors from fromJson pass through already wrapped.
			JSONObject jsonObject = new JSONObject(json);
			return fromJson(jsonObject);
		}
		catch(JSONException e)
		{
			throw new SerializationException("Failed to parse from string", e);
		}

	}

}
