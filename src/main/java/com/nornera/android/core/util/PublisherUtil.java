package com.nornera.android.core.util;

import android.content.Context;

/**
 * Facts about the host (publisher) app's device screen.
 */
public class PublisherUtil implements ScreenInfo
{

  private final Context context;

  public PublisherUtil(Context context)
  {
    this.context = context;
  }

  @Override
  public Float getDensityRatio()
  {
    return context.getResources().getDisplayMetrics().density;
  }
}
