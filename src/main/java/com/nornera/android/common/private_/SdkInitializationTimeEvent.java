/*
 * Builds the sdk_initialization_time_event payload from three values of a DiagnosticsEvent.
 */
package com.nornera.android.common.private_;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SdkInitializationTimeEvent extends CommonEventsBase
{

	/* Attributes */
	private DiagnosticsEvent diagnosticsEvent;

	/* Constructor */
	public SdkInitializationTimeEvent(Builder builder)
	{
		super(builder);
		this.diagnosticsEvent = builder.diagnosticsEvent;
	}

	/* Builder */
	public static class Builder extends BaseEvent.Builder
	{
		/* Attributes */
		private DiagnosticsEvent diagnosticsEvent;

		/* Public Methods */
		public Builder setDiagnosticsEvent(DiagnosticsEvent diagnosticsEvent)
		{
			this.diagnosticsEvent = diagnosticsEvent;
			return this;
		}

		public SdkInitializationTimeEvent build()
		{
			return new SdkInitializationTimeEvent(this);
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
		Map<String, Serializable> properties = new HashMap<>();
		// Each value is put as returned, with no null check on diagnosticsEvent, so the builder
		// must set it.
		properties.put("sdk_initialization_time", diagnosticsEvent.getSdkInitializationTime());
		properties.put("sdk_main_thread_initialization", diagnosticsEvent.getMainThreadInitialization());
		properties.put("sdk_module", diagnosticsEvent.getSdkModule());

		return properties;
	}

	/* Abstract Methods */
	@Override
	protected String getEventType()
	{
		return "sdk_initialization_time_event";
	}

}
