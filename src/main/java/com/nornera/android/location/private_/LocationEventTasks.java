package com.nornera.android.location.private_;

/**
 * The reports LocationEventDispatcher posts when their checks pass.
 */
public interface LocationEventTasks
{
    void checkRuntimePermissions();

    void sendSensorsEvent();

    void sendUserProfile();
}
