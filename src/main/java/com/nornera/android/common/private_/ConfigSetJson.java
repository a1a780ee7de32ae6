/*
 * Converts a ConfigSet to and from a JSON object, with one sub-object per section under a short
 * key. Both directions use the same keys, so fromJson applied to toJson output restores every
 * section that was non-null. Sections are handled one at a time: null sections are not written,
 * and null or missing keys are not read. Any JSONException is rethrown as SerializationException,
 * keeping its message and cause.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigSetJson
{

	public static JSONObject toJson(ConfigSet configSet)
			throws SerializationException
	{
		try
		{
			JSONObject result = new JSONObject();
			// A null section adds no key at all, rather than a JSON null.
			if (configSet.analytics != null)
			{
				result.put("analytics", configSet.analytics.parseToJSON());
			}

			if (configSet.criticalEvents != null)
			{
				result.put("critical_events", configSet.criticalEvents.parseToJSON());
			}

			if (configSet.errorNotifier != null)
			{
				result.put("en", configSet.errorNotifier.parseToJSON());
			}

			if (configSet.channel != null)
			{
				result.put("ch", configSet.channel.parseToJSON());
			}

			if (configSet.core != null)
			{
				result.put("core", configSet.core.parseToJSON());
			}

			if (configSet.privacy != null)
			{
				result.put("privacy", configSet.privacy.parseToJSON());
			}

			if (configSet.usage != null)
			{
				result.put("us", configSet.usage.parseToJSON());
			}

			if (configSet.deviceInfo != null)
			{
				result.put("dvc_inf", configSet.deviceInfo.parseToJSON());
			}

			return result;
		}
		catch (JSONException exc)
		{
			throw new SerializationException("Failed to parse json: " + exc.getMessage(), exc);
		}
	}

	public static void fromJson(ConfigSet configSet, JSONObject json)
			throws SerializationException
	{

		try
		{
			// isNull is true for both a missing key and a JSON null. Such a section keeps whatever
			// value configSet already held; it is not reset to null.
			if (!json.isNull("analytics"))
			{
				// getJSONObject throws if the value is not an object. Sections assigned before
				// that point stay assigned when the SerializationException propagates.
				configSet.analytics = new RemoteConfigState();
				configSet.analytics.parseFromJSON(json.getJSONObject("analytics"));
			}

			if (!json.isNull("critical_events"))
			{
				configSet.criticalEvents = new RemoteConfigState();
				configSet.criticalEvents.parseFromJSON(json.getJSONObject("critical_events"));
			}

			if (!json.isNull("en"))
			{
				configSet.errorNotifier = new RemoteConfigState();
				configSet.errorNotifier.parseFromJSON(json.getJSONObject("en"));
			}

			if (!json.isNull("ch"))
			{
				configSet.channel = new TimeRange();
				configSet.channel.parseFromJSON(json.getJSONObject("ch"));
			}

			if (!json.isNull("core"))
			{
				configSet.core = new RequestSettingsModel();
				configSet.core.parseFromJSON(json.getJSONObject("core"));
			}

			if (!json.isNull("privacy"))
			{
				configSet.privacy = new OptOutConfig();
				configSet.privacy.parseFromJSON(json.getJSONObject("privacy"));
			}

			if (!json.isNull("us"))
			{
				configSet.usage = new SessionUpdateConfig();
				configSet.usage.parseFromJSON(json.getJSONObject("us"));
			}

			if (!json.isNull("dvc_inf"))
			{
				configSet.deviceInfo = new DeviceCapabilitiesState();
				configSet.deviceInfo.parseFromJSON(json.getJSONObject("dvc_inf"));
			}

		}
		catch (JSONException exc)
		{
			throw new SerializationException("Failed to parse json: " + exc.getMessage(), exc);
		}
	}

}
