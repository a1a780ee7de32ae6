/*
 * Persists the current registration as JSON through RegistrationData, together with a registration
 * timestamp and an incrementing version counter, all in one named preferences registry. A
 * registration that cannot be parsed or serialized is removed from storage instead of being
 * reported to the caller.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.Core;
import com.nornera.android.core.private_.Preferences;
import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationStorageImpl implements RegistrationStorage
{
	static final String REGISTRY_NAME = "com.nornera.android.common.core.registration.RegistrationManagerRegistry";

	private static final String REGISTRATION_KEY = "current_registration";
	private static final String VERSION_KEY = "current_registration_version";
	private static final String TIMESTAMP_KEY = "current_registration_timestamp";

	@Override
	public Registration getRegistration()
	{

		Registration registration = null;
		try
		{
			String json = getStorage().getString(REGISTRATION_KEY);

			if(json != null)
			{
				RegistrationData registrationData = new RegistrationData();
				registrationData.parseFromJSON(new JSONObject(json));
				registration = registrationData.toRegistration();
			}
		}
		catch(JSONException | SerializationException ignore)
		{
			// A corrupt stored value is removed, so this and later calls return null.
			getStorage().remove(REGISTRATION_KEY).commit();
		}

		return registration;
	}

	@Override
	public void setRegistration(Registration registration)
	{
		try
		{
			// A null registration writes nothing and leaves any stored one in place.
			if(registration != null)
			{
				RegistrationData registrationData = new RegistrationData(registration);
				getStorage().putString(REGISTRATION_KEY, registrationData.parseToJSON().toString()).commit();
			}
		}
		catch(SerializationException ignore)
		{
			getStorage().remove(REGISTRATION_KEY).commit();
		}
	}

	@Override
	public void setRegistrationTime(long time)
	{
		getStorage().putLong(TIMESTAMP_KEY, time).commit();
	}

	@Override
	public long getRegistrationTime()
	{
		// 0 when no registration time was ever saved.
		return getStorage().getLong(TIMESTAMP_KEY, 0L);
	}

	/**
	 * Increments the stored registration version and returns the new value.
	 */
	@Override
	public synchronized int getRetryCount()
	{
		// Starts from 0 when unset, so the first call stores and returns 1; a stored 3 becomes 4.
		// synchronized keeps two callers on this instance from reading the same value.
		int value = 1 + getVersion();
		getStorage().putInt(VERSION_KEY, value).commit();
		return value;
	}

	private int getVersion()
	{
		return getStorage().getInt(VERSION_KEY, 0);
	}

	private Preferences.PreferencesEditor getStorage()
	{
		return Preferences.getInstance(Core.getContext()).getEditor(REGISTRY_NAME);
	}
}
