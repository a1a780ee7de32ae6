package com.nornera.android.common.private_;

import android.content.Context;

import com.nornera.android.common.core.CommonModules;
import com.nornera.android.core.Core;
import com.nornera.android.core.private_.RequestError;

/**
 * Collects and sends device data each time the device data request handler fires. The device info
 * config is read at each collection, so it follows remote config changes. A failed send goes to
 * the handler's retry; a sent one, or one skipped for lack of consent, clears it.
 */
public class DeviceDataScheduler implements DeviceDataLifecycle
{
	private static final String TAG = DeviceDataScheduler.class.getSimpleName();

	private final EventBus scheduler;
	private final ConfigProvider configHolder;
	private final DeviceDataSender sender;
	private final PeriodicRequestHandler dataSource;
	private final DeviceDataFactory requestFactory;
	private final ConfigUpdateListener collectListener;

	private DeviceDataScheduler(Builder builder)
	{
		Core.init(builder.context);
		scheduler = builder.scheduler;
		configHolder = builder.configHolder;
		sender = builder.sender;
		dataSource = builder.dataSource;
		requestFactory = builder.requestFactory;

		collectListener = new ConfigUpdateListener()
		{
			@Override
			public void onUpdate()
			{
				scheduler.execute(TAG, CommonModules.SDK_MODULE, new Runnable()
				{
					@Override
					public void run()
					{
						collectAndSend();
					}
				});
			}
		};
	}

	@Override
	public void start()
	{
		// The callback is set before registering, so the first triggered run already has it.
		dataSource.setCallback(collectListener);
		dataSource.register();
	}

	@Override
	public void initialize()
	{
		dataSource.scheduleTask(true);
	}

	private void collectAndSend()
	{
		boolean sending = sender.send(requestFactory.create(configHolder.getPrivacyConfig()), new SendCallback()
		{
			@Override
			public void onSuccess()
			{
				dataSource.cancel();
			}

			@Override
			public void onFailure(RequestError error)
			{
				dataSource.handleRequestFailure(error);
			}
		});
		if (!sending)
		{
			dataSource.cancel();
		}
	}

	public static class Builder
	{
		private EventBus scheduler;
		private ConfigProvider configHolder;
		private DeviceDataSender sender;
		private PeriodicRequestHandler dataSource;
		private DeviceDataFactory requestFactory;
		private Context context;

		public Builder setScheduler(EventBus scheduler)
		{
			this.scheduler = scheduler;
			return this;
		}

		public Builder setConfigHolder(ConfigProvider configHolder)
		{
			this.configHolder = configHolder;
			return this;
		}

		public Builder setSender(DeviceDataSender sender)
		{
			this.sender = sender;
			return this;
		}

		public Builder setDataSource(PeriodicRequestHandler dataSource)
		{
			this.dataSource = dataSource;
			return this;
		}

		public Builder setRequestFactory(DeviceDataFactory requestFactory)
		{
			this.requestFactory = requestFactory;
			return this;
		}

		public Builder setContext(Context context)
		{
			this.context = context;
			return this;
		}

		public DeviceDataScheduler build()
		{
			return new DeviceDataScheduler(this);
		}
	}
}
