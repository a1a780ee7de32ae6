/*
 * Builds a map with the advertising id under MAD_ID and the tracking flag under
 * AD_TRACKING_ENABLED, both read through Device against the context held by Core; each collect()
 * call does a fresh lookup.
 */
package com.nornera.android.common.private_;

import android.content.Context;

import com.nornera.android.common.core.CommonModules;
import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.profile.Device;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The Google advertising id and the ad tracking setting. A failed lookup is logged, not reported,
 * and leaves the map empty.
 */
public class AdvertisingInfoCollector
{
  private static final String TAG = LogFactory.getTag(AdvertisingInfoCollector.class);
  private final ExceptionLogger logger;

  public AdvertisingInfoCollector(Context context, ExceptionLogger logger)
  {
    Core.init(context);
    this.logger = logger;
  }

  public Map<String, Serializable> collect()
  {
    Map<String, Serializable> data = new HashMap<>();
    // Both puts share one try: if the id lookup throws, neither key is added; if only the tracking
    // lookup throws, the map keeps MAD_ID alone.
    try
    {
      data.put(SdkKeys.EnvironmentKeys.MAD_ID, Device.getGoogleAdvertisingId(Core.getContext()));
      data.put(SdkKeys.EnvironmentKeys.AD_TRACKING_ENABLED, Device.isAdTrackingEnabled(Core.getContext()));
    }
    catch (Throwable t)
    {
      logger.logException(TAG, t, CommonModules.SDK_MODULE, false);
    }
    return data;
  }
}
