/*
 * Keeps registration properties in a lazily loaded in-memory map backed by a PropertiesStore and
 * announces each effective change on the EventBus. Reads fill the cache from the store on first
 * use; every write goes through putValue, which updates the cache, saves the whole map and posts a
 * RegistrationPropertiesChangedEvent only when the contents differ from before. putValue holds and
 * saves an empty result as null.
 */
package com.nornera.android.common.private_;

import java.io.Serializable;
import java.util.HashMap;

public class PropertiesImpl implements Properties
{
	private EventBus eventBus;
	private PropertiesStore store;
	/**
	 * Null means not loaded yet or empty; when the store also returns null the cache stays null
	 * and the next access asks the store again.
	 */
	HashMap<String, Serializable> cache;

	public PropertiesImpl(EventBus eventBus, PropertiesStore store)
	{
		this.eventBus = eventBus;
		this.store = store;
	}

	@Override
	public void setString(String key, String value)
	{
		putValue(key, value);
	}

	@Override
	public void setBoolean(String key, boolean value)
	{
		putValue(key, value);
	}

	@Override
	public void setMap(String key, HashMap<String, Serializable> value)
	{
		putValue(key, value);
	}

	@Override
	public void removeProperty(String key)
	{
		// Removal is a put of null, which putValue handles by deleting the key.
		putValue(key, null);
	}

	@Override
	public String getString(String key)
	{
		String result = null;
		Serializable value = getValue(key);

		if(value instanceof String)
		{
			result = (String) value;
		}

		return result;
	}

	@Override
	public Boolean getBoolean(String key)
	{
		Boolean result = null;
		Serializable value = getValue(key);

		if(value instanceof Boolean)
		{
			result = (Boolean) value;
		}

		return result;
	}

	@Override
	public HashMap<String, Serializable> getMap(String key)
	{
		HashMap<String, Serializable> result = null;
		Serializable value = getValue(key);

		if(value instanceof HashMap<?, ?>)
		{
			//noinspection unchecked
			result = (HashMap<String, Serializable>) value;
		}

		return result;
	}

	@Override public synchronized HashMap<String, Serializable> getAllProperties()
	{
		if(cache == null)
		{
			cache = store.getProperties();
		}
		// Callers get a copy, so changing it leaves the cache alone; null when no properties
		// exist.
		return cache != null ? new HashMap<>(cache) : null;
	}

	@Override
	public synchronized HashMap<String, Serializable> getProperties(String... keys)
	{
		HashMap<String, Serializable> result = new HashMap<>();

		for(String key : keys)
		{
			Serializable value = getValue(key);
			// Keys without a value are left out, so the result may hold fewer entries than keys
			// asked for, and it is empty, never null.
			if(value != null)
			{
				result.put(key, value);
			}
		}

		return result;
	}

	private synchronized Serializable getValue(String key)
	{
		if(cache == null)
		{
			cache = store.getProperties();
		}
		return cache != null ? cache.get(key) : null;
	}

	// Stores or removes the value, persists the result and posts an event when the properties changed.
	private synchronized void putValue(String key, Serializable value)
	{
		HashMap<String, Serializable> old = null;

		if(cache == null)
		{
			cache = store.getProperties();
			if(cache == null)
			{
				cache = new HashMap<>();
			}
			else
			{
				old = new HashMap<>(cache);
			}
		}
		else
		{
			old = new HashMap<>(cache);
		}

		if(value == null)
		{
			cache.remove(key);
		}
		else
		{
			cache.put(key, value);
		}

		if(cache.isEmpty())
		{
			cache = null;
		}

		store.saveProperties(cache);

		// Example: with cache {a=x}, removeProperty("a") empties the map, so cache becomes null
		// and the stored entry is removed; old was {a=x}, so an event with null properties is
		// posted. Setting a key to the value it already holds leaves cache equal to old and posts
		// nothing.
		if(!(cache != null ? cache.equals(old) : old == null))
		{
			final HashMap<String, Serializable> newProperties = cache != null ?
			                                                    new HashMap<>(cache) : null;
			eventBus.post(new RegistrationPropertiesChangedEvent(newProperties));
		}
	}
}
