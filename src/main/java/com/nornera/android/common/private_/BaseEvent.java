/*
 * build() assembles the property map in three steps: the subclass's own properties, then common
 * fields that overwrite any key they share, then the addExtraFields hook. Subclass builders chain
 * the setters in Builder, and their build() passes the builder to the constructor, which copies
 * its values. An event object can be built more than once. Each call runs buildProperties again
 * and draws a new event_id.
 */
package com.nornera.android.common.private_;

import com.nornera.android.common.core.CommonSdkConfig;
import com.nornera.android.core.private_.TimeFormatter;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

/**
 * Base for analytics events. Subclasses supply their own properties and event type, and build()
 * adds the common fields before wrapping everything in an AnalyticsEvent.
 */
public abstract class BaseEvent
{

	/* Attributes */
	protected UserRequestParams requestParams;
	/**
	 * Epoch milliseconds. If the builder never sets it, it stays 0, and sdt and event_timestamp
	 * then describe time 0.
	 */
	protected long timestamp;
	protected String name;
	protected Map<String, String> tags;

	/* Constructor */
	protected BaseEvent (Builder builder)
	{
		this.requestParams = builder.requestParams;
		this.timestamp = builder.timestamp;
		this.name = builder.name;
		this.tags = builder.tags;
	}

	/* Abstract Methods */
	protected abstract Map<String, Serializable> buildProperties();

	protected abstract String getEventType();

	protected abstract String getSourceName();

	/* Public Methods */
	public AnalyticsEvent build()
	{
		// The returned map must be mutable, since the common and extra fields are put into it.
		Map<String, Serializable> properties = buildProperties();

		// The common fields go in after the subclass properties and replace any key they share.
		// addExtraFields runs last, so a subclass can override a common field.
		addCommonFields(properties);
		addExtraFields(properties);

		return new AnalyticsEvent.Builder().setProperties(properties)
				.setEventType(getEventType())
				.setSourceName(getSourceName())
				.build();
	}

	/**
	 * Runs the same pipeline as build(), and also passes the immediate flag to the AnalyticsEvent
	 * builder.
	 */
	public AnalyticsEvent build(final boolean immediate)
	{
		Map<String, Serializable> properties = buildProperties();

		addCommonFields(properties);
		addExtraFields(properties);

		return new AnalyticsEvent.Builder().setProperties(properties)
				.setEventType(getEventType())
				.setSourceName(getSourceName())
				.setImmediate(immediate)
				.build();
	}

	/* Protected Methods */
	protected void addExtraFields(Map<String, Serializable> properties)
	{

	}

	/* Private Methods */
	private void addCommonFields(Map<String, Serializable> properties)
	{
		// requestParams is read below without a null check, so the builder must set it before
		// build() runs.
		properties.put("event_type", getEventType());
		properties.put("app_session_id", CommonSdkConfig.APP_SESSION_ID);
		properties.put("sdt", TimeFormatter.format(new Date(timestamp)));
		properties.put("event_timestamp", timestamp);
		properties.put("event_time_zone", requestParams.getTimezone());
		properties.put("sdk_code_version", requestParams.getSdkCodeVersion());
		// The OS version is stored as its String.valueOf form.
		properties.put("os_version", String.valueOf(requestParams.getOsVersion()));
		properties.put("mad_id", requestParams.getMadId());
		// Each build call draws a new random id, so building the same object twice gives two
		// distinct events.
		properties.put("event_id", UUID.randomUUID().toString());
	}

	/* Builder */
	public static abstract class Builder<T>
	{

		/* Attributes */
		private UserRequestParams requestParams;
		private long timestamp;
		private boolean immediate;
		private String name;
		private Map<String, String> tags;

		/* Abstract Methods */
		public abstract T self();

		/* Public Methods */
		public T setRequestParams(UserRequestParams requestParams)
		{
			// Each setter returns self(), so a subclass builder can keep chaining with its own
			// type.
			this.requestParams = requestParams;
			return self();
		}

		public T setTimestamp(long timestamp)
		{
			this.timestamp = timestamp;
			return self();
		}

		public T setName(String name)
		{
			this.name = name;
			return self();
		}

		public T setTags(Map<String, String> tags)
		{
			this.tags = tags;
			return self();
		}
	}

}
