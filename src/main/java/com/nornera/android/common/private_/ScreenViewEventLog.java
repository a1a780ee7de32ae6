/*
 * Builds the screen_view_event payload: the user session id, plus the screen name and its start
 * and end times.
 */
package com.nornera.android.common.private_;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ScreenViewEventLog extends CommonEventsBase
{

	/* Attributes */
	private ScreenViewEvent screenViewEvent;

	/* Constructor */
	private ScreenViewEventLog(Builder builder)
	{
		super(builder);
		this.screenViewEvent = builder.screenViewEvent;
	}

	/* Builder */
	public static class Builder extends BaseEvent.Builder
	{

		/* Attributes */
		private ScreenViewEvent screenViewEvent;

		/* Public Methods */
		public Builder setScreenViewEvent(ScreenViewEvent screenViewEvent)
		{
			this.screenViewEvent = screenViewEvent;
			return this;
		}

		public ScreenViewEventLog build()
		{
			return new ScreenViewEventLog(this);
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
		// getUserSession() and getScreenSession() are used without checks, so screenViewEvent and
		// both sessions must be non-null when build() runs.
		properties.put("user_session_id", screenViewEvent.getUserSession().getSessionId());
		properties.put("screen_name", screenViewEvent.getScreenSession().getScreenName());
		// start_time and end_time are stored as the screen session returns them; nothing is
		// converted here.
		properties.put("start_time", screenViewEvent.getScreenSession().getStartTime());
		properties.put("end_time", screenViewEvent.getScreenSession().getEndTime());

		return properties;
	}

	@Override
	protected String getEventType()
	{
		return "screen_view_event";
	}
}
