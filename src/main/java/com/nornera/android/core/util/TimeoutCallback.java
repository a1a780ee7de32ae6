package com.nornera.android.core.util;

/**
 * Called when a DelayedTask's time is up.
 */
public interface TimeoutCallback
{

  void onTimeout();
}
