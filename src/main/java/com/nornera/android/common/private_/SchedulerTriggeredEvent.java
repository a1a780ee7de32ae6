/*
 * Builds the scheduler_triggered_event payload from a StreamEvent, adding the device manufacturer
 * and model from the builder's request params.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.TimeFormatter;
import com.nornera.android.core.util.MapUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SchedulerTriggeredEvent extends CommonEventsBase
{

	/* Attributes */
	private StreamEvent streamEvent;

	/* Constructor */
	private SchedulerTriggeredEvent(Builder builder)
	{
		super(builder);
		this.streamEvent = builder.streamEvent;
	}

	/* Builder */
	public static class Builder extends BaseEvent.Builder
	{

		/* Attributes */
		private StreamEvent streamEvent;

		/* Public Methods */
		public Builder setStreamEvent(StreamEvent streamEvent)
		{
			this.streamEvent = streamEvent;
			return this;
		}

		public SchedulerTriggeredEvent build()
		{
			return new SchedulerTriggeredEvent(this);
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

	/* Abstract Methods */
	@Override
	protected Map<String, Serializable> buildProperties()
	{
		// The map is declared raw, so the puts below are not checked against Serializable at
		// compile time.
		Map properties = new HashMap<>();
		// action_triggered and triggering_hour are always written. triggering_hour is the event's
		// hour passed through TimeFormatter.format.
		properties.put("action_triggered", streamEvent.getAction());
		properties.put("triggering_hour", TimeFormatter.format(streamEvent.getHour()));

		// The remaining keys go through MapUtils.putIfNotNull. The last two read from
		// requestParams, the same params BaseEvent uses for the common fields.
		MapUtils.putIfNotNull(properties, "trigger_type", streamEvent.getTriggerType());
		MapUtils.putIfNotNull(properties, "original_ts", streamEvent.getOriginalTs());
		MapUtils.putIfNotNull(properties, "trigger_diff", streamEvent.getTriggerDiff());
		MapUtils.putIfNotNull(properties, "android_standby_bucket", streamEvent.getStandbyBucket());
		MapUtils.putIfNotNull(properties, "manufacturer", requestParams.getManufacturer());
		MapUtils.putIfNotNull(properties, "model", requestParams.getModel());

		return properties;
	}

	@Override
	protected String getEventType()
	{
		return "scheduler_triggered_event";
	}
}
