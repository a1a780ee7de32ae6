/*
 * Event of type registration_event whose properties come from a RegistrationRequest: the
 * registration's ad tracking flag, consent state and properties, plus the request's version.
 */
package com.nornera.android.common.private_;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.nornera.android.core.util.MapUtils;

public class RegistrationEvent extends CommonEventsBase
{
	private RegistrationRequest request;

	public RegistrationEvent(RegistrationEventBuilder builder)
	{
		super(builder);
		// The request is copied from the builder here and dereferenced in buildProperties, so
		// setRequest must be called before build.
		request = builder.request;
	}

	@Override
	protected Map<String, Serializable> buildProperties()
	{
		Registration registration = request.getRegistration();

		Map<String, Serializable> parameters = new HashMap<>();
		MapUtils.put(parameters, "ad_tracking_enabled", registration.isAdTrackingEnabled());
		MapUtils.put(parameters, "consent_state", registration.getConsentState());
		// registration_version comes from the request, not from the Registration itself.
		MapUtils.put(parameters, "registration_version", request.getVersion());
		MapUtils.put(parameters, "properties", registration.getProperties());
		return parameters;
	}

	@Override
	protected String getEventType()
	{
		return "registration_event";
	}

	public static class RegistrationEventBuilder extends BaseEvent.Builder<RegistrationEventBuilder>
	{
		private RegistrationRequest request;

		@Override
		public RegistrationEventBuilder self()
		{
			// Returns the builder itself, so self() and getBuilder() hand back the same
			// instance.
			return getBuilder();
		}

		public RegistrationEventBuilder setRequest(RegistrationRequest request)
		{
			this.request = request;
			return this;
		}

		public RegistrationEvent build()
		{
			return new RegistrationEvent(this);
		}

		public RegistrationEventBuilder getBuilder()
		{
			return this;
		}
	}
}
