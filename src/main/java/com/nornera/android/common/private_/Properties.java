/*
 * Key-value contract for registration properties holding Serializable values, with typed setters
 * and getters, removal by key and bulk reads of all or selected keys.
 */
package com.nornera.android.common.private_;

import java.io.Serializable;
import java.util.HashMap;

public interface Properties
{
	void setString(String key, String value);

	void setMap(String key, HashMap<String, Serializable> value);

	void setBoolean(String key, boolean value);

	void removeProperty(String key);

	String getString(String key);

	Boolean getBoolean(String key);

	HashMap<String, Serializable> getMap(String key);

	HashMap<String, Serializable> getAllProperties();

	HashMap<String, Serializable> getProperties(String... keys);
}
