/*
 * Hands each broadcast to the shared LocationReceiverHandler and keeps the broadcast alive until
 * the handler signals completion.
 */
package com.nornera.android.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A {@link BroadcastReceiver} for the actions location schedules through alarms.
 */
public class InLocoLocationReceiver extends BroadcastReceiver
{
    private LocationReceiverHandler receiverHandler;

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (receiverHandler == null)
        {
            receiverHandler = LocationReceiverHandler.getInstance();
        }
        // goAsync lets onReceive return while work continues. The runnable finishes the pending
        // result after dispatch, after an error, or after initialization fails.
        final PendingResult result = this.goAsync();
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
