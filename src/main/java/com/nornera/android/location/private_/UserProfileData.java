package com.nornera.android.location.private_;

import com.nornera.android.common.private_.AppInfo;
import com.nornera.android.common.private_.Event;

import java.util.List;

/**
 * The user profile: the installed apps (null when their collection is disabled) and the
 * collection and sharing settings it was made under. Posted on the bus by LocationEventDispatcher.
 */
public class UserProfileData implements Event
{

    private final List<AppInfo> apps;
    private final boolean collectionDisabled;
    private final boolean sharingAllowed;

    public UserProfileData(List<AppInfo> apps, boolean collectionDisabled, boolean sharingAllowed)
    {
        this.apps = apps;
        this.collectionDisabled = collectionDisabled;
        this.sharingAllowed = sharingAllowed;
    }

    public List<AppInfo> getApps()
    {
        return apps;
    }

    public boolean isCollectionDisabled()
    {
        return collectionDisabled;
    }

    public boolean isSharingAllowed()
    {
        return sharingAllowed;
    }
}
