package com.nornera.android.location.private_;

import android.content.Context;

import com.nornera.android.common.private_.AppInfo;
import com.nornera.android.common.private_.AppInfoProvider;
import com.nornera.android.core.private_.Preferences;
import com.nornera.android.core.private_.TimeProvider;

import java.util.List;

/**
 * Source of the user profile. Remembers when the last profile was made and under which settings,
 * so the dispatcher sends one only when it is due or the settings changed.
 */
public class LocationProvider
{

    /**
     * Most installed apps one profile carries, as common's device data split size.
     */
    private static final int MAX_APPS = 500;

    private static final String GROUP = "com.nornera.android.location.UserProfile";
    private static final String TIMESTAMP = "com.nornera.android.location.UserProfileTimestamp";
    private static final String COLLECTION_DISABLED = "com.nornera.android.location.UserProfileCollectionDisabled";
    private static final String SHARING_ALLOWED = "com.nornera.android.location.UserProfileSharingAllowed";

    private final Context context;
    private final AppInfoProvider appInfoProvider;
    private final TimeProvider clock;

    public LocationProvider(Context context, AppInfoProvider appInfoProvider, TimeProvider clock)
    {
        this.context = context;
        this.appInfoProvider = appInfoProvider;
        this.clock = clock;
    }

    /**
     * Makes the profile and remembers it as the last one. Returns null when the apps were to be
     * collected but could not be read.
     */
    public UserProfileData getUserProfile(boolean collectionDisabled, boolean sharingAllowed)
    {
        List<AppInfo> apps = null;
        if (!collectionDisabled)
        {
            apps = appInfoProvider.getApps(MAX_APPS);
            if (apps == null)
            {
                return null;
            }
        }

        getPreferences().putLong(TIMESTAMP, clock.currentTimeMillis())
                .putBoolean(COLLECTION_DISABLED, collectionDisabled)
                .putBoolean(SHARING_ALLOWED, sharingAllowed)
                .commit();

        return new UserProfileData(apps, collectionDisabled, sharingAllowed);
    }

    /**
     * True when no profile was made within the interval.
     */
    public boolean isLocationStale(long interval)
    {
        Preferences.PreferencesEditor preferences = getPreferences();
        return !preferences.contains(TIMESTAMP) || clock.hasElapsed(preferences.getLong(TIMESTAMP, 0L), interval);
    }

    /**
     * True when the settings differ from those of the last profile.
     */
    public boolean shouldRefresh(boolean collectionDisabled, boolean sharingAllowed)
    {
        Preferences.PreferencesEditor preferences = getPreferences();
        return !preferences.contains(TIMESTAMP)
                || preferences.getBoolean(COLLECTION_DISABLED) != collectionDisabled
                || preferences.getBoolean(SHARING_ALLOWED) != sharingAllowed;
    }

    private Preferences.PreferencesEditor getPreferences()
    {
        return Preferences.getInstance(context).getEditor(GROUP);
    }
}
