/*
 * Checks a CommonSdkConfig against fixed time and count bounds and builds a corrected config when
 * a check fails. normalize returns the same instance if isValid and the device-capabilities check
 * both pass. Otherwise it starts a builder from the config and replaces only the failing
 * sub-configs: handler intervals are clamped into range, a session interval under 10 s is raised,
 * an events interval under 1 h is raised, and an apps split size over 500 or a period under 2 h is
 * corrected. The bounds are static fields shared by every instance.
 */
package com.nornera.android.common.private_;

import java.util.concurrent.TimeUnit;

public class ConfigLimiter
{
  /**
   * Bounds in milliseconds: self-update time must lie in [1 h, 7 d] and backoff time in [15 min, 7
   * d].
   */
  private static long maxPrimaryInterval = TimeUnit.DAYS.toMillis(7L);
  private static long minPrimaryInterval = TimeUnit.HOURS.toMillis(1L);
  private static long maxSecondaryInterval = TimeUnit.DAYS.toMillis(7L);
  private static long minSecondaryInterval = TimeUnit.MINUTES.toMillis(15L);
  /**
   * Lower limits for the session update interval (10 s), events interval (1 h) and apps collection
   * period (2 h). maxCount is the upper limit for the apps split size.
   */
  private static long minDelay = TimeUnit.SECONDS.toMillis(10L);
  private static long minInterval = TimeUnit.HOURS.toMillis(1L);
  private static long minDuration = TimeUnit.HOURS.toMillis(2L);
  private static int maxCount = 500;

  // Returns a copy of the config with every value clamped to its allowed range
  public CommonSdkConfig normalize(CommonSdkConfig config) { if (isValid(config) && ((config.getDeviceInfoConfig() == null) || isCountValid(config.getDeviceInfoConfig()))) {
      return config;
    }
    if (config == null) {
      return null;
    }
    // The builder starts from the incoming config, so sub-configs not replaced below carry over
    // unchanged.
    CommonSdkConfig.CommonSdkConfigBuilder builder = config.toBuilder();
    ConfigHandlerConfig handlerConfig = config.getConfigHandlerConfig();
    // Example: a self-update time of 30 min and a backoff of 10 d become 1 h and 7 d via
    // clampRange.
    if (!isRangeValid(handlerConfig))
    {
      builder.setConfigHandlerConfig(clampRange(handlerConfig));
    }

    UserSessionConfig sessionConfig = config.getUserSessionConfig();

    if ((sessionConfig != null) && (!isDelayValid(sessionConfig))) {
      if (sessionConfig.getUpdateInterval() < minDelay) {
        builder.setUserSessionConfig(new UserSessionConfig(Long.valueOf(minDelay)));
      }

    }

    EventsConfig eventsConfig = config.getEventsConfig();
    // An events interval of 20 min is raised to 1 h. Other events fields come through toBuilder
    // unchanged.
    if ((eventsConfig != null) && (eventsConfig.getInterval() < minInterval)) {
      builder.setEventsConfig(eventsConfig.toBuilder().setInterval(Long.valueOf(minInterval)).build());
    }

    DeviceCapabilities capabilities = config.getDeviceInfoConfig();
    if ((capabilities != null) && (!isCountValid(capabilities))) {
      DeviceCapabilities.Builder capabilitiesBuilder = capabilities.toBuilder();

      int splitSize = capabilities.getAppsSplitSize();
      if (splitSize > maxCount) {
        capabilitiesBuilder.setAppsSplitSize(Integer.valueOf(maxCount));
      }

      // The split size and period are corrected independently. Example: split 800 with period 3 h
      // becomes split 500 with period 3 h.
      long period = capabilities.getCltPer();
      if (period < minDuration) {
        capabilitiesBuilder.setCltPer(Long.valueOf(minDuration));
      }

      builder.setDeviceInfoConfig(capabilitiesBuilder.build());
    }

    return builder.build();
  }

  public boolean isValid(CommonSdkConfig config) {
    // A null session or events config counts as invalid, which sends normalize down the rebuild
    // path. Those null sub-configs are then left as they are.
    return (config != null) && (isRangeValid(config.getConfigHandlerConfig())) && (isDelayValid(config.getUserSessionConfig())) && (isDurationValid(config.getEventsConfig()));
  }

  private boolean isDurationValid(EventsConfig eventsConfig) {
    return (eventsConfig != null) && (eventsConfig.getInterval() >= minInterval);
  }

  private boolean isRangeValid(ConfigHandlerConfig handlerConfig) {
    return (isWithinPrimary(handlerConfig.getSelfUpdateTime())) && (isWithinSecondary(handlerConfig.getBackoffTime()));
  }

  private boolean isDelayValid(UserSessionConfig sessionConfig) {
    return (sessionConfig != null) && (sessionConfig.getUpdateInterval() >= minDelay);
  }

  private boolean isCountValid(DeviceCapabilities capabilities) {
    return (capabilities.getAppsSplitSize() <= maxCount) && (capabilities.getCltPer() >= minDuration);
  }

  /**
   * Returns a new handler config rather than changing the given one, clamping each interval on its
   * own.
   */
  private ConfigHandlerConfig clampRange(ConfigHandlerConfig handlerConfig)
  {
    return new ConfigHandlerConfig(Long.valueOf(clampPrimary(handlerConfig.getSelfUpdateTime())), Long.valueOf(clampSecondary(handlerConfig.getBackoffTime())));
  }

  /**
   * Example: 30 min becomes 1 h, 10 d becomes 7 d, and 3 h is kept.
   */
  private long clampPrimary(long interval) {
    if (interval < minPrimaryInterval) {
      return minPrimaryInterval;
    }
    if (interval > maxPrimaryInterval) {
      return maxPrimaryInterval;
    }
    return interval;
  }

  /**
   * Example: 5 min becomes 15 min, and 1 h is kept.
   */
  private long clampSecondary(long interval) {
    if (interval < minSecondaryInterval) {
      return minSecondaryInterval;
    }
    if (interval > maxSecondaryInterval) {
      return maxSecondaryInterval;
    }
    return interval;
  }

  /**
   * Inclusive at both ends, so exactly 1 h or exactly 7 d counts as valid.
   */
  private boolean isWithinPrimary(long interval) {
    return (interval <= maxPrimaryInterval) && (interval >= minPrimaryInterval);
  }

  private boolean isWithinSecondary(long interval) {
    return (interval <= maxSecondaryInterval) && (interval >= minSecondaryInterval);
  }
}
