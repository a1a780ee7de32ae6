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

import java.util.Locale;

/**
 * The connectivity source (asked for by no request): on start and on each connectivity change it
 * reads ConnectivityManager's active network and posts a ConnectivityEvent (Wi-Fi 1 indoor,
 * mobile 2 outdoor, otherwise 0) for ContextMonitor and a ConnectionData, sent as
 * connection_event.
 */
public class ConnectivityScanner extends SourceScanner
{
    private final ConnectivityManager connectivityManager;

    private final BroadcastReceiver changeReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            postState();
        }
    };

    @SuppressWarnings("unchecked")
    public ConnectivityScanner(Context context, EventBus eventBus, TimeProvider clock)
    {
        super(context, eventBus, clock);
        this.connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void start()
    {
        postState();
        context.registerReceiver(changeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void stop()
    {
        context.unregisterReceiver(changeReceiver);
    }

    @Override
    protected void onRequest(Event request)
    {
    }

    @SuppressWarnings("deprecation")
    private void postState()
    {
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        boolean connected = network != null && network.isConnected();
        int state = 0;
        if (connected && network.getType() == ConnectivityManager.TYPE_WIFI)
        {
            state = 1;
        }
        else if (connected && network.getType() == ConnectivityManager.TYPE_MOBILE)
        {
            state = 2;
        }
        long now = clock.currentTimeMillis();
        eventBus.post(new ConnectivityEvent(state, now));
        eventBus.post(new ConnectionData(connected, connected ? network.getTypeName().toLowerCase(Locale.US) : null, now));
    }
}
