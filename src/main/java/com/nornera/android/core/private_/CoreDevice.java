package com.nornera.android.core.private_;

/**
 * What the core layer knows of the app on this device.
 */
public interface CoreDevice {

    /**
     * The permissions the app asks for in its manifest; empty when it asks for none.
     */
    String[] getRequestedPermissions();
}
