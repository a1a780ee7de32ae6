/*
 * Sends event payloads through a RequestProcessor and a Requestor using two queues, realtime and
 * bulk, which are changed only inside tasks posted to one StreamThread. A send call enqueues a
 * request and starts sendQueue if that queue's loop is idle; otherwise the request waits for a
 * later round. Each round removes its requests, dispatches them, notifies their listeners from the
 * callback, and posts the next round. The loop keeps going until it finds the queue empty and
 * clears the running flag. Realtime rounds merge every queued request into one send, while bulk
 * rounds send one request at a time.
 */
package com.nornera.android.common.private_;

import android.content.Context;

import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.EventPayload;
import com.nornera.android.core.private_.ProcessedRequest;
import com.nornera.android.core.private_.RequestError;
import com.nornera.android.core.private_.RequestProcessor;
import com.nornera.android.core.private_.Requestor;
import com.nornera.android.core.private_.RequestCallback;
import com.nornera.android.core.private_.RetryableRequestError;
import com.nornera.android.core.private_.SendPriority;
import com.nornera.android.core.util.StreamThread;
import com.nornera.android.core.util.Validator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class EventsApiClient
{

	/* Constants */
	private static final String TAG = LogFactory.getTag(EventsApiClient.class);

	/* Attributes */
	StreamThread executor;
	/**
	 * Read and changed only from tasks running on executor.
	 */
	Queue<EventsApiClientRequest> realtimeQueue, bulkQueue;
	private EventsConfig config;
	private RequestProcessor processor;
	private StorageConfig storageConfig;
	private Requestor<byte[]> requestor;

	/**
	 * True while a queue's send loop is in flight; this keeps a second loop from starting for the
	 * same queue.
	 */
	private boolean realtimeRunning, bulkRunning;

	/* Constructor */
	private EventsApiClient(Builder builder)
	{
		// Core.init runs first, using the builder's context.
		Core.init(builder.context);
		this.config = builder.config;
		this.processor = builder.processor;
		this.requestor = builder.requestor;
		this.storageConfig = builder.options;

		// The thread name includes the storage manager id. The thread starts here, so posts are
		// accepted as soon as the client is built.
		this.executor = new StreamThread("EventsApiClient$" + storageConfig.getManagerId(), builder.exceptionHandler);
		this.executor.start();

		this.realtimeQueue = new LinkedList<>();
		this.bulkQueue = new LinkedList<>();
	}

	/* Builder */
	public static class Builder
	{

		/* Attributes */
		private Context context;
		private EventsConfig config;
		private RequestProcessor processor;
		private Requestor<byte[]> requestor;
		private Thread.UncaughtExceptionHandler exceptionHandler;
		private StorageConfig options;

		/* Public Methods */
		public Builder setContext(Context context)
		{
			this.context = context;
			return this;
		}

		public Builder setConfig(EventsConfig config)
		{
			this.config = config;
			return this;
		}

		public Builder setProcessor(RequestProcessor processor)
		{
			this.processor = processor;
			return this;
		}

		public Builder setRequestor(Requestor<byte[]> requestor)
		{
			this.requestor = requestor;
			return this;
		}

		public Builder setExceptionHandler(Thread.UncaughtExceptionHandler exceptionHandler)
		{
			this.exceptionHandler = exceptionHandler;
			return this;
		}

		public Builder setOptions(StorageConfig options)
		{
			this.options = options;
			return this;
		}

		public EventsApiClient build()
		{
			// Each of the six dependencies is checked with Validator.notNull before the client is
			// constructed.
			Validator.notNull(context, "Context");
			Validator.notNull(config, "Events Config");
			Validator.notNull(processor, "Processor");
			Validator.notNull(requestor, "Requestor");
			Validator.notNull(exceptionHandler, "Uncaught Exception Handler");
			Validator.notNull(options, "Events Options");

			return new EventsApiClient(this);
		}

	}

	/* Public Methods */
	public void sendRealtime(final SingleEventRequest request, boolean force)
	{
		// Realtime sends are skipped while events are disabled, unless force is true. sendBulk has
		// no such check.
		if (!isEventsEnabled() && !force) return;
		executor.post(new Runnable()
		{
			@Override
			public void run()
			{
				realtimeQueue.offer(request);

				// If a loop is already running, the request waits in the queue and is sent by a
				// later round.
				if (!realtimeRunning)
				{
					realtimeRunning = true;
					sendQueue(realtimeQueue, "realtime", true);
				}
			}
		});
	}

	public void sendBulk(final EventsApiClientRequest request)
	{
		executor.post(new Runnable()
		{
			@Override
			public void run()
			{
				bulkQueue.offer(request);

				if (!bulkRunning)
				{
					bulkRunning = true;
					sendQueue(bulkQueue, "bulk", false);
				}
			}
		});
	}


	/* Private Methods */
	private void sendQueue(final Queue<EventsApiClientRequest> queue, final String type, final boolean realtime)
	{
		if (!queue.isEmpty())
		{
			// if it is a realtime type, all requests will be processed. For bulk, just the first one will be
			final List<EventPayload> dataList = realtime ? collectEvents(queue) : peekEvents(queue);
			// Listeners are captured with the payloads, because the queue is emptied before the
			// callback fires. Example: a realtime queue holding A (2 events, listener LA) and B (1
			// event, no listener) gives 3 payloads and listeners [LA, null], sent as one request.
			final List<ApiListener> listenerCopy = realtime ? collectListeners(queue) : peekListeners(queue);

			// This must follow the collection above. Realtime clears exactly what collectEvents
			// read, and bulk polls the head that peekEvents read. For example, with a bulk queue
			// of [A, B], this round sends only A and the next round sends B.
			clearQueue(queue, realtime);

			dispatch(dataList, type, new RequestCallback<byte[]>()
			{
				@Override
				public void onSuccess(byte[] data)
				{
					// if realtime, notify all listeners. Otherwise, notify only once
					for (ApiListener listener : listenerCopy)
					{
						// collectListeners and peekListeners keep null listeners, so each one is
						// checked here.
						if (listener != null)
						{
							listener.onSuccess();
						}
					}

					// The next round is posted back to executor instead of running inline, so
					// queue access stays in executor tasks.
					executor.post(new Runnable()
					{
						@Override
						public void run()
						{
							sendQueue(queue, type, realtime);
						}
					});
				}

				@Override
				public void onError(final RequestError error)
				{
					for (ApiListener listener : listenerCopy)
					{
						if (listener != null)
						{
							listener.onError(error);
						}
					}

					executor.post(new Runnable()
					{
						@Override
						public void run()
						{
							// On a retryable error, every request still queued is dropped and its listener notified
							if (error instanceof RetryableRequestError)
							{
								notifyQueueError(queue, error);
							}

							// After a retryable error the queue is already empty, so this call
							// only clears the running flag. After any other error, the loop moves
							// on to the next request.
							sendQueue(queue, type, realtime);
						}
					});
				}
			});

			return;
		}
		else
		{
			// The flag is chosen by the type string. The two callers always pair "realtime" with
			// true and "bulk" with false.
			if (type.equals("realtime"))
			{
				realtimeRunning = false;
			}
			else
			{
				bulkRunning = false;
			}
		}
	}

	private void dispatch(List<EventPayload> requestsList, String type, final RequestCallback<byte[]> apiListener)
	{
		try
		{
			// An empty list is reported through onError, which still moves the loop on. A bulk
			// request whose own list is empty ends up here.
			if (!requestsList.isEmpty())
			{
				ProcessedRequest processedRequest = processor.process(requestsList);

				if (processedRequest == null)
				{
					apiListener.onError(new RequestError("Error: Could not process data!"));
					return;
				}

				// The send priority comes from the queue type name, and the endpoint from the
				// storage config.
				requestor.send(processedRequest, storageConfig.getEndpoint(), apiListener, SendPriority.of(type));

			}
			else
			{
				apiListener.onError(new RequestError("No events to send"));
				return;
			}
		}
		catch (IOException exception)
		{
			// An IOException from processing or sending is also turned into an onError call.
			apiListener.onError(new RequestError(exception));
		}

	}

	private void notifyQueueError(Queue<EventsApiClientRequest> queue, RequestError requestError)
	{

		while (!queue.isEmpty())
		{
			// Polls each remaining request and passes the same error to its listener. Null
			// requests and null listeners are skipped.
			EventsApiClientRequest request = queue.poll();

			if (request != null)
			{
				ApiListener listener = request.getListener();

				if (listener != null)
				{
					listener.onError(requestError);
				}
			}
		}
	}

	private List<EventPayload> collectEvents(Queue<EventsApiClientRequest> queue)
	{
		List<EventPayload> dataList = new ArrayList<EventPayload>();
		for (EventsApiClientRequest request : queue)
		{
			if (request != null)
			{
				dataList.addAll(request.getEvents());
			}
		}
		return dataList;
	}

	private List<ApiListener> collectListeners(Queue<EventsApiClientRequest> queue)
	{
		List<ApiListener> listeners = new ArrayList<ApiListener>();
		for (EventsApiClientRequest request : queue)
		{
			if (request != null)
			{
				listeners.add(request.getListener());
			}
		}
		return listeners;
	}

	private List<EventPayload> peekEvents(Queue<EventsApiClientRequest> queue)
	{
		EventsApiClientRequest request = queue.peek();
		return (request != null) ? request.getEvents() : new ArrayList<EventPayload>();
	}

	private List<ApiListener> peekListeners(Queue<EventsApiClientRequest> queue)
	{
		EventsApiClientRequest request = queue.peek();
		return (request != null) ? Collections.singletonList(request.getListener()) : new ArrayList<ApiListener>();
	}

	/**
	 * Clears the whole queue for a realtime send, or removes only its first request otherwise.
	 *
	 * @param queue the queue
	 * @param realtime flag to clear the queue completely or to poll its first element
	 */
	private void clearQueue(Queue<EventsApiClientRequest> queue, boolean realtime)
	{
		if (realtime)
		{
			queue.clear();
		}
		else if (!queue.isEmpty())
		{
			queue.poll();
		}
	}

	private boolean isEventsEnabled()
	{
		// A null config counts as enabled.
		return config != null ? config.isEnabled() : true;
	}

}
