/*
 * Stores the whole property map as one JSON string under a single key in a named preferences
 * registry, converting with JsonUtils in both directions.
 */
package com.nornera.android.common.private_;

import java.io.Serializable;
import java.util.HashMap;

import com.nornera.android.core.Core;
import com.nornera.android.core.private_.Preferences;
import com.nornera.android.core.util.JsonUtils;

import org.json.JSONObject;

public class PropertiesRegistryStore implements PropertiesStore
{
	static final String REGISTRY_NAME = "com.nornera.android.common.core.registration.properties.PropertiesRegistry";
	private static final String PROPERTIES_KEY = "properties";

	@Override
	public HashMap<String, Serializable> getProperties()
	{
		try
		{
			String json = getRegistry().getString(PROPERTIES_KEY);

			if(json != null)
			{
				JSONObject jsonProperties = new JSONObject(json);
				return JsonUtils.toMap(jsonProperties);
			}
		}
		catch(Exception ignore)
		{
			// Any failure while reading or parsing deletes the entry, so the caller sees null, the
			// same as when nothing was saved.
			getRegistry().remove(PROPERTIES_KEY).commit();
		}

		return null;
	}

	@Override
	public void saveProperties(HashMap<String, Serializable> properties)
	{
		if(properties != null)
		{
			JSONObject json = JsonUtils.toJson(properties);
			getRegistry().putString(PROPERTIES_KEY, json.toString()).commit();
		}
		else
		{
			// A null map deletes the entry instead of writing a JSON value.
			getRegistry().remove(PROPERTIES_KEY).commit();
		}
	}

	private Preferences.PreferencesEditor getRegistry()
	{
		return Preferences.getInstance(Core.getContext()).getEditor(REGISTRY_NAME);
	}
}
