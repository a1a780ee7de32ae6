/*
 * Persistence contract that loads and saves the full property map as one unit.
 */
package com.nornera.android.common.private_;

import java.io.Serializable;
import java.util.HashMap;

public interface PropertiesStore
{
	HashMap<String, Serializable> getProperties();

	void saveProperties(HashMap<String, Serializable> properties);
}
