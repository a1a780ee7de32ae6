/*
 * Routes analytics events from an event bus into two sending pipelines, one batched and one
 * realtime, each with its own storage, scheduler and config but sharing one network client and
 * session tracker. Incoming events are buffered in pendingEvents until configs exist for as many
 * SDKs as the registry lists, or until the flush timer armed by resume fires; then the buffer is
 * reprocessed. Each processed event is checked against its SDK's config for strictness, consent,
 * priority, realtime routing and whether to send now or store. A consent change deletes stored
 * events of enabled types and refreshes session data. Bus events reach the manager only between
 * start and pause, which subscribe and unsubscribe its three listeners and start and stop both
 * senders.
 */
package com.nornera.android.common.private_;

import android.content.Context;

import com.nornera.android.common.core.CommonModules;
import com.nornera.android.common.core.CommonSdkConfig;
import com.nornera.android.common.core.SdkRegistry;
import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.DatabaseChange;
import com.nornera.android.core.private_.LogStorage;
import com.nornera.android.core.private_.TimeFormatter;
import com.nornera.android.core.private_.DefaultSessionTracker;
import com.nornera.android.core.private_.ErrorCallback;
import com.nornera.android.core.private_.NetworkClient;
import com.nornera.android.core.private_.NetworkRequest;
import com.nornera.android.core.private_.DataStore;
import com.nornera.android.core.private_.RequestError;
import com.nornera.android.core.private_.RequestFactory;
import com.nornera.android.core.private_.RequestListener;
import com.nornera.android.core.private_.RequestQueue;
import com.nornera.android.core.private_.RequestPolicy;
import com.nornera.android.core.private_.SessionTracker;
import com.nornera.android.core.private_.StoredRequest;
import com.nornera.android.core.private_.TimeProvider;
import com.nornera.android.core.util.TimeoutCallback;
import com.nornera.android.core.util.DelayedTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * AnalyticsManager class handles the state of data collected by analytics into
 * batches that are sent using a Scheduler.
 */
public class AnalyticsManager implements EventSender, Thread.UncaughtExceptionHandler
{
  /**
   * Key used for the bus stream and for every task this class posts; logTag below is used only for
   * exception logging.
   */
  private static final String tag = AnalyticsManager.class.getSimpleName();
  private static final String logTag = LogFactory.getTag(AnalyticsManager.class);

  /**
   * If not every SDK config has arrived 10 seconds after resume, the timer marks the manager ready
   * and flushes anyway.
   */
  private static final long flushTimeoutMs = TimeUnit.SECONDS.toMillis(10);

  /**
   * Events received before configs are complete; only the bus listener adds to it and only
   * flushPendingEvents empties it.
   */
  private List<AnalyticsEvent> pendingEvents;

  private ExceptionLogger logger;
  private TimeProvider clock;
  private DataStore storage;
  private EventBus eventBus;
  private ConsentManager networkMonitor;
  private UserRequestProvider deviceInfoProvider;

  /**
   * Used for events whose config marks them realtime and for direct sendEvent calls; initSenders
   * builds it from the ads config and the realtime scheduler.
   */
  EventsSender realtimeSender;
  /**
   * Used for all other processed events; initSenders builds it from the location config and the
   * main scheduler.
   */
  EventsSender batchSender;

  /**
   * Shared by both API clients; populateSessionData refills it at construction and on each consent
   * change.
   */
  SessionTracker sessionTracker;
  RequestFactory eventFactory;

  Subscription<AnalyticsEvent> eventSubscriber;
  Subscription<PrivacyConsentChangedEvent> sessionSubscriber;
  Subscription<EventsConfigEvent> configSubscriber;

  /**
   * Set to true only by the flush timer; until then, whether an event is queued depends on
   * comparing the config count with the registry.
   */
  private boolean ready;
  private DelayedTask flushTimer;
  private RequestListener dispatchListener;
  private RequestQueue requestQueue;
  private ErrorCallback reporter;
  /**
   * Event names grouped by ascending configured priority value; rebuilt on every putConfig, and an
   * event's request priority is its group index here.
   */
  private List<List<String>> priorityGroups;
  /**
   * Configs keyed by SDK name; the "common" key is seeded from the location config in the
   * constructor, so the map is never empty once built.
   */
  private Map<String, EventsConfig> configs;

