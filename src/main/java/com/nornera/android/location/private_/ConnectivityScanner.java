/*
 * Reports the active network through the event bus from two triggers: requests routed by
 * SourceScanner to onRequest, and a receiver that start registers for connectivity broadcasts.
 * Both run postState, which reads the active network, turns it into a state code and posts a
 * ConnectivityEvent. Only start and the receiver pass report=true, so only they also post a
 * ConnectionData. stop unregisters the receiver that start registered, and Android's
 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
 * stop must follow start.
 */
package com.nornera.android.location.private_;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nornera.android.common.private_.Event;
import com.nornera.android.common.private_.EventBus;
import com.nornera.android.core.private_.TimeProvider;

/**
 * The connectivity source, which ContextMonitor merges only when recent: on each ContextRequest it
 * reads ConnectivityManager's active network and posts a ConnectivityEvent (Wi-Fi 1 indoor,
 * mobile 2 outdoor, otherwise 0); on start and on each connectivity change it also posts a
 * ConnectionData, sent as connection_event.
 */
public class ConnectivityScanner extends SourceScanner
{
    private final ConnectivityManager connectivityManager;

    private final BroadcastReceiver changeReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Each broadcast reads the active network again instead of using the intent's extras,
            // and also posts a ConnectionData.
            postState(true);
        }
    };

    @SuppressWarnings("unchecked")
    public ConnectivityScanner(Context context, EventBus eventBus, TimeProvider clock)
    {
        super(context, eventBus, clock, ContextRequest.class);
        this.connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void start()
    {
        super.start();
        // Posts the current state before registering, so listeners get a reading even if no change
        // broadcast ever arrives.
        postState(true);
        context.registerReceiver(changeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void stop()
    {
        context.unregisterReceiver(changeReceiver);
        super.stop();
    }

    @Override
    protected void onRequest(Event request)
    {
        postState(false);
    }

    @SuppressWarnings("deprecation")
    private void postState(boolean report)
    {
        // getActiveNetworkInfo returns null when there is no default network, which counts as not
        // connected.
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        boolean connected = network != null && network.isConnected();
        int state = 0;
        // connected is checked first, so network is non-null whenever getType is called.
        if (connected && network.getType() == ConnectivityManager.TYPE_WIFI)
        {
            state = 1;
        }
        else if (connected && network.getType() == ConnectivityManager.TYPE_MOBILE)
        {
            state = 2;
        }
        // Both events posted by one call share this timestamp.
        long now = clock.currentTimeMillis();
        eventBus.post(new ConnectivityEvent(state, now));
        // Requests post only the ConnectivityEvent.
        if (!report)
        {
            return;
        }
        // For example, a connected network that is neither Wi-Fi nor mobile keeps state 0 and
        // reports its getTypeName. No connection gives a null type, which ConnectionData leaves
        // out of its params.
        String type = state == 1 ? "wifi" : state == 2 ? "mobile" : connected ? network.getTypeName() : null;
        eventBus.post(new ConnectionData(connected, type, now));
    }
}
