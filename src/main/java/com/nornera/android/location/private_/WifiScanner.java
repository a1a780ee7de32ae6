package com.nornera.android.location.private_;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.nornera.android.common.private_.Event;
import com.nornera.android.common.private_.EventBus;
import com.nornera.android.core.private_.TimeProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi source: a WifiScanRequest starts a WifiManager scan, and every scan results broadcast
 * (asked for or not) posts a WifiScanData with the networks seen, the connected network and 5 GHz
 * support, which ContextMonitor takes and which is sent as wifi_scan_event.
 */
public class WifiScanner extends SourceScanner
{
    private final WifiManager wifiManager;

    private final BroadcastReceiver resultsReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            WifiScanData scan = readScan();
            answer(scan);
            // The same networks reach LocationPredictor's shopping-mall and grocery-store modes.
            eventBus.post(new ScanResultsEvent(scan.getScanResults()));
        }
    };

    public WifiScanner(Context context, EventBus eventBus, TimeProvider clock)
    {
        super(context, eventBus, clock, WifiScanRequest.class);
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public void start()
    {
        super.start();
        context.registerReceiver(resultsReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    @Override
    public void stop()
    {
        context.unregisterReceiver(resultsReceiver);
        super.stop();
    }

    @Override
    protected void onRequest(Event request)
    {
        // A refused scan ends the request now; otherwise the results broadcast answers it.
        if (!wifiManager.startScan())
        {
            answer(Failure.error(7));
        }
    }

    private WifiScanData readScan()
    {
        WifiInfo info = wifiManager.getConnectionInfo();
        String connectedBssid = info != null ? info.getBSSID() : null;
        // Android gives a UTF-8 name in double quotes here; it is sent bare, as scan results give it.
        WifiConnectionInfo connection = connectedBssid != null
                ? new WifiConnectionInfo(info.getSSID().replaceAll("^\"(.*)\"$", "$1"), connectedBssid,
                        info.getRssi()) : null;
        List<ScanResult> networks = new ArrayList<ScanResult>();
        for (android.net.wifi.ScanResult result : wifiManager.getScanResults())
        {
            networks.add(new ScanResult.Builder().setSsid(result.SSID)
                    .setBssid(result.BSSID)
                    .setSignalLevel(result.level)
                    .setConnected(result.BSSID != null && result.BSSID.equals(connectedBssid))
                    .setCount(1)
                    .build());
        }
        return new WifiScanData(networks, clock.currentTimeMillis(), connection, wifiManager.is5GHzBandSupported());
    }
}
