/*
 * Builds the user_session_event payload: the session id and its start and end times from a
 * UserSessionEvent.
 */
package com.nornera.android.common.private_;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UserSessionEventLog extends CommonEventsBase
{

	/* Attributes */
	private UserSessionEvent userSessionEvent;

	/* Constructor */
	private UserSessionEventLog(Builder builder)
	{
		super(builder);
		this.userSessionEvent = builder.userSessionEvent;
	}

	/* Builder */
	public static class Builder extends BaseEvent.Builder
	{

		/* Attributes */
		private UserSessionEvent userSessionEvent;

		/* Public Methods */
		public Builder setUserSessionEvent(UserSessionEvent userSessionEvent)
		{
			this.userSessionEvent = userSessionEvent;
			return this;
		}

		public UserSessionEventLog build()
		{
			return new UserSessionEventLog(this);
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
		Map<String, Serializable> properties = new HashMap<>();
		// getUserSession() is called once per key without a null check, so userSessionEvent and
		// its session must be non-null when build() runs.
		properties.put("user_session_id", userSessionEvent.getUserSession().getSessionId());
		properties.put("session_start_time", userSessionEvent.getUserSession().getStartTime());
		properties.put("session_end_time", userSessionEvent.getUserSession().getEndTime());

		return properties;
	}

	@Override
	protected String getEventType()
	{
		return "user_session_event";
	}

}
