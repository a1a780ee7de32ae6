package com.nornera.android.location.private_;

import com.nornera.android.common.private_.SdkOptionsManager;
import com.nornera.android.core.Core;

/**
 * Whether the location SDK is active: visits tracking enabled (InLocoVisits.setEnabled, else the
 * options' default) and the SDK not opted out.
 */
public class SdkState
{

    private static final SdkState INSTANCE = new SdkState();

    public static SdkState getInstance()
    {
        return INSTANCE;
    }

    public boolean isActive()
    {
        SdkOptionsManager options = SdkOptionsManager.getInstance( Core.getContext() );
        return options.isVisitsEnabled() && !options.isSdkOptOut();
    }

}
