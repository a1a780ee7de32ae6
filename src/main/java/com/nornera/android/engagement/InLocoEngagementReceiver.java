/*
 * Passes each broadcast to the shared ReceiverHandler and keeps it open through goAsync until the
 * handler runs the finish callback.
 */
package com.nornera.android.engagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InLocoEngagementReceiver extends BroadcastReceiver
{
  private ReceiverHandler receiverHandler;

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    if (receiverHandler == null)
    {
      receiverHandler = ReceiverHandler.getInstance();
    }
    // goAsync must be called inside onReceive, and result.finish has to run once the handler is
    // done.
    final PendingResult result = goAsync();
    receiverHandler.handle(context, intent, new Runnable()
    {
      @Override
      public void run()
      {
        result.finish();
      }
    });
  }
}
