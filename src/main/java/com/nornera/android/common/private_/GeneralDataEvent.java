/*
 * Builds the general_data_event payload from the request parameters held by a GeneralData, mapped
 * through UserRequestData.toMap, minus four keys.
 */
package com.nornera.android.common.private_;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class GeneralDataEvent extends CommonEventsBase
{

	/* Attributes */
	private GeneralData generalData;

	/* Constructor */
	private GeneralDataEvent(GeneralDataEvent.Builder builder)
	{

		super(builder);

		this.generalData = builder.generalData;
	}

	/* Builder */

	public static class Builder extends BaseEvent.Builder
	{

		/* Attributes */
		private GeneralData generalData;

		/* Public Methods */
		@Override
		public Object self()
		{
			return asBuilder();
		}

		public Builder setGeneralData(GeneralData generalData)
		{
			this.generalData = generalData;
			return this;
		}

		public GeneralDataEvent build()
		{
			return new GeneralDataEvent(this);
		}

		public GeneralDataEvent.Builder asBuilder()
		{
			return this;
		}
	}

	/* Overrides */
	@Override
	protected Map<String, Serializable> buildProperties()
	{
		Map<String, Serializable> properties = new HashMap<>();
		// Uses the GeneralData's own params, not the builder's requestParams that BaseEvent reads
		// for the common fields. Copying into a new HashMap keeps the removals below off the map
		// toMap returned.
		properties.putAll(UserRequestData.toMap(generalData.getRequestParams()));

		// Leaves permission and connection data out of this event
		properties.remove("permissions");
		// Removing a key that toMap did not produce does nothing.
		properties.remove("runtime_permissions");
		properties.remove("con");
		properties.remove("mob_con_type");

		return properties;
	}

	@Override
	protected String getEventType()
	{
		return "general_data_event";
	}
}
