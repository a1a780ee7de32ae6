/*
 * Builds the request_performed_event payload from the map RequestMapper makes of the request held
 * by a RequestRecord.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.RequestMapper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RequestPerformedEvent extends CommonEventsBase
{

	/* Attributes */
	private RequestRecord requestRecord;

	/* Constructor */
	private RequestPerformedEvent(Builder builder)
	{
		super(builder);
		this.requestRecord = builder.requestRecord;
	}

	/* Builder */
	public static class Builder extends BaseEvent.Builder
	{
		/* Attributes */
		private RequestRecord requestRecord;

		/* Public Methods */
		public Builder setRequestRecord(RequestRecord requestRecord)
		{
			this.requestRecord = requestRecord;
			return this;
		}

		public RequestPerformedEvent build()
		{
			return new RequestPerformedEvent(this);
		}

		public Builder asBuilder()
		{
			return this;
		}

		@Override
		public Object self()
		{
			return asBuilder();
		}

	}

	@Override
	protected Map<String, Serializable> buildProperties()
	{
		// The mapped values are copied into a new HashMap, which BaseEvent.build then fills with
		// the common fields. requestRecord must be set on the builder, since it is read here
		// without a check.
		return new HashMap<>(RequestMapper.toMap(requestRecord.getRequest()));
	}

	@Override
	protected String getEventType()
	{
		return "request_performed_event";
	}

}
