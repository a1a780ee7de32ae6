/*
 * Holds the raw fields of a pipeline config, where any of them may be null. The primitive getters
 * resolve each null to a default. The per-type methods look the event name up in the type map and
 * answer false for names that are not in it. toBuilder() carries the raw nulls over, so a config
 * rebuilt from it still falls back to the same defaults.
 */
package com.nornera.android.common.private_;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Settings of one events pipeline (analytics, critical events or error notifier) and of each
 * event type it carries. Null fields, as left by a partial remote config, read as the defaults.
 * Wire keys (SyncConfigJson): tt_interval is the send interval, max_request_size the batch size
 * in bytes, max_db_rows the stored-rows limit, min_space_req the stored-row lifetime, enabled
 * turns the pipeline on, v2_enabled the strict (configured types only, batched, filtered) mode,
 * gzip_enabled the critical session format.
 */
public class EventsConfig
{
	/**
	 * Equal to 3,600,000 ms.
	 */
	private static final long DEFAULT_INTERVAL = TimeUnit.HOURS.toMillis(1);
	/**
	 * 300 × 1024 bytes, that is 300 KiB.
	 */
	private static final long DEFAULT_MAX_BATCH_SIZE = 307200L;
	private static final int DEFAULT_STORAGE_LIMIT = 10000;
	/**
	 * Equal to 604,800,000 ms.
	 */
	private static final long DEFAULT_STORAGE_LIFETIME = TimeUnit.DAYS.toMillis(7);

	private final Integer configVersion;
	private final Long lastUpdateTime;
	private final Long expiryTime;
	private final Integer maxRetries;
	private final Long minIntervalMs;
	private final Integer batchSize;
	private final Boolean eventsEnabled;
	private final Boolean cacheEnabled;
	private final Long retryDelay;
	private final Boolean privacyEnabled;
	private final Map<String, EventTypeConfig> eventTypeConfigs;

	/**
	 * Every field is left null and the type map empty, so each getter returns its default and each
	 * per-type check returns false.
	 */
	public EventsConfig()
	{
		this(new Builder());
	}

	private EventsConfig(Builder builder)
	{
		configVersion = builder.configVersion;
		lastUpdateTime = builder.lastUpdateTime;
		expiryTime = builder.expiryTime;
		maxRetries = builder.maxRetries;
		minIntervalMs = builder.minIntervalMs;
		batchSize = builder.batchSize;
		eventsEnabled = builder.eventsEnabled;
		cacheEnabled = builder.cacheEnabled;
		retryDelay = builder.retryDelay;
		privacyEnabled = builder.privacyEnabled;
		// CommonSdkConfig adds the default event types to this map, so it is never null.
		eventTypeConfigs = builder.eventTypeConfigs != null ? builder.eventTypeConfigs : new HashMap<String, EventTypeConfig>();
	}

	public Integer getConfigVersion()
	{
		return configVersion;
	}

	public Long getLastUpdateTime()
	{
		return lastUpdateTime;
	}

	public Long getExpiryTime()
	{
		return expiryTime;
	}

	public Integer getMaxRetries()
	{
		return maxRetries;
	}

	public Long getMinIntervalMs()
	{
		return minIntervalMs;
	}

	public Integer getBatchSize()
	{
		return batchSize;
	}

	public Boolean isEventsEnabled()
	{
		return eventsEnabled;
	}

	public Boolean isCacheEnabled()
	{
		return cacheEnabled;
	}

	public Long getRetryDelay()
	{
		return retryDelay;
	}

	public Boolean isPrivacyEnabled()
	{
		return privacyEnabled;
	}

	public Map<String, EventTypeConfig> getEventTypeConfigs()
	{
		return eventTypeConfigs;
	}

	/**
	 * Reads lastUpdateTime, the same field that Builder.setInterval writes. For example, null
	 * gives 3,600,000 ms.
	 */
	public long getInterval()
	{
		return lastUpdateTime != null ? lastUpdateTime : DEFAULT_INTERVAL;
	}

	public long getSendInterval()
	{
		return getInterval();
	}

	/**
	 * Reads the retryDelay field; null gives 307,200 bytes.
	 */
	public long getMaxBatchSize()
	{
		return retryDelay != null ? retryDelay : DEFAULT_MAX_BATCH_SIZE;
	}

	/**
	 * Reads the batchSize field; null gives 10,000 rows.
	 */
	public int getStorageLimit()
	{
		return batchSize != null ? batchSize : DEFAULT_STORAGE_LIMIT;
	}

	public long getStorageLifetime()
	{
		return expiryTime != null ? expiryTime : DEFAULT_STORAGE_LIFETIME;
	}

