package com.nornera.android.common.private_;

import java.util.concurrent.TimeUnit;

/**
 * Bounds in milliseconds: primary 1 h to 7 days, secondary 15 min to 7 days, and session delay at
 * least 10 s. The events interval must be at least 1 h, device-info duration at least 2 h, and max
 * count at most 500.
 */
public class ConfigLimiter
{
  private static long maxPrimaryInterval = TimeUnit.DAYS.toMillis(7L);
  private static long minPrimaryInterval = TimeUnit.HOURS.toMillis(1L);
  private static long maxSecondaryInterval = TimeUnit.DAYS.toMillis(7L);
  private static long minSecondaryInterval = TimeUnit.MINUTES.toMillis(15L);
  private static long minDelay = TimeUnit.SECONDS.toMillis(10L);
  private static long minInterval = TimeUnit.HOURS.toMillis(1L);
  private static long minDuration = TimeUnit.HOURS.toMillis(2L);
  private static int maxCount = 500;

  // Returns a copy of the config with every value clamped to its allowed range
  public CommonSdkConfig normalize(CommonSdkConfig paramCommonSdkConfig) { if (isValid(paramCommonSdkConfig) && ((paramCommonSdkConfig.getDeviceInfoConfig() == null) || isCountValid(paramCommonSdkConfig.getDeviceInfoConfig()))) {
      // A config that passes isValid is returned as the same instance, not a copy.
      return paramCommonSdkConfig;
    }
    if (paramCommonSdkConfig == null) {
      return null;
    }
    CommonSdkConfig.CommonSdkConfigBuilder localCommonSdkConfigBuilder = paramCommonSdkConfig.toBuilder();
    ConfigHandlerConfig localConfigHandlerConfig = paramCommonSdkConfig.getConfigHandlerConfig();
    // Both values are clamped together. Example: a 30 min self-update and a 10 day backoff become
    // 1 h and 7 days.
    if (!isRangeValid(localConfigHandlerConfig))
    {
      localCommonSdkConfigBuilder.setConfigHandlerConfig(clampRange(localConfigHandlerConfig));
    }

    UserSessionConfig localUserSessionConfig = paramCommonSdkConfig.getUserSessionConfig();

    if ((localUserSessionConfig != null) && (!isDelayValid(localUserSessionConfig))) {
      // Only a too-short interval is raised to 10 s.
      if (localUserSessionConfig.getUpdateInterval() < minDelay) {
        localCommonSdkConfigBuilder.setUserSessionConfig(new UserSessionConfig(Long.valueOf(minDelay)));
      }

    }

    EventsConfig localEventsConfig = paramCommonSdkConfig.getEventsConfig();
    // A null events config is left as it is.
    if ((localEventsConfig != null) && (localEventsConfig.getInterval() < minInterval)) {
      localCommonSdkConfigBuilder.setEventsConfig(localEventsConfig.toBuilder().setInterval(Long.valueOf(minInterval)).build());
    }

    DeviceCapabilities localDeviceCapabilities = paramCommonSdkConfig.getDeviceInfoConfig();
    if ((localDeviceCapabilities != null) && (!isCountValid(localDeviceCapabilities))) {
      DeviceCapabilities.Builder localBuilder = localDeviceCapabilities.toBuilder();

      // A count above 500 drops to 500, and a duration under 2 h rises to 2 h. Values already in
      // range are kept.
      int i = localDeviceCapabilities.getAppsSplitSize();
      if (i > maxCount) {
        localBuilder.setAppsSplitSize(Integer.valueOf(maxCount));
      }

      long l = localDeviceCapabilities.getCltPer();
      if (l < minDuration) {
        localBuilder.setCltPer(Long.valueOf(minDuration));
      }

      localCommonSdkConfigBuilder.setDeviceInfoConfig(localBuilder.build());
    }

    return localCommonSdkConfigBuilder.build();
  }

  public boolean isValid(CommonSdkConfig paramCommonSdkConfig) {
    // Device capability limits are checked only inside normalize, not here.
    return (paramCommonSdkConfig != null) && (isRangeValid(paramCommonSdkConfig.getConfigHandlerConfig())) && (isDelayValid(paramCommonSdkConfig.getUserSessionConfig())) && (isDurationValid(paramCommonSdkConfig.getEventsConfig()));
  }

  private boolean isDurationValid(EventsConfig paramEventsConfig) {
    return (paramEventsConfig != null) && (paramEventsConfig.getInterval() >= minInterval);
  }

  /**
   * Requires a non-null ConfigHandlerConfig.
   */
  private boolean isRangeValid(ConfigHandlerConfig paramConfigHandlerConfig) {
    return (isWithinPrimary(paramConfigHandlerConfig.getSelfUpdateTime())) && (isWithinSecondary(paramConfigHandlerConfig.getBackoffTime()));
  }

  private boolean isDelayValid(UserSessionConfig paramUserSessionConfig) {
    return (paramUserSessionConfig != null) && (paramUserSessionConfig.getUpdateInterval() >= minDelay);
  }

  private boolean isCountValid(DeviceCapabilities paramDeviceCapabilities) {
    return (paramDeviceCapabilities.getAppsSplitSize() <= maxCount) && (paramDeviceCapabilities.getCltPer() >= minDuration);
  }

  private ConfigHandlerConfig clampRange(ConfigHandlerConfig paramConfigHandlerConfig)
  {
    return new ConfigHandlerConfig(Long.valueOf(clampPrimary(paramConfigHandlerConfig.getSelfUpdateTime())), Long.valueOf(clampSecondary(paramConfigHandlerConfig.getBackoffTime())));
  }

  private long clampPrimary(long paramLong) {
    if (paramLong < minPrimaryInterval) {
      return minPrimaryInterval;
    }
    if (paramLong > maxPrimaryInterval) {
      return maxPrimaryInterval;
    }
    return paramLong;
  }

  private long clampSecondary(long paramLong) {
    if (paramLong < minSecondaryInterval) {
      return minSecondaryInterval;
    }
    if (paramLong > maxSecondaryInterval) {
      return maxSecondaryInterval;
    }
    return paramLong;
  }

  /**
   * Both bounds are inclusive, so exactly 1 h or exactly 7 days is within range.
   */
  private boolean isWithinPrimary(long paramLong) {
    return (paramLong <= maxPrimaryInterval) && (paramLong >= minPrimaryInterval);
  }

  private boolean isWithinSecondary(long paramLong) {
    return (paramLong <= maxSecondaryInterval) && (paramLong >= minSecondaryInterval);
  }
}
