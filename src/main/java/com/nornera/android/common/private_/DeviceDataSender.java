/*
 * Sends a map of device data as one event through an EventSender, only when a UserRequestProvider
 * reports consent. send() stamps the event with the provider's request params and the
 * TimeProvider's current time. The nested DeviceInfoEvent copies the map as its properties and
 * names its type. The boolean result tells the caller whether anything was sent, and the callback
 * reports how the send ended.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.TimeProvider;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a device data snapshot right away as a "device_info_event", only while consent is given.
 */
public class DeviceDataSender
{
	private final EventSender sink;
	private final UserRequestProvider requestPolicy;
	private final TimeProvider requestSource;

	private DeviceDataSender(Builder builder)
	{
		sink = builder.sink;
		requestPolicy = builder.requestPolicy;
		requestSource = builder.requestSource;
	}

	/**
	 * Returns false, without sending, when there is no consent.
	 */
	public boolean send(Map<String, Serializable> data, SendCallback callback)
	{
		if (!requestPolicy.hasConsent())
		{
			// Nothing reaches the sink and the callback is never called on this path;
			// DeviceDataScheduler cancels its retry when it gets false.
			return false;
		}
		DeviceInfoEvent.Builder builder = new DeviceInfoEvent.Builder()
				.setRequestParams(requestPolicy.getParams())
				.setTimestamp(requestSource.currentTimeMillis());
		sink.sendEvent(new DeviceInfoEvent(builder, data).build(), callback);
		return true;
	}

	private static class DeviceInfoEvent extends CommonEventsBase
	{
		private final Map<String, Serializable> data;

		DeviceInfoEvent(Builder builder, Map<String, Serializable> data)
		{
			super(builder);
			this.data = data;
		}

		@Override
		protected Map<String, Serializable> buildProperties()
		{
			// A new map each time, so later changes to the caller's map do not alter the event's
			// properties.
			return new HashMap<>(data);
		}

		@Override
		protected String getEventType()
		{
			return SdkKeys.EventTypeKeys.DEVICE_INFO_EVENT;
		}

		static class Builder extends BaseEvent.Builder<Builder>
		{
			@Override
			public Builder self()
			{
				// Returning this lets the setters of the generic base builder chain with this
				// concrete type.
				return this;
			}
		}
	}

	public static class Builder
	{
		private EventSender sink;
		private UserRequestProvider requestPolicy;
		private TimeProvider requestSource;

		public Builder setSink(EventSender sink)
		{
			this.sink = sink;
			return this;
		}

		public Builder setRequestPolicy(UserRequestProvider requestPolicy)
		{
			this.requestPolicy = requestPolicy;
			return this;
		}

		public Builder setRequestSource(TimeProvider requestSource)
		{
			this.requestSource = requestSource;
			return this;
		}

		public DeviceDataSender build()
		{
			return new DeviceDataSender(this);
		}
	}
}
