package com.nornera.android.common.private_;

import android.content.Context;
import android.provider.Settings;

import com.nornera.android.core.Core;

/**
 * The system HTTP user agent and the Wi-Fi sleep policy setting; either is null when unreadable.
 */
public class NetworkInfoCollector
  implements NetworkInfoProvider
{
  public NetworkInfoCollector(Context context)
  {
    Core.init(context);
  }

  @Override
  public UserAgentInfo getNetworkInfo()
  {
    String wifiPolicy = null;
    try
    {
      wifiPolicy = Settings.Global.getString(Core.getContext().getContentResolver(), "wifi_sleep_policy");
    }
    catch (Exception ignored)
    {
    }
    return new UserAgentInfo(System.getProperty("http.agent"), wifiPolicy);
  }
}
