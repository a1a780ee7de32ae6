/*
 * Ties the periodic request handler, fetcher, cache and event bus into a remote config lifecycle.
 * The handler's update callback queues a fetch on the bus's executor; a fetched config makes the
 * manager call cancel on the handler, save the config to the cache and then announce it as a
 * RemoteConfigChangedEvent, while a failed fetch is passed back to the handler. Every step runs as
 * a task on the same executor under the remote config module, and getConfig reads straight from
 * the persisted cache.
 */
package com.nornera.android.common.private_;

import com.nornera.android.common.core.CommonModules;
import com.nornera.android.core.private_.RequestError;

public class RemoteConfigManagerImpl implements RemoteConfigManager
{
	private static final String TAG = RemoteConfigManagerImpl.class.getSimpleName();

	private EventBus executor;
	private RemoteConfigCache cache;
	private RemoteConfigFetcher request;
	private PeriodicRequestHandler settings;

	RemoteConfigCallback remoteListener;
	ConfigUpdateListener refreshListener;

	private RemoteConfigManagerImpl(RemoteConfigManagerBuilder builder)
	{
		this.executor = builder.executor;
		this.cache = builder.cache;
		this.request = builder.request;
		this.settings = builder.settings;

		// Adapter that routes fetch results into the executor-based handlers below.
		this.remoteListener = new RemoteConfigCallback()
		{
			@Override
			public void onSuccess(RemoteConfig config)
			{
				onConfigLoaded(config);
			}

			@Override
			public void onError(RequestError error)
			{
				onConfigError(error);
			}
		};

		this.refreshListener = new ConfigUpdateListener()
		{
			@Override
			public void onUpdate()
			{
				executor.execute(TAG, CommonModules.REMOTE_CONFIG_MODULE, new Runnable()
				{
					@Override
					public void run()
					{
						request.fetch();
					}
				});
			}
		};
	}

	@Override
	public void start()
	{
		// Both listeners are attached before register, so whatever register sets in motion already
		// has a route back to this manager.
		settings.setCallback(refreshListener);
		request.setListener(remoteListener);
		settings.register();
	}

	@Override
	public void requestRefresh()
	{
		executor.execute(TAG, CommonModules.REMOTE_CONFIG_MODULE, new Runnable()
		{
			@Override
			public void run()
			{
				settings.scheduleTask(true);
			}
		});
	}

	@Override
	public void stop()
	{
		executor.execute(TAG, CommonModules.REMOTE_CONFIG_MODULE, new Runnable()
		{
			@Override
			public void run()
			{
				// The request listener is cleared first, so a response arriving after stop is
				// dropped by RemoteConfigFetcher.
				settings.clearCallback();
				request.clearListener();
				settings.stop();
			}
		});
	}

	private void onConfigLoaded(RemoteConfig config)
	{
		executor.execute(TAG, CommonModules.REMOTE_CONFIG_MODULE, new Runnable()
		{
			@Override
			public void run()
			{
				settings.cancel();
				// Saving before posting means a subscriber that calls getConfig on the event sees
				// the new config.
				cache.save(config);
				executor.post(new RemoteConfigChangedEvent(config));
			}
		});
	}

	private void onConfigError(RequestError error)
	{
		executor.execute(TAG, CommonModules.REMOTE_CONFIG_MODULE, new Runnable()
		{
			@Override
			public void run()
			{
				settings.handleRequestFailure(error);
			}
		});
	}

	@Override
	public RemoteConfig getConfig()
	{
		// Parses the stored JSON on every call; null when nothing valid is cached.
		return cache.load();
	}

	public static class RemoteConfigManagerBuilder
	{
		private EventBus executor;
		private RemoteConfigFetcher request;
		private RemoteConfigCache cache;
		private PeriodicRequestHandler settings;

		public RemoteConfigManagerBuilder setExecutor(EventBus executor)
		{
			this.executor = executor;
			return this;
		}

		public RemoteConfigManagerBuilder setRequest(RemoteConfigFetcher request)
		{
			this.request = request;
			return this;
		}

		public RemoteConfigManagerBuilder setCache(RemoteConfigCache cache)
		{
			this.cache = cache;
			return this;
		}

		public RemoteConfigManagerBuilder setSettings(PeriodicRequestHandler settings)
		{
			this.settings = settings;
			return this;
		}

		public RemoteConfigManagerImpl build()
		{
			return new RemoteConfigManagerImpl(this);
		}
	}
}
