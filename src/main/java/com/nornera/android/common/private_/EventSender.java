package com.nornera.android.common.private_;

import com.nornera.android.core.private_.RequestListener;

/**
 * Stores analytics events and sends them to the events endpoints; AnalyticsManager is the
 * implementation.
 */
public interface EventSender
{
  void start();

  void resume();

  void pause();

  void sendEvent(AnalyticsEvent event, SendCallback sendCallback);

  RequestListener getEventListener();
}
