package com.nornera.android.common.private_;

import com.nornera.android.core.private_.Endpoint;

/**
 * Endpoints of the events uploads, resolved against the core base URL setting.
 */
public class ServerUrls
{
  public static Endpoint getEventsEndpoint()
  {
    return new Endpoint("/events");
  }

  public static Endpoint getCriticalEventsEndpoint()
  {
    return new Endpoint("/critical-events");
  }
}
