package com.nornera.android.location.private_;

import java.util.concurrent.TimeUnit;

/**
 * Settings of the user profile report: whether it is sent and how often, whether collecting the
 * installed apps is disabled and whether the profile may be shared.
 */
public class UserAppsConfig
{

    public static final long DEFAULT_INTERVAL = TimeUnit.DAYS.toMillis(1);

    private final boolean enabled;
    private final long interval;
    private final boolean disabled;
    private final boolean sharingAllowed;

    public UserAppsConfig(boolean enabled, long interval, boolean disabled, boolean sharingAllowed)
    {
        this.enabled = enabled;
        this.interval = interval;
        this.disabled = disabled;
        this.sharingAllowed = sharingAllowed;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public long getInterval()
    {
        return interval;
    }

    /**
     * True when collecting the installed apps is disabled; the profile is then sent without them.
     */
    public boolean isDisabled()
    {
        return disabled;
    }

    public boolean isSharingAllowed()
    {
        return sharingAllowed;
    }
}