  private AnalyticsManager(AnalyticsManagerBuilder builder)
  {
    this.logger = builder.logger;
    this.clock = builder.clock;
    this.storage = builder.storage;
    this.eventBus = builder.eventBus;
    this.networkMonitor = builder.networkMonitor;
    this.deviceInfoProvider = builder.deviceInfoProvider;

    this.eventFactory = new RequestFactory();

    this.ready = false;
    this.flushTimer = new DelayedTask(eventBus.getStreamFor(tag), new TimeoutCallback()
    {
      @Override
      public void onTimeout()
      {
        // Wrapping this in a try/Catch since exceptions thrown in the
        // Handler's callback are not properly handled
        try
        {
          // Setting ready first makes later bus events go straight to processEvent even if some
          // SDK config never arrives.
          ready = true;
          flushPendingEvents();
        } catch (Throwable t)
        {
          logger.logException(logTag, t, CommonModules.EVENTS_MODULE);
        }
      }
    });

    this.pendingEvents = new ArrayList<AnalyticsEvent>();

    // Wraps each network request in a RequestRecord and reposts it on the bus; handed to the
    // shared NetworkClient and exposed through getEventListener.
    this.dispatchListener = new RequestListener()
    {
      @Override
      public void onRequest(Context context, NetworkRequest event)
      {
        RequestRecord event1 = new RequestRecord(event);
        eventBus.post(event1);
      }
    };

    this.requestQueue = new RequestQueue();
    // Error callback for the shared NetworkClient, reporting request errors under the events
    // module with this class's log tag.
    this.reporter = new RequestErrorHandler(logger, CommonModules.EVENTS_MODULE,
      logTag);

    this.eventSubscriber = new Subscription<AnalyticsEvent>(CommonModules.EVENTS_MODULE, tag, new EventListener<AnalyticsEvent>()
    {
      @Override
      public void onEvent(AnalyticsEvent event)
      {
        // Queue while the config count differs from the registry count and the timer has not
        // fired. Example: with three registered SDK names and two config entries, the event is
        // queued; once a third entry arrives, later events are processed at once.
        if (configs.size() != SdkRegistry.getInstance().getSdkNames().size()
            && !ready)
        {
          pendingEvents.add(event);
        } else
        {
          processEvent(event);
        }
      }
    });

    this.sessionSubscriber = new Subscription<PrivacyConsentChangedEvent>(
      CommonModules.EVENTS_MODULE, tag, new EventListener<PrivacyConsentChangedEvent>()
    {
      @Override
      public void onEvent(PrivacyConsentChangedEvent event)
      {
        // When consent is withdrawn, stored events of enabled types are deleted from both senders
        // before session data is refreshed; on grant, only the refresh runs.
        if (!event.getHasPrivacyConsent())
        {
          updateSenders();
        }
        populateSessionData(sessionTracker);
      }
    });

    this.configSubscriber = new Subscription<EventsConfigEvent>(
      CommonModules.EVENTS_MODULE, tag, new EventListener<EventsConfigEvent>()
    {
      @Override
      public void onEvent(EventsConfigEvent config)
      {
        putConfig(config.getSdk(), config.getEventsConfig());

        // When the counts match and the timer has not fired, the timer is cancelled and the queue
        // drained early. ready stays false here, so if the map size later differs from the
        // registry count again before a timer fires, new events are queued again.
        if (configs.size() == SdkRegistry.getInstance().getSdkNames().size()
            && !ready)
        {
          flushTimer.cancel();
          flushPendingEvents();
        }
      }
    });

    // Both collections must exist before putConfig, which writes configs and rebuilds
    // priorityGroups from it; the listeners above read them only when bus events arrive.
    priorityGroups = new ArrayList<List<String>>();
    configs = new HashMap<String, EventsConfig>();
    putConfig("common", builder.config.getLocationConfig());

    // Runs last so priorityGroups already reflects the common config when it is handed to both
    // storages.
    initSenders(builder);
  }

  @Override
  public void start()
  {
    // Listeners receive bus events only from here until pause; processEvent and sendEvent
    // themselves do not depend on these subscriptions.
    eventBus.subscribe(AnalyticsEvent.class, eventSubscriber);
    eventBus.subscribe(PrivacyConsentChangedEvent.class, sessionSubscriber);
    eventBus.subscribe(EventsConfigEvent.class, configSubscriber);
    batchSender.start();
    realtimeSender.start();
  }

