package com.nornera.android.common.private_;

import java.io.Serializable;
import java.util.Map;

/**
 * An analytics record built by BaseEvent.build: its type is the event name, its properties the
 * params, and its source the sdk whose events config applies. Posted on the bus for
 * AnalyticsManager.
 */
public class AnalyticsEvent implements Event
{

	/* Attributes */
	private final Map<String, Serializable> params;
	private final String name;
	private final String sdk;
	/**
	 * Set by BaseEvent.build(true): the outcome of a realtime send of this record is logged.
	 */
	private final boolean immediate;

	/* Constructor */
	private AnalyticsEvent(Builder builder)
	{
		this.params = builder.properties;
		this.name = builder.eventType;
		this.sdk = builder.sourceName;
		this.immediate = builder.immediate;
	}

	/* Getters */
	public String getName()
	{
		return name;
	}

	public Map<String, Serializable> getParams()
	{
		return params;
	}

	public String getSdk()
	{
		return sdk;
	}

	public boolean isLoggingEnabled()
	{
		return immediate;
	}

	/* Builder */
	public static class Builder
	{
		private Map<String, Serializable> properties;
		private String eventType;
		private String sourceName;
		private boolean immediate;

		public Builder setProperties(Map<String, Serializable> properties)
		{
			this.properties = properties;
			return this;
		}

		public Builder setEventType(String eventType)
		{
			this.eventType = eventType;
			return this;
		}

		public Builder setSourceName(String sourceName)
		{
			this.sourceName = sourceName;
			return this;
		}

		public Builder setImmediate(boolean immediate)
		{
			this.immediate = immediate;
			return this;
		}

		public AnalyticsEvent build()
		{
			return new AnalyticsEvent(this);
		}
	}
}
