/*
 * Requests remote config bytes through the given scheduler, parses them with RemoteConfigParser
 * and hands the result or the error to the current RemoteConfigCallback. The timestamp of the last
 * parsed config is kept and passed to the next request. Listener exceptions and parse failures are
 * logged, not thrown, and with no listener set a response is dropped. Instances come from
 * RemoteConfigRequestBuilder, whose build performs no checks.
 */
package com.nornera.android.common.private_;

import android.content.Context;

import com.nornera.android.common.core.CommonModules;
import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.RequestError;
import com.nornera.android.core.private_.RequestCallback;

public class RemoteConfigFetcher
{
	public static final String TAG = LogFactory.getTag(RemoteConfigFetcher.class);

	private GeocodingService scheduler;
	private ExceptionLogger logger;
	private long lastTimestamp;
	RemoteConfigCallback listener;

	private RemoteConfigFetcher(RemoteConfigRequestBuilder builder)
	{
		Core.init(builder.context);
		// scheduler and logger must be set on the builder; fetch and its callbacks use them
		// without null checks.
		this.scheduler = builder.scheduler;
		this.logger = builder.logger;

		this.lastTimestamp = builder.interval;
	}

	public void setListener(RemoteConfigCallback listener)
	{
		this.listener = listener;
	}

	public void clearListener()
	{
		this.listener = null;
	}

	public void fetch()
	{
		scheduler.request(lastTimestamp,
				new RequestCallback<byte[]>()
				{
					@Override
					public void onSuccess(byte[] bytes)
					{
						try
						{
							if(listener != null)
							{
								// The bytes are decoded with the platform default charset before
								// parsing.
								RemoteConfig config = RemoteConfigParser.fromJsonString(
										new String(bytes));
								// Stored only after a successful parse, so a malformed response
								// keeps the previous timestamp for the next fetch.
								lastTimestamp = config.getTimestamp();
								listener.onSuccess(config);
							}
						}
						catch(Throwable throwable)
						{
							logger.logException(TAG, throwable, CommonModules.REMOTE_CONFIG_MODULE, false);
						}
					}

					@Override
					public void onError(RequestError error)
					{
						try
						{
							if(listener != null)
							{
								listener.onError(error);
							}
						}
						catch(Throwable throwable)
						{
							logger.logException(TAG, throwable, CommonModules.REMOTE_CONFIG_MODULE, false);
						}
					}
				});
	}

	public static class RemoteConfigRequestBuilder
	{
		private Context context;
		private GeocodingService scheduler;
		private ExceptionLogger logger;
		private long interval;

		public RemoteConfigRequestBuilder setContext(Context context)
		{
			this.context = context;
			return this;
		}

		public RemoteConfigRequestBuilder setScheduler(GeocodingService scheduler)
		{
			this.scheduler = scheduler;
			return this;
		}

		public RemoteConfigRequestBuilder setLogger(ExceptionLogger logger)
		{
			this.logger = logger;
			return this;
		}

		public RemoteConfigRequestBuilder setInterval(long interval)
		{
			this.interval = interval;
			return this;
		}

		public RemoteConfigFetcher build()
		{
			return new RemoteConfigFetcher(this);
		}
	}
}
