package com.nornera.android.location.private_;

import android.content.Context;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;

import com.nornera.android.common.private_.Event;
import com.nornera.android.common.private_.EventBus;
import com.nornera.android.core.private_.TimeProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The cell source: a CellInfoRequest reads TelephonyManager.getAllCellInfo and posts a
 * MobileNetworkInfoData with the GSM, WCDMA and LTE cells seen (cell id, area code, MCC, MNC and
 * signal in dBm), which ContextMonitor takes and which is sent as mobile_network_info_event. No
 * cell info (or no permission) is a Failure.
 */
public class CellScanner extends SourceScanner
{
    private final TelephonyManager telephonyManager;

    public CellScanner(Context context, EventBus eventBus, TimeProvider clock)
    {
        super(context, eventBus, clock, CellInfoRequest.class);
        this.telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    protected void onRequest(Event request)
    {
        List<android.telephony.CellInfo> cells;
        try
        {
            cells = telephonyManager.getAllCellInfo();
        }
        catch (SecurityException e)
        {
            cells = null;
        }
        if (cells == null)
        {
            answer(Failure.error(12));
            return;
        }
        List<CellInfo> seen = new ArrayList<CellInfo>();
        for (android.telephony.CellInfo cell : cells)
        {
            CellInfo.Builder builder = new CellInfo.Builder();
            if (cell instanceof CellInfoLte)
            {
                CellIdentityLte id = ((CellInfoLte) cell).getCellIdentity();
                builder.setCellId(id.getCi()).setAreaCode(id.getTac()).setMcc(id.getMcc()).setMnc(id.getMnc())
                        .setSignalLevel(dbm(((CellInfoLte) cell).getCellSignalStrength()));
            }
            else if (cell instanceof CellInfoGsm)
            {
                CellIdentityGsm id = ((CellInfoGsm) cell).getCellIdentity();
                builder.setCellId(id.getCid()).setAreaCode(id.getLac()).setMcc(id.getMcc()).setMnc(id.getMnc())
                        .setSignalLevel(dbm(((CellInfoGsm) cell).getCellSignalStrength()));
            }
            else if (cell instanceof CellInfoWcdma)
            {
                CellIdentityWcdma id = ((CellInfoWcdma) cell).getCellIdentity();
                builder.setCellId(id.getCid()).setAreaCode(id.getLac()).setMcc(id.getMcc()).setMnc(id.getMnc())
                        .setSignalLevel(dbm(((CellInfoWcdma) cell).getCellSignalStrength()));
            }
            else
            {
                continue;
            }
            seen.add(builder.build());
        }
        answer(new MobileNetworkInfoData(clock.currentTimeMillis(), seen));
    }

    /**
     * The signal in dBm; one Android reports as unavailable is no value (0, as a cell without one).
     */
    private static int dbm(CellSignalStrength signal)
    {
        return signal.getDbm() != android.telephony.CellInfo.UNAVAILABLE ? signal.getDbm() : 0;
    }
}
