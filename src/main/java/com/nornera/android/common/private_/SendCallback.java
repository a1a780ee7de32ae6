package com.nornera.android.common.private_;

import com.nornera.android.core.private_.RequestError;

/**
 * Outcome of one send. The batch path passes no callback, so senders check for null.
 */
public interface SendCallback
{
  /**
   * Called when the event was sent.
   */
  void onSuccess();

  /**
   * Called in case any error occurred while sending.
   */
  void onFailure(RequestError loomError);
}
