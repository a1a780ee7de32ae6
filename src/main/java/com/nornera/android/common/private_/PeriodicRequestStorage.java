/*
 * Persists per-request scheduling state in a preferences registry named by a fixed prefix plus
 * requestKey, so each request key gets its own separate entries: the last update timestamp, a
 * retry count, a last-update-failed flag and a JSON form of PeriodicRequestSettings. Every getter
 * falls back to a default and deletes the entry when reading it fails, so one bad value is cleared
 * rather than breaking every later read. Each write commits at once.
 */
package com.nornera.android.common.private_;

import android.content.Context;

import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.Preferences;
import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

public class PeriodicRequestStorage
{
	private static final String LAST_UPDATE_TS_KEY = "last_update_ts";
	private static final String RETRIES_KEY = "retries";
	private static final String LAST_UPDATE_FAILED_KEY = "last_update_failed";
	private static final String SETTINGS_KEY = "settings";
	private static final String REGISTRY_PREFIX =
			"com.nornera.android.common.core.scheduling.PeriodicRequestRegistry$";
	private static final String TAG = LogFactory.getTag(PeriodicRequestStorage.class);
	/**
	 * Public and mutable; changing it points all later reads and writes at a different registry.
	 */
	public String requestKey;

	public PeriodicRequestStorage(Context context, String requestKey)
	{
		// Core is initialized here because getRegistry resolves storage through Core.getContext()
		// on every access.
		Core.init(context);
		this.requestKey = requestKey;
	}

	public long getLastUpdateTimestamp()
	{
		try
		{
			return getRegistry().getLong(LAST_UPDATE_TS_KEY, 0L);
		}
		catch(IllegalArgumentException e)
		{
			// A stored value that the read rejects with IllegalArgumentException is removed, so
			// the next read returns the default 0 without throwing.
			getRegistry().remove(LAST_UPDATE_TS_KEY).commit();
			return 0;
		}
	}

	public void setLastUpdateTimestamp(long timestamp)
	{
		getRegistry().putLong(LAST_UPDATE_TS_KEY, timestamp).commit();
	}

	public int getRetries()
	{
		try
		{

			return getRegistry().getInt(RETRIES_KEY, 0);
		}
		catch(IllegalArgumentException e)
		{
			getRegistry().remove(RETRIES_KEY).commit();
			return 0;
		}
	}

	public void setRetries(int retries)
	{
		getRegistry().putInt(RETRIES_KEY, retries).commit();
	}

	public void clearRetries()
	{
		// Removing the key makes getRetries return 0, the same as if no count had ever been
		// stored.
		getRegistry().remove(RETRIES_KEY).commit();
	}

	public boolean isLastUpdateFailed()
	{
		try
		{
			return getRegistry().getBoolean(LAST_UPDATE_FAILED_KEY, false);
		}
		catch(IllegalArgumentException e)
		{
			getRegistry().remove(LAST_UPDATE_FAILED_KEY).commit();
			return false;
		}
	}

	public void setLastUpdateFailed(boolean lastUpdateFailed)
	{
		getRegistry().putBoolean(LAST_UPDATE_FAILED_KEY, lastUpdateFailed).commit();
	}

	public void saveSettings(PeriodicRequestSettings settings)
	{
		// Settings are converted to PeriodicRequestSettingsModel and stored as a JSON string; if
		// that fails the old entry is deleted, so getSettings then returns null rather than stale
		// settings.
		PeriodicRequestSettingsModel settingsData = new
				PeriodicRequestSettingsModel(settings);
		Preferences.PreferencesEditor registry = getRegistry();
		try
		{
			registry.putString(SETTINGS_KEY, settingsData.parseToJSON().toString()).commit();
		}
		catch(SerializationException | IllegalArgumentException e)
		{
			registry.remove(SETTINGS_KEY).commit();
		}
	}

	public PeriodicRequestSettings getSettings()
	{
		Preferences.PreferencesEditor registry = getRegistry();
		// Returns null when nothing is stored or when the stored JSON cannot be turned back into
		// settings; in the second case the entry is also removed.
		if(registry.contains(SETTINGS_KEY))
		{
			try
			{
				String json = registry.getString(SETTINGS_KEY);
				return new PeriodicRequestSettingsModel(new JSONObject(json)).toSettings();
			}
			catch(JSONException | SerializationException | IllegalArgumentException e)
			{
				registry.remove(SETTINGS_KEY).commit();
			}
		}
		return null;
	}

	private Preferences.PreferencesEditor getRegistry()
	{
		return Preferences.getInstance(Core.getContext()).getEditor(REGISTRY_PREFIX + requestKey);
	}
}
