/*
 * Builds the custom_event payload from a CustomEvent: its event name and, when present, a copy of
 * its custom properties. BaseEvent.build then adds the common fields.
 */
package com.nornera.android.common.private_;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CustomEventLog extends CommonEventsBase
{

	/* Attributes */
	private CustomEvent customEvent;

	/* Constructor */
	private CustomEventLog(CustomEventLog.Builder builder)
	{
		super(builder);
		this.customEvent = builder.customEvent;
	}

	/* Builder */
	public static class Builder extends BaseEvent.Builder
	{
		/* Attributes */
		private CustomEvent customEvent;

		/* Public Methods */
		@Override
		public Object self()
		{
			// Returns the builder itself, typed as Object because Builder extends the raw base
			// type; callers cast it back.
			return asBuilder();
		}

		public Builder setCustomEvent(CustomEvent customEvent)
		{
			this.customEvent = customEvent;
			return this;
		}

		public CustomEventLog build()
		{
			return new CustomEventLog(this);
		}

		public Builder asBuilder()
		{
			return this;
		}
	}

	/* Abstract Methods */
	@Override
	protected Map<String, Serializable> buildProperties()
	{
		Map<String, Serializable> properties = new HashMap<>();
		// event_name is always written, even if the getter returns null, since HashMap accepts
		// null values.
		properties.put("event_name", customEvent.getEventName());

		Map customProperties = customEvent.getCustomProperties();
		// A null or empty map leaves custom_properties out. Otherwise the map is copied into a new
		// HashMap, so later changes to the event's map do not alter this payload.
		if (customProperties != null && customProperties.size() != 0)
		{
			properties.put("custom_properties", new HashMap(customProperties));
		}

		return properties;
	}

	@Override
	protected String getEventType()
	{
		return "custom_event";
	}
}
