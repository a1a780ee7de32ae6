/*
 * buildRequest reads the user params and the current time once. It then picks the builder for the
 * event's runtime type, sets those values and the event, and calls build() twice. Each chain ends
 * in BaseEvent.build, so every result carries the common fields. For example, a CustomEvent goes
 * through CustomEventLog.Builder and yields event_type custom_event plus the common fields. An
 * event that matches no branch yields null.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.TimeProvider;

/**
 * Turns an Event into an AnalyticsEvent using the event class that matches its type.
 */
public class DefaultRequestBuilder implements RequestBuilder
{

	/* Attributes */

	private UserRequestProvider userRequestProvider;
	/**
	 * Source of the event timestamp, read once per buildRequest call.
	 */
	private TimeProvider timeProvider;

	/* Constructor */

	public DefaultRequestBuilder(UserRequestProvider userRequestProvider,
	                              TimeProvider timeProvider)
	{
		this.userRequestProvider = userRequestProvider;
		this.timeProvider = timeProvider;
	}

	@Override
	public AnalyticsEvent buildRequest(Event event)
	{
		// Fetched once for all branches. The privacy branch does not use this value; it makes its
		// own provider call with false.
		UserRequestParams params = userRequestProvider.getParams();
		// Every branch gets this same time value, taken before the event object is built.
		long time = timeProvider.currentTimeMillis();

		AnalyticsEvent record = null;

		// The base builder setters return the raw type, hence the casts
		if (event instanceof CustomEvent)
		{
			// The first build() creates the event object and the second turns it into an
			// AnalyticsEvent. If an event fits several types, the first matching branch wins.
			record = ((CustomEventLog.Builder) ((CustomEventLog.Builder) new CustomEventLog.Builder()
					.setRequestParams(params))
					.setTimestamp(time))
					.setCustomEvent((CustomEvent) event)
					.build().build();
		}
		else if (event instanceof DependenciesInfo)
		{
			record = ((DependenciesInfoEvent.Builder) ((DependenciesInfoEvent.Builder) new DependenciesInfoEvent.Builder()
					.setRequestParams(params))
					.setTimestamp(time))
					.setDependenciesInfo((DependenciesInfo) event)
					.build().build();
		}
		else if (event instanceof GeneralData)
		{
			record = ((GeneralDataEvent.Builder) ((GeneralDataEvent.Builder) new GeneralDataEvent.Builder()
					.setRequestParams(params))
					.setTimestamp(time))
					.setGeneralData((GeneralData) event)
					.build().build();
		}
		else if (event instanceof FirstOpeningEvent)
		{
			// FirstOpeningEvent carries no data of its own, so only params and time are set.
			record = ((FirstOpeningEventLog.Builder) ((FirstOpeningEventLog.Builder) new FirstOpeningEventLog.Builder()
					.setRequestParams(params))
					.setTimestamp(time))
					.build().build();
		}
		else if (event instanceof PrivacyEvent)
		{
			// Uses a separate getParams(false) call instead of params.
			record = ((PrivacyEventLog.Builder) ((PrivacyEventLog.Builder) new PrivacyEventLog.Builder()
					.setRequestParams(userRequestProvider.getParams(false)))
					.setTimestamp(time))
					.setPrivacyEvent((PrivacyEvent) event)
					.build().build();
		}
		else if (event instanceof RequestRecord)
		{
			record = ((RequestPerformedEvent.Builder) ((RequestPerformedEvent.Builder) new RequestPerformedEvent.Builder()
					.setRequestParams(params))
					.setTimestamp(time))
					.setRequestRecord((RequestRecord) event)
					.build().build();
		}
		else if (event instanceof StreamEvent)
		{
			record = ((SchedulerTriggeredEvent.Builder) ((SchedulerTriggeredEvent.Builder) new SchedulerTriggeredEvent.Builder()
					.setRequestParams(params))
					.setTimestamp(time))
					.setStreamEvent((StreamEvent) event)
					.build().build();
		}
		else if (event instanceof ScreenViewEvent)
		{
			record = ((ScreenViewEventLog.Builder) ((ScreenViewEventLog.Builder) new ScreenViewEventLog.Builder()
					.setRequestParams(params))
					.setTimestamp(time))
					.setScreenViewEvent((ScreenViewEvent) event)
					.build().build();
		}
		else if (event instanceof DiagnosticsEvent)
		{
			record = ((SdkInitializationTimeEvent.Builder) ((SdkInitializationTimeEvent.Builder) new SdkInitializationTimeEvent.Builder()
					.setRequestParams(params))
					.setTimestamp(time))
					.setDiagnosticsEvent((DiagnosticsEvent) event)
					.build().build();
		}
		else if (event instanceof StorageOperationData)
		{
			record = ((StorageOperationEvent.Builder) ((StorageOperationEvent.Builder) new StorageOperationEvent.Builder()
					.setRequestParams(params))
					.setTimestamp(time))
					.setStorageOperationData((StorageOperationData) event)
					.build().build();
		}
		else if (event instanceof UserSessionEvent)
		{
			record = ((UserSessionEventLog.Builder) ((UserSessionEventLog.Builder) new UserSessionEventLog.Builder()
					.setRequestParams(params))
					.setTimestamp(time))
					.setUserSessionEvent((UserSessionEvent) event)
					.build().build();
		}

		// Stays null when the event matches no branch. This includes a null event, since
		// instanceof is false for null.
		return record;
	}

}
