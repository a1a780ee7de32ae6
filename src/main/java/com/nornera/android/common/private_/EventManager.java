package com.nornera.android.common.private_;

import com.nornera.android.common.core.CommonModules;

import java.util.Arrays;
import java.util.List;

/**
 * Turns the common events posted on the bus into analytics records and posts each record as an
 * AnalyticsEvent, which AnalyticsManager stores or sends. Events the builder has no record type
 * for are dropped.
 */
public class EventManager implements Lifecycle
{
  private static final String tag = EventManager.class.getSimpleName();

  private static final List<Class<? extends Event>> eventTypes = Arrays.<Class<? extends Event>>asList(
      CustomEvent.class, DependenciesInfo.class, GeneralData.class, FirstOpeningEvent.class,
      PrivacyEvent.class, RequestRecord.class, StreamEvent.class, ScreenViewEvent.class,
      DiagnosticsEvent.class, StorageOperationData.class, UserSessionEvent.class);

  private final EventBus eventBus;

  private final RequestBuilder requestBuilder;

  private final Subscription<Event> subscription;

  public EventManager(EventBus eventBus, RequestBuilder requestBuilder)
  {
    this.eventBus = eventBus;
    this.requestBuilder = requestBuilder;
    this.subscription = new Subscription<>(CommonModules.EVENTS_MODULE, tag, new EventListener<Event>()
    {
      @Override
      public void onEvent(Event event)
      {
        AnalyticsEvent record = EventManager.this.requestBuilder.buildRequest(event);
        if (record != null)
        {
          EventManager.this.eventBus.post(record);
        }
      }
    });
  }

  @Override
  public void resume()
  {
    for (Class<? extends Event> type : eventTypes)
    {
      eventBus.subscribe(type, subscription);
    }
  }

  @Override
  public void pause()
  {
    for (Class<? extends Event> type : eventTypes)
    {
      eventBus.unsubscribe(type, subscription);
    }
  }
}
