package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

import java.util.HashSet;

/**
 * The granted location permissions, posted on the bus by LocationEventDispatcher.
 */
public class RuntimePermissionsData implements Event
{

    private final HashSet<String> permissions;

    public RuntimePermissionsData(HashSet<String> permissions)
    {
        this.permissions = permissions;
    }

    public HashSet<String> getPermissions()
    {
        return permissions;
    }
}
