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
        receiverHandler.handle(context, intent, this.goAsync());
    }
}
