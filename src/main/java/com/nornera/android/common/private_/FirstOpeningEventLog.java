/*
 * Builds the first_opening_event payload, which has no fields of its own.
 */
package com.nornera.android.common.private_;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FirstOpeningEventLog extends CommonEventsBase
{

	/* Constructor */
	private FirstOpeningEventLog(FirstOpeningEventLog.Builder builder)
	{
		super(builder);
	}

	/* Builder */
	public static class Builder extends BaseEvent.Builder
	{
		public Builder asBuilder()
		{
			return this;
		}

		@Override
		public Object self()
		{
			return asBuilder();
		}

		public FirstOpeningEventLog build()
		{
			return new FirstOpeningEventLog(this);
		}
	}

	@Override
	protected Map<String, Serializable> buildProperties()
	{
		// Returns a new mutable map because BaseEvent.build puts the common fields into it. The
		// event ends up holding only those fields.
		return new HashMap<>();
	}

	@Override
	protected String getEventType()
	{
		return "first_opening_event";
	}

}
