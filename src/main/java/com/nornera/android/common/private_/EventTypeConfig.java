package com.nornera.android.common.private_;

/**
 * Settings of one event type: send priority (lower goes first), whether it goes to the realtime
 * pipeline, is sent at once (forced), is sent without consent (critical), and is enabled at all.
 * Unset values read as the defaults: DEFAULT_PRIORITY and false for every flag.
 */
public class EventTypeConfig
{
	public static final int DEFAULT_PRIORITY = 1;

	private final int priority;
	private final boolean realTime;
	private final boolean forced;
	private final boolean enabled;
	private final boolean critical;

	private EventTypeConfig(EventTypeConfigBuilder builder)
	{
		priority = builder.priority != null ? builder.priority : DEFAULT_PRIORITY;
		realTime = builder.realTime != null && builder.realTime;
		forced = builder.forced != null && builder.forced;
		enabled = builder.enabled != null && builder.enabled;
		critical = builder.critical != null && builder.critical;
	}

	public int getPriority()
	{
		return priority;
	}

	public boolean isRealTime()
	{
		return realTime;
	}

	public boolean isForced()
	{
		return forced;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public boolean isCritical()
	{
		return critical;
	}

	public static class EventTypeConfigBuilder
	{
		private Integer priority;
		private Boolean realTime;
		private Boolean forced;
		private Boolean enabled;
		private Boolean critical;

		public EventTypeConfigBuilder setPriority(Integer priority)
		{
			this.priority = priority;
			return this;
		}

		public EventTypeConfigBuilder setRealTime(Boolean realTime)
		{
			this.realTime = realTime;
			return this;
		}

		public EventTypeConfigBuilder setForced(Boolean forced)
		{
			this.forced = forced;
			return this;
		}

		public EventTypeConfigBuilder setEnabled(Boolean enabled)
		{
			this.enabled = enabled;
			return this;
		}

		public EventTypeConfigBuilder setCritical(Boolean critical)
		{
			this.critical = critical;
			return this;
		}

		public EventTypeConfig build()
		{
			return new EventTypeConfig(this);
		}
	}
}
