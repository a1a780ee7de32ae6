/*
 * Carries the property map produced by a PropertiesImpl change; a null map means every property
 * was removed.
 */
package com.nornera.android.common.private_;

import java.io.Serializable;
import java.util.HashMap;

public class RegistrationPropertiesChangedEvent implements Event
{
	private HashMap<String, Serializable> properties;

	public RegistrationPropertiesChangedEvent(HashMap<String, Serializable> properties)
	{
		this.properties = properties;
	}

	public HashMap<String, Serializable> getProperties()
	{
		return properties;
	}

	@Override
	public boolean equals(Object o)
	{
		if(this == o)
		{
			return true;
		}
		if(o == null || getClass() != o.getClass())
		{
			return false;
		}

		RegistrationPropertiesChangedEvent that = (RegistrationPropertiesChangedEvent) o;

		// Null-safe map equality: two events match when both maps hold the same entries or both
		// are null.
		return properties != null ?
		       properties.equals(that.properties) :
		       that.properties == null;

	}

	@Override
	public int hashCode()
	{
		// Zero for a null map, consistent with equals treating two null maps as equal.
		return properties != null ? properties.hashCode() : 0;
	}

	@Override
	public String toString()
	{
		return "RegistrationPropertiesChangedEvent{" +
		        "properties=" + properties +
		        '}';
	}
}
