/*
 * Sends stored requests for one config, either one at a time through the API client's realtime
 * call or by saving them and later sending them in batches. Batches go out when the scheduler
 * invokes flushListener, installed by start and removed by stop: stored batch info is loaded,
 * grouped by size, and sent one batch at a time, each removed from storage after its success and
 * before the next is sent. Storage calls return on its background executor, so each continuation
 * is reposted on the event bus. A failed batch stops the chain and is reported to the scheduler,
 * and storage is cleared first when the flush followed a failed save.
 */
package com.nornera.android.common.private_;

import android.content.Context;

import com.nornera.android.common.core.CommonModules;
import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.RequestError;
import com.nornera.android.core.private_.StoredRequest;
import com.nornera.android.core.private_.StoredRequestInfo;
import com.nornera.android.core.util.Validator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EventsSender
{
  private static final String logTag = LogFactory.getTag(EventsSender.class);
  private static final String tag = EventsSender.class.getSimpleName();
  /**
   * Runs a non-deleting batch flush on the bus whenever the scheduler calls back.
   */
  ConfigUpdateListener flushListener;
  private EventsStorage storage;
  private EventsConfig config;
  private EventBus stream;
  private EventsApiClient apiClient;
  private PeriodicRequestHandler scheduler;

  private EventsSender(EventsSenderBuilder builder)
  {
    Core.init(builder.context);
    apiClient = builder.apiClient;
    storage = builder.storage;
    scheduler = builder.scheduler;
    config = builder.config;
    stream = builder.stream;

    this.flushListener = new ConfigUpdateListener()
    {
      @Override
      public void onUpdate()
      {
        stream.execute(tag, CommonModules.EVENTS_MODULE, new Runnable()
        {
          @Override
          public void run()
          {
            sendBatches(false);
          }
        });
      }
    };
  }

  public void start()
  {
    // Must run before scheduled flushes can reach sendBatches, since it installs the callback they
    // go through.
    scheduler.setCallback(flushListener);
    scheduler.register();
  }

  public void schedule()
  {
    // Only asks for a flush; it reaches sendBatches through the callback installed by start.
    scheduler.scheduleTask(false);
  }

  public void stop()
  {
    scheduler.clearCallback();

    scheduler.stop();
  }

  public void sendEvent(final StoredRequest event, final SendOptions options)
  {
    // May be null; a failure still takes the save-on-failure path.
    final SendCallback callback = options.getCallback();

    ApiListener listener = new ApiListener()
    {
      @Override
      public void onSuccess()
      {
        if (callback != null)
        {
          callback.onSuccess();
        }
      }

      @Override
      public void onError(final RequestError error)
      {
        // The failed request is saved on the bus, not inline, and the caller's callback hears of
        // the failure either way, even when the request may be kept for a later batch.
        if (options.savesOnFailure())
        {
          stream.execute(tag, CommonModules.EVENTS_MODULE, new Runnable()
          {
            @Override
            public void run()
            {
              saveEvent(event, options);
            }
          });
        }

        if (callback != null)
        {
          callback.onFailure(error);
        }
      }
    };

    SingleEventRequest request = new SingleEventRequest(event, listener);
    // Consent is left to the API client through the ignoresConsent flag.
    apiClient.sendRealtime(request, options.ignoresConsent());
  }

  /**
   * Stores an event. If storing fails, the stored batches are sent right
   * away and cleared if that sending fails.
   *
   * @param query Event object that will be processed
   */
  public void saveEvent(final StoredRequest query, final SendOptions options)
  {
    // skip unless sending is allowed or the options ignore consent
    if (!isSendingAllowed() && !options.ignoresConsent())
    {
      return;
    }

    storage.saveEvent(query, new EventsStorage.SaveResultCallback()
    {
      @Override
      public void onSaveResult(boolean success)
      {
        // A successful save does nothing more and waits for the scheduler's next flush.
        if (!success)
        {
          stream.execute(tag, CommonModules.EVENTS_MODULE,
            new Runnable()
            {
              @Override
              public void run()
              {
                sendBatches(true);
              }
            });
        }
      }
    });
  }

  public void deleteEvents(List<String> eventNames)
  {
    storage.deleteEvents(eventNames);
  }

  /**
   * deleteOnFailure is false for scheduler flushes and true only after a failed save.
   */
  private void sendBatches(final boolean deleteOnFailure)
  {
    storage.loadBatches(new EventsStorage.EventsLoadCallback()
    {
      @Override
      public void onBatchesLoaded(final List<StoredRequestInfo> batches)
      {
        // Null comes from the storage's error path, so a load error ends the flush without telling
        // the scheduler.
        if (batches == null || batches.isEmpty())
        {
          return;
        }

        // The load callback runs on the storage's background thread, so grouping and sending move
        // back onto the bus.
        stream.execute(tag, CommonModules.EVENTS_MODULE,
          new Runnable()
          {
            @Override
            public void run()
            {
              LinkedList<List<String>> remainingBatches = groupIntoBatches(batches);

              sendNextBatch(remainingBatches, deleteOnFailure);
            }
          });
      }

      @Override
      public void onEventsLoaded(List<StoredRequest> events)
      {
        // ignored
      }
    });
  }

  /**
   * Splits stored events by accumulated size, and only when shouldBatch() is true. With a max of
   * 300 and sizes 200, 150, 100, the result is [e1], [e2, e3]. An event larger than the max goes
   * alone in its batch, so no batch is empty. The last batch is always added.
   */
  private LinkedList<List<String>> groupIntoBatches(List<StoredRequestInfo> batches)
  {
    List<String> currentBatch = new ArrayList<String>();

    LinkedList<List<String>> pendingBatches = new LinkedList<List<String>>();

    long currentBatchSize = 0L;
    for (StoredRequestInfo event : batches)
    {
      // When shouldBatch is false, every stored event lands in one batch whatever its size: 200,
      // 150 and 100 against a 300 max give [e1, e2, e3].
      if (shouldBatch() && !currentBatch.isEmpty() && (event.getSize() + currentBatchSize) > getMaxBatchSize())
      {
        pendingBatches.add(currentBatch);

        currentBatch = new ArrayList<String>();

        currentBatchSize = 0L;
      }

      currentBatchSize = currentBatchSize + event.getSize();

      currentBatch.add(event.getId());
    }

    pendingBatches.add(currentBatch);
    return pendingBatches;
  }

  /**
   * The next pop happens only after the previous batch succeeded and its removal was requested, so
   * batches go out strictly one after another in load order.
   */
  private void sendNextBatch(final LinkedList<List<String>> batches,
                             final boolean deleteOnFailure)
  {
    if (batches.isEmpty())
    {
      // no more batches. remove periodic scheduling
      scheduler.cancel();
      return;
    }

    try
    {
      final List<String> batch = batches.pop();

      sendBatch(batch, new ApiListener()
      {
        @Override
        public void onSuccess()
        {
          // on success, delete and continue with remaining batches
          stream.execute(tag, CommonModules.EVENTS_MODULE, new Runnable()
          {
            @Override
            public void run()
            {
              // The remaining batches were split up front, so the next send loads only its own
              // ids.
              storage.removeSentEvents(batch);

              sendNextBatch(batches, deleteOnFailure);
            }
          });
        }

        @Override
        public void onError(RequestError loomError)
        {
          // on failure, inform failure to scheduler
          handleError(loomError, deleteOnFailure);
        }
      });
    } catch (Throwable t)
    {
      // An exception thrown while starting a send gets the same handling as a reported error.
      handleError(new RequestError(t), deleteOnFailure);
    }
  }

  private void sendBatch(List<String> eventIds, final ApiListener callback)
  {
    storage.loadEvents(eventIds, new EventsStorage.EventsLoadCallback()
    {
      @Override
      public void onEventsLoaded(List<StoredRequest> events)
      {
        // With nothing loaded, including after a load error, the listener is never called, so the
        // chain ends without success, error or cancel.
        if (events == null || events.isEmpty())
        {
          return;
        }

        apiClient.sendBulk(new EventsApiClientRequest(events, callback));
      }

      @Override
      public void onBatchesLoaded(List<StoredRequestInfo> batch)
      {
        // ignored
      }
    });
  }

  private void handleError(RequestError error, boolean deleteOnFailure)
  {
    // Storage is wiped only on the deleting path; the scheduler hears of the failure in both
    // cases.
    if (deleteOnFailure)
    {
      storage.clearEvents();
    }

    scheduler.handleRequestFailure(error);
  }


  private long getMaxBatchSize()
  {
    return config != null ? config.getMaxBatchSize() : 307200L;
  }

  private boolean shouldBatch()
  {
    // Size-based splitting follows the config's strict flag.
    return config != null ? config.isStrict() : true;
  }

  private boolean isSendingAllowed()
  {
    // Gates saveEvent using the storage flag of this sender's config.
    return config != null ? config.isStorageEnabled() : true;
  }

  /**
   * Builder of {@link EventsSender}
   */
  public static class EventsSenderBuilder
  {
    private Context context;
    private EventsApiClient apiClient;
    private EventsStorage storage;
    private PeriodicRequestHandler scheduler;
    private EventsConfig config;
    private EventBus stream;

    public EventsSenderBuilder setContext(Context context)
    {
      this.context = context;

      return this;
    }

    public EventsSenderBuilder setApiClient(EventsApiClient apiClient)
    {
      this.apiClient = apiClient;

      return this;
    }

    public EventsSenderBuilder setStorage(EventsStorage storage)
    {
      this.storage = storage;

      return this;
    }

    public EventsSenderBuilder setScheduler(PeriodicRequestHandler scheduler)
    {
      this.scheduler = scheduler;

      return this;
    }

    public EventsSenderBuilder setConfig(EventsConfig config)
    {
      this.config = config;

      return this;
    }

    public EventsSenderBuilder setStream(EventBus stream)
    {
      this.stream = stream;

      return this;
    }

    public EventsSender build()
    {
      // All six collaborators are required; build fails on the first missing one before the
      // constructor runs.
      Validator.notNull(context, "Context");
      Validator.notNull(apiClient, "Events API Client");
      Validator.notNull(storage, "Events Storage");
      Validator.notNull(scheduler, "Periodic Request Scheduler");
      Validator.notNull(config, "Events Config");
      Validator.notNull(stream, "Stream");

      return new EventsSender(this);
    }
  }
}
