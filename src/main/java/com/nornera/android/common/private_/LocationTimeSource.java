/*
 * Declares a device type getter and two getSecurityFlags overloads, one taking a Location.
 */
package com.nornera.android.common.private_;

import android.location.Location;

public interface LocationTimeSource
{

    Long getSecurityFlags(Location location);

    String getDeviceType();

    Long getSecurityFlags();

}
