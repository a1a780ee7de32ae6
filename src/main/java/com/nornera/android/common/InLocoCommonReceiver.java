package com.nornera.android.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A {@link BroadcastReceiver} for handling common receiver events.
 */
public class InLocoCommonReceiver extends BroadcastReceiver
{

    private CommonActionHandler receiverHandler;

    /**
     * This is an internal implementation for {@link BroadcastReceiver#onReceive(Context, Intent)} called
     * by the system automatically. It should never be called directly.
     */
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // The handler is fetched lazily on the first broadcast.
        if (receiverHandler == null) {
            receiverHandler = CommonActionHandler.getInstance();
        }
        // goAsync keeps the broadcast alive after onReceive returns. The handler finishes the
        // PendingResult when its work ends.
        final PendingResult result = this.goAsync();
        receiverHandler.handleIntent(context, intent, new Runnable()
        {
            @Override
            public void run()
            {
                result.finish();
            }
        });
    }

}
