package com.nornera.android.common.private_;

import com.nornera.android.core.private_.NetworkRequest;

/**
 * Posted for every request the events client performed; recorded as a "request_performed_event".
 */
public class RequestRecord implements Event
{
  private final NetworkRequest request;

  public RequestRecord(NetworkRequest request)
  {
    this.request = request;
  }

  public NetworkRequest getRequest()
  {
    return request;
  }
}
