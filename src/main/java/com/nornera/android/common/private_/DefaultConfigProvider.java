/*
 * Keeps the current CommonSdkConfig in the MemorySettingsStore, which every getter reads. The
 * constructor fills the store from the builder's remote config at once, so getters work before
 * resume(), but nothing is applied or posted until resume(). The same Subscription instance goes
 * to subscribe and unsubscribe, so pause() removes exactly what resume() added.
 */
package com.nornera.android.common.private_;

import com.nornera.android.common.core.CommonModules;
import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.private_.DataStore;
import com.nornera.android.core.private_.JobScheduler;
import com.nornera.android.core.private_.TimeProvider;

import org.json.JSONObject;

/**
 * Serves the "common" section of the remote config, bounded by ConfigLimiter. It starts from the
 * cached remote config; while resumed, every new remote config replaces it, is applied to the job
 * scheduler and the request signing, and is posted as a CommonSdkConfigEvent and an
 * EventsConfigEvent for the "common" SDK.
 */
public class DefaultConfigProvider implements ConfigProvider
{
	static final String COMMON_CONFIG = "common";

	private final MemorySettingsStore settingsStore;

	private final EventBus eventBus;

	private final DataStore dataStore;

	private final JobScheduler jobScheduler;

	private final ConfigLimiter limiter = new ConfigLimiter();

	/**
	 * Built once in the constructor; each RemoteConfigChangedEvent replaces the stored config and
	 * reapplies it, but only between resume() and pause().
	 */
	private final Subscription<RemoteConfigChangedEvent> remoteConfigSubscription;

	private DefaultConfigProvider(Builder builder)
	{
		settingsStore = builder.settingsStore;
		eventBus = builder.eventBus;
		dataStore = builder.dataStore;
		jobScheduler = builder.jobScheduler;
		// settingsStore must be set on the builder, since it is written here first; a null
		// remoteConfig just stores the default config.
		settingsStore.set(parse(builder.remoteConfig));

		remoteConfigSubscription = new Subscription<>(CommonModules.CONFIGURATION_MODULE, DefaultConfigProvider.class.getSimpleName(), new EventListener<RemoteConfigChangedEvent>()
		{
			@Override
			public void onEvent(RemoteConfigChangedEvent event)
			{
				settingsStore.set(parse(event.getConfig()));
				apply();
			}
		});
	}

	/**
	 * A missing or unreadable section gives the default config.
	 */
	private CommonSdkConfig parse(RemoteConfig remoteConfig)
	{
		CommonSdkConfig config = null;
		JSONObject json = remoteConfig != null ? remoteConfig.getConfig(COMMON_CONFIG) : null;
		if (json != null)
		{
			try
			{
				ConfigSet configSet = new ConfigSet();
				configSet.parseFromJSON(json);
				config = configSet.toConfig();
			}
			catch (Exception e)
			{
				// Any exception while reading or converting, not only SerializationException, is
				// logged as a warning and falls through to the default.
				DevLogger.w("Invalid remote config: " + e.getMessage());
			}
		}
		if (config == null)
		{
			config = new CommonSdkConfig.CommonSdkConfigBuilder().build();
		}
		// Normalization runs on every result, defaults included, so each config this class stores
		// has passed through ConfigLimiter.
		return limiter.normalize(config);
	}

	private void apply()
	{
		// The store is read once, so every step below applies the same config.
		CommonSdkConfig config = settingsStore.get();
		CoreConfig coreConfig = config.getCoreConfig();
		// Both scheduler flags are set before jobScheduler.apply() runs, so it is called with the
		// new pair in place.
		jobScheduler.setJobSchedulerEnabled(coreConfig.isJobSchedulerEnabled());
		jobScheduler.setAllowWhileIdleEnabled(coreConfig.isAllowWhileIdleEnabled());
		jobScheduler.apply();
		dataStore.setRequestSigningEnabled(coreConfig.isRequestSigningEnabled());
		// The config events go out last, after the scheduler and signing have changed, so a
		// subscriber reacting to them finds the new settings already applied.
		eventBus.post(new CommonSdkConfigEvent(config));
		eventBus.post(new EventsConfigEvent(COMMON_CONFIG, config.getEventsConfig()));
	}

	@Override
	public EventsConfig getLocationConfig()
	{
		// Getter names differ from the sections they return: this one gives the events config, the
		// next two the critical events and error notifier configs.
		return settingsStore.get().getEventsConfig();
	}

	@Override
	public EventsConfig getAdsConfig()
	{
		return settingsStore.get().getCriticalEventsConfig();
	}

	@Override
	public EventsConfig getEngagementConfig()
	{
		return settingsStore.get().getErrorNotifierConfig();
	}

	@Override
	public ConfigHandlerConfig getDeviceConfig()
	{
		// Likewise below: device config is the config handler section, network the privacy
		// section, log the core section and privacy the device info section.
		return settingsStore.get().getConfigHandlerConfig();
	}

	@Override
	public PrivacyConfig getNetworkConfig()
	{
		return settingsStore.get().getPrivacyConfig();
	}

	@Override
	public CoreConfig getLogConfig()
	{
		return settingsStore.get().getCoreConfig();
	}

	@Override
	public UserSessionConfig getSessionConfig()
	{
		return settingsStore.get().getUserSessionConfig();
	}

	@Override
	public DeviceCapabilities getPrivacyConfig()
	{
		return settingsStore.get().getDeviceInfoConfig();
	}

	/**
	 * Follows remote config changes and posts the current config, so subscribers start from it.
	 */
	@Override
	public void resume()
	{
		eventBus.subscribe(RemoteConfigChangedEvent.class, remoteConfigSubscription);
		apply();
	}

	@Override
	public void pause()
	{
		// Only stops listening: the stored config stays readable and nothing is undone on the
		// scheduler or data store.
		eventBus.unsubscribe(RemoteConfigChangedEvent.class, remoteConfigSubscription);
	}

	public static class Builder
	{
		private RemoteConfig remoteConfig;

		private MemorySettingsStore settingsStore;

		private EventBus eventBus;

		private DataStore dataStore;

		private TimeProvider timeProvider;

		private JobScheduler jobScheduler;

		public Builder setRemoteConfig(RemoteConfig remoteConfig)
		{
			this.remoteConfig = remoteConfig;
			return this;
		}

		public Builder setSettingsStore(MemorySettingsStore settingsStore)
		{
			this.settingsStore = settingsStore;
			return this;
		}

		public Builder setEventBus(EventBus eventBus)
		{
			this.eventBus = eventBus;
			return this;
		}

		public Builder setDataStore(DataStore dataStore)
		{
			this.dataStore = dataStore;
			return this;
		}

		public Builder setTimeProvider(TimeProvider timeProvider)
		{
			this.timeProvider = timeProvider;
			return this;
		}

		public Builder setJobScheduler(JobScheduler jobScheduler)
		{
			this.jobScheduler = jobScheduler;
			return this;
		}

		public DefaultConfigProvider build()
		{
			return new DefaultConfigProvider(this);
		}
	}
}