	/**
	 * Null counts as enabled, so only an explicit FALSE turns the pipeline off.
	 */
	public boolean isEnabled()
	{
		return eventsEnabled == null || eventsEnabled;
	}

	public boolean isStorageEnabled()
	{
		return isEnabled();
	}

	/**
	 * Follows the same rule for cacheEnabled: null gives true and only FALSE gives false.
	 */
	public boolean isStrict()
	{
		return cacheEnabled == null || cacheEnabled;
	}

	public boolean isFilterEnabled()
	{
		return isStrict();
	}

	/**
	 * Works the opposite way: null gives false and only an explicit TRUE gives true.
	 */
	public boolean isCritical()
	{
		return privacyEnabled != null && privacyEnabled;
	}

	/**
	 * True even when the key maps to null, while the per-type methods below return false for such
	 * an entry.
	 */
	public boolean isConfigured(String eventName)
	{
		return eventTypeConfigs.containsKey(eventName);
	}

	/**
	 * Forced types are sent at once; the others wait for the next batch.
	 */
	public boolean shouldSendNow(String eventName)
	{
		// An unknown name gives null and so false, which leaves unconfigured types for the next
		// batch.
		EventTypeConfig config = eventTypeConfigs.get(eventName);
		return config != null && config.isForced();
	}

	/**
	 * Critical types are sent even without consent.
	 */
	public boolean ignoresConsent(String eventName)
	{
		// An unknown name gives false, so consent is still required for it.
		EventTypeConfig config = eventTypeConfigs.get(eventName);
		return config != null && config.isCritical();
	}

	public boolean isRealtime(String eventName)
	{
		EventTypeConfig config = eventTypeConfigs.get(eventName);
		return config != null && config.isRealTime();
	}

	public Builder toBuilder()
	{
		// Passes the map itself rather than a copy, so the rebuilt config shares it with this one.
		return new Builder()
				.setConfigVersion(configVersion)
				.setLastUpdateTime(lastUpdateTime)
				.setExpiryTime(expiryTime)
				.setMaxRetries(maxRetries)
				.setMinIntervalMs(minIntervalMs)
				.setBatchSize(batchSize)
				.setEventsEnabled(eventsEnabled)
				.setCacheEnabled(cacheEnabled)
				.setRetryDelay(retryDelay)
				.setPrivacyEnabled(privacyEnabled)
				.setEventTypeConfigs(eventTypeConfigs);
	}

	public static class Builder
	{
		private Integer configVersion;
		private Long lastUpdateTime;
		private Long expiryTime;
		private Integer maxRetries;
		private Long minIntervalMs;
		private Integer batchSize;
		private Boolean eventsEnabled;
		private Boolean cacheEnabled;
		private Long retryDelay;
		private Boolean privacyEnabled;
		private Map<String, EventTypeConfig> eventTypeConfigs;

		public Builder setConfigVersion(Integer configVersion)
		{
			this.configVersion = configVersion;
			return this;
		}

		public Builder setLastUpdateTime(Long lastUpdateTime)
		{
			this.lastUpdateTime = lastUpdateTime;
			return this;
		}

		public Builder setInterval(Long interval)
		{
			// Alias that stores into lastUpdateTime, which getInterval() reads back.
			return setLastUpdateTime(interval);
		}

		public Builder setExpiryTime(Long expiryTime)
		{
			this.expiryTime = expiryTime;
			return this;
		}

		public Builder setMaxRetries(Integer maxRetries)
		{
			this.maxRetries = maxRetries;
			return this;
		}

		public Builder setMinIntervalMs(Long minIntervalMs)
		{
			this.minIntervalMs = minIntervalMs;
			return this;
		}

		public Builder setBatchSize(Integer batchSize)
		{
			this.batchSize = batchSize;
			return this;
		}

		public Builder setEventsEnabled(Boolean eventsEnabled)
		{
			this.eventsEnabled = eventsEnabled;
			return this;
		}

		public Builder setCacheEnabled(Boolean cacheEnabled)
		{
			this.cacheEnabled = cacheEnabled;
			return this;
		}

		public Builder setRetryDelay(Long retryDelay)
		{
			this.retryDelay = retryDelay;
			return this;
		}

		public Builder setPrivacyEnabled(Boolean privacyEnabled)
		{
			this.privacyEnabled = privacyEnabled;
			return this;
		}

		public Builder setEventTypeConfigs(Map<String, EventTypeConfig> eventTypeConfigs)
		{
			this.eventTypeConfigs = eventTypeConfigs;
			return this;
		}

		public EventsConfig build()
		{
			return new EventsConfig(this);
		}
	}
}