  @Override
  public synchronized void resume()
  {
    // With the events module disabled, neither the flush timer nor the consent cleanup is
    // scheduled.
    if (!CommonModules.EVENTS_MODULE.isEnabled())
    {
      return;
    }

    eventBus.execute(tag, CommonModules.EVENTS_MODULE, new Runnable()
    {
      @Override
      public void run()
      {
        // timeout flush pending if necessary in case of missed config
        // update
        flushTimer.schedule(AnalyticsManager.flushTimeoutMs);

        // if network consent is not granted by the user, we need to remove the
        // events in db because they won't be flushed
        if (!networkMonitor.isGranted())
        {
          updateSenders();
        }
      }
    });
  }

  @Override
  public void pause()
  {
    eventBus.unsubscribe(AnalyticsEvent.class, eventSubscriber);
    eventBus.unsubscribe(PrivacyConsentChangedEvent.class, sessionSubscriber);
    eventBus.unsubscribe(EventsConfigEvent.class, configSubscriber);
    // The senders' stop() clears the scheduler callback and stops the scheduler. No further
    // batch flush runs after this.
    batchSender.stop();
    realtimeSender.stop();
  }

  /**
   * Sends the event right away through the realtime sender, regardless of
   * network consent.
   *
   * @param event          event
   * @param sendCallback   listener for send success and errors
   */
  @Override
  public void sendEvent(final AnalyticsEvent event, final SendCallback sendCallback)
  {
    // Posted under the SDK module key, unlike processEvent, and without its enabled check.
    eventBus.execute(tag, CommonModules.SDK_MODULE, new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          // Direct sends bypass the SDK config: the timestamp is always the current time and the
          // priority is fixed at 1 instead of coming from priorityGroups.
          StoredRequest request = eventFactory.create(clock.currentTimeMillis(),
            event.getParams(), event.getName(), 1);
          // The wrapper only adds null checks, so a missing sendCallback never throws from inside
          // the sender's callbacks.
          SendOptions options = new SendOptions.Builder()
          .setIgnoreConsent(true)
          .setCallback(new SendCallback()
          {
            @Override
            public void onSuccess()
            {
              if (sendCallback != null)
              {
                sendCallback.onSuccess();
              }
            }

            @Override
            public void onFailure(RequestError loomError)
            {
              if (sendCallback != null)
              {
                sendCallback.onFailure(loomError);
              }
            }
          }).build();
          realtimeSender.sendEvent(request, options);
        } catch (Throwable t)
        {
          // Any exception while building or sending becomes a failure callback; logging happens
          // only for errors RequestError.shouldReport accepts.
          if (sendCallback != null)
          {
            sendCallback.onFailure(new RequestError(t));
          }

          if (RequestError.shouldReport(t))
          {
            logger.logException(logTag, t, CommonModules.EVENTS_MODULE);
          }
        }
      }
    });
  }

  /**
   * Process event by sending or storing it according to the config of its sdk.
   *
   * @param event Event object that will be processed
   */
  void processEvent(final AnalyticsEvent event)
  {
    // Checked before posting, so with the module disabled the event is dropped, including pending
    // events reprocessed by flushPendingEvents.
    if (!CommonModules.EVENTS_MODULE.isEnabled())
    {
      return;
    }

    eventBus.execute(tag, CommonModules.EVENTS_MODULE, new Runnable()
    {
      @Override
      public void run()
      {
        final String eventName = event.getName();

        // An SDK without a stored config gets a fresh default EventsConfig, whose rules then
        // decide the checks below.
        EventsConfig config = getConfigFor(event.getSdk());

        // in strict mode, skip events missing from the config
        if (config.isStrict() && !config.isConfigured(eventName))
        {
          return;
        }

        // saveNow picks sendRequest's immediate send; transmitAnyway both bypasses the consent
        // check below and is passed on as the ignore-consent option.
        boolean saveNow = config.shouldSendNow(eventName);
        boolean transmitAnyway = config.ignoresConsent(eventName);

        boolean isRealtime = config.isRealtime(eventName);

        // without network consent, continue only if the event ignores it
        if (!networkMonitor.isGranted() && !transmitAnyway)
        {
          return;
        }

        // Check in the params the event timestamp
        Long timeStamp = (Long) event.getParams().get("event_timestamp");

        if (timeStamp == null)
        {
          // fall back to the current time
          timeStamp = clock.currentTimeMillis();
        }

        // Priority is the index of the event's group, so events in groups with lower priority
        // values get lower numbers.
        StoredRequest request = eventFactory.create(timeStamp,
          event.getParams(), eventName, indexOfPriority(eventName));

        if (isRealtime)
        {
          // Only realtime sends get a callback, which writes to the developer log when the event
          // enables logging; batched sends pass null.
          sendRequest(realtimeSender, request, saveNow, transmitAnyway, new SendCallback()
          {
            @Override
            public void onSuccess()
            {
              if (event.isLoggingEnabled())
              {
                DevLogger.i("Event sent: " + eventName);
              }
            }

            @Override
            public void onFailure(RequestError loomError)
            {
              if (event.isLoggingEnabled())
              {
                DevLogger.w("Failed to send event: " + eventName);
              }
            }
          });
        } else
        {
          sendRequest(batchSender, request, saveNow, transmitAnyway, null);
        }
      }
    });
  }

  /**
   * Both paths set save-on-failure, so a failed immediate send is stored by the sender; with
   * saveNow false the request goes straight into the sender's storage for a later batch flush.
   */
  private void sendRequest(EventsSender sender, StoredRequest request,
                           boolean saveNow, boolean transmitAnyway, final SendCallback callback)
  {
    SendOptions options = new SendOptions.Builder()
      .setIgnoreConsent(transmitAnyway)
      .setSaveOnFailure(true)
      .setCallback(callback).build();

    if (saveNow)
    {
      sender.sendEvent(request, options);
    } else
    {
      sender.saveEvent(request, options);
    }
  }

  /**
   * Deletes the stored events of enabled event types from both senders.
   */
  private void updateSenders()
  {
    // Each call builds its own list from the same configs.
    batchSender.deleteEvents(getEnabledEventNames());
    realtimeSender.deleteEvents(getEnabledEventNames());
  }

  /**
   * Flushes the senders and reprocesses the events queued before all configs
   * were received.
   */
  private void flushPendingEvents()
  {
    // Both senders schedule a batch flush before the queued events are reprocessed; each
    // reprocessed event is posted back onto the bus.
    flushSenders();

    // reprocess pending events
    for (AnalyticsEvent event : pendingEvents)
    {
      processEvent(event);
    }

    // Clearing after the loop keeps the list unchanged while it is iterated.
    pendingEvents.clear();
  }

  /**
   * Method used to prioritize the events based on the configuration
   *
   * @param eventName name of the event previously processed
   * @return the index of the group in which the eventName should be
   */
  private int indexOfPriority(String eventName)
  {
    // The first group holding the name wins, so a name present in several SDK configs takes its
    // lowest priority value. Example: groups [[b], [a, c]] give 0 for "b", 1 for "c" and
    // Integer.MAX_VALUE for an unlisted "d".
    for (int i = 0; i < priorityGroups.size(); i++)
    {
      if (priorityGroups.get(i).contains(eventName))
      {
        return i;
      }
    }

    return Integer.MAX_VALUE;
  }

  private EventsConfig getConfigFor(String sdk)
  {
    return configs.containsKey(sdk) ? configs.get(sdk)
      : new EventsConfig();
  }

  /**
   * Collects the keys of every enabled event type across all SDK configs; a name enabled in two
   * configs appears twice.
   */
  protected List<String> getEnabledEventNames()
  {
    List<String> eventNames = new ArrayList<String>();

    for (Map.Entry<String, EventsConfig> config : configs.entrySet())
    {
      Map<String, EventTypeConfig> events = config.getValue().getEventTypeConfigs();
      for (Map.Entry<String, EventTypeConfig> entry : events.entrySet())
      {
        if (entry.getValue().isEnabled())
        {
          eventNames.add(entry.getKey());
        }
      }
    }

    return eventNames;
  }

  private void rebuildPriorityGroups()
  {
    // The TreeMap orders groups by ascending priority value. Example: a with priority 2, b with 0
    // and c with 2 give [[b], [a, c]]; order inside a group follows config map iteration, and a
    // null type config counts as DEFAULT_PRIORITY.
    SortedMap<Integer, List<String>> mappedPrioritiesGroups = new TreeMap<Integer, List<String>>();
    EventTypeConfig eventTypeConfig;
    List<String> eventList;
    int eventPriority;

    for (Map.Entry<String, EventsConfig> config : configs.entrySet())
    {
      Map<String, EventTypeConfig> events = config.getValue().getEventTypeConfigs();

      for(String eventName : events.keySet())
      {
        eventTypeConfig = events.get(eventName);

        eventPriority = eventTypeConfig != null ? eventTypeConfig.getPriority()
            : EventTypeConfig.DEFAULT_PRIORITY;

        if(!mappedPrioritiesGroups.containsKey(eventPriority))
        {
          mappedPrioritiesGroups.put(eventPriority, new ArrayList<String>());
        }

        eventList = mappedPrioritiesGroups.get(eventPriority);

        if(eventList != null)
        {
          eventList.add(eventName);
        }
      }
    }

    // Cleared and refilled rather than reassigned, so the list object passed to setLogFilters in
    // initSenders is the one holding the current groups.
    priorityGroups.clear();
    priorityGroups.addAll(mappedPrioritiesGroups.values());
  }


  /**
   * The clock is read once, so "sdt" (formatted) and "event_timestamp" (raw millis) describe the
   * same instant; os_version is stored as a String while event_timestamp stays a long.
   */
  private void populateSessionData(SessionTracker tracker)
  {
    UserRequestParams params = deviceInfoProvider.getParams();
    long currentTimestamp = clock.currentTimeMillis();

    Map<String, Serializable> data = new HashMap<String, Serializable>();
    data.put("mad_id", params.getMadId());
    data.put("ilm_id", params.getIlmId());
    data.put("sdt", TimeFormatter.format(new Date(currentTimestamp)));
    data.put("type", "sdk_analytics");
    data.put("sdk_code_version", params.getSdkCodeVersion());
    data.put("app_id", params.getAppId());
    data.put("os", params.getOs());
    data.put("os_version", String.valueOf(params.getOsVersion()));
    data.put("app_session_id", CommonSdkConfig.APP_SESSION_ID);
    data.put("app_package_name", params.getPackageName());
    data.put("event_timestamp", currentTimestamp);
    data.put("event_time_zone", params.getTimezone());

    // The tracker receives a fresh map built from the provider's current values on every call.
    tracker.update(data);
  }

  /**
   * Create and initialize the ApiClients, Storages and batching configuration
   * based on the {@link EventsConfig} instances
   */
  private void initSenders(AnalyticsManagerBuilder builder)
  {
    // Batch pipeline: location config with the analytics database config and builder.scheduler.
    StorageConfig analyticsdbConfig = LogDatabaseConfigs.analyticsConfig();
    final EventsConfig batchConfig = builder.config.getLocationConfig();

    EventsStorage batchStorage = new PrivacyServiceBuilder()
      .setContext(builder.context)
      .setSdkConfig(batchConfig)
      .setDatabaseConfig(analyticsdbConfig)
      .setExceptionHandler(this)
      .setLogFilters(priorityGroups)
      .setListener(createEventCallback())
      .build();

    // One NetworkClient serves both API clients, carrying the shared queue, data store, error
    // reporter and dispatch listener.
    NetworkClient sharedApiClient = new NetworkClient.Builder()
      .setContext(builder.context)
      .setRequestQueue(requestQueue)
      .setDatabase(storage)
      .setErrorDispatcher(reporter)
      .setListener(dispatchListener)
      .setUserRequestParams(builder.sessionInfo)
      .build();

    // The constructor argument depends only on whether the batch config is critical, yet the same
    // tracker serves both API clients.
    sessionTracker = new DefaultSessionTracker(batchConfig.isCritical()
      ? 101 : 100);

    // Filled before the API clients are built, so the tracker already holds session data when they
    // receive it.
    populateSessionData(sessionTracker);

    EventsApiClient batchApiClient = new EventsApiClient.Builder()
      .setContext(builder.context)
      .setConfig(batchConfig)
      .setProcessor(sessionTracker)
      .setRequestor(sharedApiClient)
      .setExceptionHandler(this)
      .setOptions(analyticsdbConfig)
      .build();

    this.batchSender = new EventsSender.EventsSenderBuilder()
      .setContext(builder.context)
      .setScheduler(builder.scheduler)
      .setConfig(batchConfig)
      .setApiClient(batchApiClient)
      .setStorage(batchStorage)
      .setStream(eventBus)
      .build();

    // Realtime pipeline: ads config with the critical-events database config and
    // builder.realtimeScheduler; it shares priorityGroups, the network client and the session
    // tracker with the batch pipeline.
    StorageConfig realtimedbConfig = LogDatabaseConfigs.criticalEventsConfig();
    final EventsConfig sdkConfig = builder.config.getAdsConfig();

    EventsStorage realtimeStorage = new PrivacyServiceBuilder()
      .setContext(builder.context)
      .setSdkConfig(sdkConfig)
      .setDatabaseConfig(realtimedbConfig)
      .setExceptionHandler(this)
      .setLogFilters(priorityGroups)
      .setListener(createEventCallback())
      .build();

    EventsApiClient realtimeApiClient = new EventsApiClient.Builder()
      .setContext(builder.context)
      .setConfig(sdkConfig)
      .setProcessor(sessionTracker)
      .setRequestor(sharedApiClient)
      .setExceptionHandler(this)
      .setOptions(realtimedbConfig)
      .build();

    this.realtimeSender = new EventsSender.EventsSenderBuilder()
      .setContext(builder.context)
      .setScheduler(builder.realtimeScheduler)
      .setConfig(sdkConfig)
      .setApiClient(realtimeApiClient)
      .setStorage(realtimeStorage)
      .setStream(eventBus)
      .build();
  }

  /**
   * Each storage gets its own listener, and every database change is reposted on the bus as a
   * StorageOperationData.
   */
  private LogStorage.Listener createEventCallback()
  {
    return new LogStorage.Listener()
    {
      @Override
      public void onChange(DatabaseChange event)
      {
        StorageOperationData evt = new StorageOperationData(event);

        eventBus.post(evt);
      }
    };
  }

  private void flushSenders()
  {
    // Only asks each scheduler for a flush; the sending itself happens when the scheduler calls
    // the listener installed by start.
    if (CommonModules.EVENTS_MODULE.isEnabled())
    {
      batchSender.schedule();
      realtimeSender.schedule();
    }
  }

  private void putConfig(String sdk, EventsConfig eventsConfig)
  {
    // A second config for the same SDK replaces the first without changing the count the bus
    // listeners compare.
    configs.put(sdk, eventsConfig);
    rebuildPriorityGroups();
  }

  @Override
  public RequestListener getEventListener()
  {
    return dispatchListener;
  }

  /**
   * Registered as the exception handler of both storages and both API clients, so their uncaught
   * errors are logged under the events module.
   */
  @Override
  public void uncaughtException(Thread thread, Throwable t)
  {
    logger.logException(logTag, t, CommonModules.EVENTS_MODULE);
  }

  public static class AnalyticsManagerBuilder
  {
    private Context context;
    private ExceptionLogger logger;
    private TimeProvider clock;
    /**
     * Stays null unless set; build checks none of the fields.
     */
    private DataStore storage = null;
    private EventBus eventBus;
    private ConsentManager networkMonitor;
    private UserRequestProvider deviceInfoProvider;
    private RequestPolicy sessionInfo;
    private ConfigProvider config;
    private PeriodicRequestHandler scheduler;
    private PeriodicRequestHandler realtimeScheduler;

    public AnalyticsManagerBuilder setContext(Context context)
    {
      this.context = context;
      return this;
    }

    public AnalyticsManagerBuilder setLogger(ExceptionLogger logger)
    {
      this.logger = logger;
      return this;
    }

    public AnalyticsManagerBuilder setClock(TimeProvider clock)
    {
      this.clock = clock;
      return this;
    }

    public AnalyticsManagerBuilder setStorage(DataStore storage)
    {
      this.storage = storage;
      return this;
    }

    public AnalyticsManagerBuilder setEventBus(EventBus eventBus)
    {
      this.eventBus = eventBus;
      return this;
    }

    public AnalyticsManagerBuilder setNetworkMonitor(ConsentManager networkMonitor)
    {
      this.networkMonitor = networkMonitor;
      return this;
    }

    public AnalyticsManagerBuilder setDeviceInfoProvider(UserRequestProvider deviceInfoProvider)
    {
      this.deviceInfoProvider = deviceInfoProvider;
      return this;
    }

    public AnalyticsManagerBuilder setSessionInfo(RequestPolicy sessionInfo)
    {
      this.sessionInfo = sessionInfo;
      return this;
    }

    public AnalyticsManagerBuilder setConfig(ConfigProvider config)
    {
      this.config = config;
      return this;
    }

    public AnalyticsManagerBuilder setScheduler(PeriodicRequestHandler scheduler)
    {
      this.scheduler = scheduler;
      return this;
    }

    public AnalyticsManagerBuilder setRealtimeScheduler(PeriodicRequestHandler realtimeScheduler)
    {
      this.realtimeScheduler = realtimeScheduler;

      return this;
    }

    /**
     * Construction also builds both senders, so every field initSenders reads, including config
     * and both schedulers, must be set first.
     */
    public AnalyticsManager build()
    {
      return new AnalyticsManager(this);
    }
  }
}
