package com.nornera.android.core;

import android.content.Context;

/**
 * Holds the process-wide application context. Components call init before reading getContext.
 */
public final class Core
{

  private static volatile Context context;

  private Core()
  {
  }

  public static void init(Context appContext)
  {
    Context applicationContext = appContext.getApplicationContext();
    context = applicationContext != null ? applicationContext : appContext;
  }

  public static Context getContext()
  {
    return context;
  }
}
