/*
 * Keeps the last remote config as one JSON string in a named preferences registry, written and
 * read through RemoteConfigParser.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.Core;
import com.nornera.android.core.private_.Preferences;
import com.nornera.android.core.private_.SerializationException;

public class RemoteConfigCache
{
	private static final String CONFIG_KEY = "remote_config";
	private static final String STORAGE_NAME = "com.nornera.android.common.config.remote.RemoteConfigStorage";

	private Preferences.PreferencesEditor getStorage()
	{
		return Preferences.getInstance(Core.getContext()).getEditor(STORAGE_NAME);
	}

	public void save(RemoteConfig config)
	{
		try
		{
			String rawConfig = RemoteConfigParser.toJsonString(config);
			getStorage().putString(CONFIG_KEY, rawConfig).commit();
		}
		catch(SerializationException ignore)
		{
			// If the config cannot be serialized, the previous entry is deleted so load does not
			// return an outdated config.
			getStorage().remove(CONFIG_KEY).commit();
		}
	}

	public RemoteConfig load()
	{
		try
		{
			String rawConfig = getStorage().getString(CONFIG_KEY);
			// Null is returned both when nothing is cached and when the stored text fails to
			// parse; in the second case it is also removed.
			if(rawConfig != null)
			{
				return RemoteConfigParser.fromJsonString(rawConfig);
			}
		}
		catch(SerializationException ignore)
		{
			getStorage().remove(CONFIG_KEY).commit();
		}
		return null;
	}

	public void clear()
	{
		getStorage().remove(CONFIG_KEY).commit();
	}
}
