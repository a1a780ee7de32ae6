/*
 * Gives EventsSender asynchronous access to a LogStorage: each method submits one storage call to
 * EventPipeline and returns at once. The save and two load methods report through the callback
 * interfaces declared here, turning a thrown error into false or null. The clear and delete
 * methods report nothing back, and their errors reach only the uncaught handler, so callers must
 * treat a null list as a failed load.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.ErrorCallback;
import com.nornera.android.core.private_.EventCallback;
import com.nornera.android.core.private_.LogStorage;
import com.nornera.android.core.private_.EventExecutors;
import com.nornera.android.core.private_.EventPipeline;
import com.nornera.android.core.private_.StoredRequest;
import com.nornera.android.core.private_.StoredRequestInfo;
import com.nornera.android.core.util.Validator;

import java.util.List;

/**
 * Wraps the LogStorage. Every operation runs on the background executor, and callbacks are
 * invoked on that thread, not the caller's.
 */
public class EventsStorage
{
  public LogStorage storage;
  private Thread.UncaughtExceptionHandler uncaughtHandler;

  /**
   * Takes the builder's validated storage and handler.
   */
  protected EventsStorage(EventsStorageBuilder builder)
  {
    this.storage = builder.storage;
    this.uncaughtHandler = builder.uncaughtHandler;
  }

  public void saveEvent(final StoredRequest request, final SaveResultCallback callback)
  {
    EventPipeline.getInstance().subscribeOn(EventExecutors.background())
      .then(new EventCallback()
      {
        @Override
        public void run()
        {
          // insert's result is compared with 1, so zero or any other count reports a failed save,
          // which makes EventsSender run a deleting flush.
          int success = storage.insert(request);

          if (callback != null)
          {
            callback.onSaveResult(success == 1);
          }
        }
      }).withErrorCallback(new ErrorCallback()
    {
      @Override
      public void onError(Throwable throwable)
      {
        if (callback != null)
        {
          // A thrown error becomes a failed save instead of propagating.
          callback.onSaveResult(false);
        }
      }
    }).withUncaughtHandler(uncaughtHandler)
      .start();
  }

  public void loadBatches(final EventsLoadCallback callback)
  {
    EventPipeline.getInstance().subscribeOn(EventExecutors.background())
      .then(new EventCallback()
      {
        @Override
        public void run()
        {
          List<StoredRequestInfo> batches = storage.getBatches();

          if (callback != null)
          {
            callback.onBatchesLoaded(batches);
          }
        }
      }).withErrorCallback(new ErrorCallback()
    {
      @Override
      public void onError(Throwable throwable)
      {
        if (callback != null)
        {
          // Null, not an empty list, marks a load error; EventsSender stops the flush on both.
          callback.onBatchesLoaded(null);
        }
      }
    }).withUncaughtHandler(uncaughtHandler).start();
  }

  public void loadEvents(final List<String> eventIds, final EventsLoadCallback callback)
  {
    EventPipeline.getInstance().subscribeOn(EventExecutors.background())
      .then(new EventCallback()
      {
        @Override
        public void run()
        {
          List<StoredRequest> events = storage.getEvents(eventIds);

          if (callback != null)
          {
            callback.onEventsLoaded(events);
          }
        }
      }).withErrorCallback(new ErrorCallback()
    {
      @Override
      public void onError(Throwable throwable)
      {
        if (callback != null)
        {
          // A load error yields null, which sendBatch treats like an empty load.
          callback.onEventsLoaded(null);
        }
      }
    }).withUncaughtHandler(uncaughtHandler)
      .start();
  }

  /**
   * No callback: completion and errors are not reported to the caller beyond the uncaught handler.
   */
  public void clearEvents()
  {
    EventPipeline.getInstance().subscribeOn(EventExecutors.background())
      .then(new EventCallback()
      {
        @Override
        public void run()
        {
          storage.clear();
        }
      }).withUncaughtHandler(uncaughtHandler)
      .start();

  }

  public void removeSentEvents(final List<String> eventIds)
  {
    EventPipeline.getInstance().subscribeOn(EventExecutors.background())
      .then(new EventCallback()
      {
        @Override
        public void run()
        {
          // Deletes by stored id, the same ids carried in the batch info used for grouping.
          storage.deleteByIds(eventIds);
        }
      }).withUncaughtHandler(uncaughtHandler)
      .start();
  }

  public void deleteEvents(final List<String> eventNames)
  {
    EventPipeline.getInstance().subscribeOn(EventExecutors.background())
      .then(new EventCallback()
      {
        @Override
        public void run()
        {
          // Deletes by event name, such as the enabled names AnalyticsManager collects.
          storage.deleteByNames(eventNames);
        }
      }).withUncaughtHandler(uncaughtHandler)
      .start();
  }

  /**
   * Each load reports only through its matching method, so the other stays empty in EventsSender's
   * implementations.
   */
  public interface EventsLoadCallback
  {
    void onEventsLoaded(List<StoredRequest> events);

    void onBatchesLoaded(List<StoredRequestInfo> batches);
  }

  public interface SaveResultCallback
  {
    void onSaveResult(boolean success);
  }

  public static class EventsStorageBuilder
  {
    private LogStorage storage;
    private Thread.UncaughtExceptionHandler uncaughtHandler;

    public EventsStorageBuilder setStorage(LogStorage storage)
    {
      this.storage = storage;

      return this;
    }

    public EventsStorageBuilder setUncaughtHandler(Thread.UncaughtExceptionHandler uncaughtHandler)
    {
      this.uncaughtHandler = uncaughtHandler;

      return this;
    }

    public EventsStorage build()
    {
      // Both are required; build fails before construction if either is null.
      Validator.notNull(storage, "Storage");
      Validator.notNull(uncaughtHandler, "Uncaught Exception Handler");

      return new EventsStorage(this);
    }
  }
}
