package com.nornera.android.engagement.request;

import com.nornera.android.engagement.PushProviders;

/**
 * The push provider the app receives its messages from, with the device token it issued.
 */
public class PushProvider
{
  private final String name;
  private final String token;

  public PushProvider(PushProviders provider, String token)
  {
    this.name = provider.toString();
    this.token = token;
  }

  public String getName()
  {
    return name;
  }

  public String getToken()
  {
    return token;
  }
}
