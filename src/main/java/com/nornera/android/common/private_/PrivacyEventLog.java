/*
 * Builds the privacy_event payload by wrapping a PrivacyEvent in a PrivacyConsentModel and copying
 * the model's map.
 */
package com.nornera.android.common.private_;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PrivacyEventLog extends CommonEventsBase
{

	/* Attributes */
	private PrivacyEvent privacyEvent;

	/* Constructor */
	private PrivacyEventLog(PrivacyEventLog.Builder builder)
	{
		super(builder);
		this.privacyEvent = builder.privacyEvent;
	}

	/* Builder */
	public static class Builder extends BaseEvent.Builder
	{

		/* Attributes */
		private PrivacyEvent privacyEvent;

		public Builder setPrivacyEvent(PrivacyEvent privacyEvent)
		{
			this.privacyEvent = privacyEvent;
			return this;
		}

		public PrivacyEventLog build()
		{
			return new PrivacyEventLog(this);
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
		// privacyEvent must be set on the builder. A new model is created on every build.
		PrivacyConsentModel privacyConsent = new PrivacyConsentModel(privacyEvent);
		// The map is copied into a HashMap, so BaseEvent.build can add the common fields to it.
		return new HashMap<>(privacyConsent.toMap());
	}

	/* Protected Methods */
	@Override
	protected String getEventType()
	{
		return "privacy_event";
	}

}
