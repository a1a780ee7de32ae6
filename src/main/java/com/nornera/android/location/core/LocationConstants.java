package com.nornera.android.location.core;

import com.nornera.android.common.core.SdkModule;

/**
 * Constants of the location layer.
 */
public final class LocationConstants
{

    /**
     * The location module: origin of the errors raised by location's bus work and storage.
     */
    public static final SdkModule MODULE = new SdkModule( "location" );

}
