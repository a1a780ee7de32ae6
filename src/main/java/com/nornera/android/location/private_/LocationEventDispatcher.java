/*
 * Decides when to post permission, sensor and user-profile snapshots to an EventBus, each only
 * when its own check says a new snapshot is due. checkRuntimePermissions compares the granted
 * location permissions with a set cached in Preferences. sendSensorsEvent relies on
 * SensorStateManager, and sendUserProfile is gated by UserAppsConfig and LocationProvider. The
 * Builder gathers these collaborators, build() validates them, and the constructor copies them
 * into the fields the methods read.
 */
package com.nornera.android.location.private_;

import android.Manifest;
import android.os.SystemClock;

import com.nornera.android.common.private_.EventBus;
import com.nornera.android.common.private_.UserRequestProvider;
import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.Preferences;
import com.nornera.android.core.util.TimeUtils;
import com.nornera.android.core.util.Validator;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class LocationEventDispatcher implements LocationEventTasks
{

    /**
     * Acts as the filter in checkRuntimePermissions: any granted permission outside these two is
     * dropped before comparing and storing.
     */
    public static final List<String> LOCATION_PERMISSIONS =
            Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

    private static final String TAG = LogFactory.getTag(LocationEventDispatcher.class);

    /**
     * One day; this is the staleness window for both the cached permission set and the sensor
     * state.
     */
    private static final long CACHE_DURATION_MILLIS = TimeUnit.DAYS.toMillis(1);

    private UserRequestProvider userParams;
    private EventBus stream;
    private SensorStateManager sensorStateManager;
    private UserAppsConfig userAppsConfig;
    private LocationProvider locationProvider;

    public LocationEventDispatcher(Builder builder)
    {
        this.userParams = builder.userParams;
        this.stream = builder.stream;
        this.sensorStateManager = builder.sensorStateManager;
        this.userAppsConfig = builder.userAppsConfig;
        this.locationProvider = builder.locationProvider;
    }

    private Preferences.PreferencesEditor getPreferences(String group)
    {
        return Preferences.getInstance(Core.getContext())
                .getEditor(group);
    }

    @Override
    public void checkRuntimePermissions()
    {
        // A null set skips the whole check and leaves the cache untouched. An empty set still runs
        // the check, with an empty location set.
        Set<String> grantedPermissions = userParams.getParams().getRuntimePermissions();

        if (grantedPermissions != null)
        {
            Preferences.PreferencesEditor preferencesEditor = getPreferences("com.nornera.android.location.RuntimePermissions");

            long lastUpdateTimestamp = preferencesEditor.getLong("com.nornera.android.location.RuntimePermissionsTimestamp", 0L);

            final Set<String> previousPermissions = preferencesEditor.getStringSet("com.nornera.android.location.RuntimePermissionsSet", new HashSet<String>());
            // SystemClock.elapsedRealtime counts from boot; the stored timestamp (0 when nothing
            // is saved yet) was taken from the same clock.
            long now = SystemClock.elapsedRealtime();

            HashSet<String> sessionGrantedPermissions = new HashSet<>();

            // Example: granted {ACCESS_FINE_LOCATION, CAMERA} leaves {ACCESS_FINE_LOCATION}.
            // Against a stored empty set that counts as changed, so it is saved and posted.
            if (!Validator.isNullOrEmpty(grantedPermissions))
            {
                sessionGrantedPermissions.addAll(grantedPermissions);
                sessionGrantedPermissions.retainAll(new HashSet<>(LOCATION_PERMISSIONS));
            }

            // Set equality ignores order, so only different membership counts as a change. An
            // unchanged set is still re-posted once TimeUtils reports the timestamp invalid or
            // expired against the one-day window.
            boolean changedPermissions = !sessionGrantedPermissions.equals(previousPermissions);
            boolean isStale = TimeUtils.isInvalid(lastUpdateTimestamp, now) || TimeUtils.isExpired(lastUpdateTimestamp,
                    now,
                    CACHE_DURATION_MILLIS);

            if (changedPermissions || isStale)
            {
                // The timestamp and the set are committed separately, timestamp first, and both
                // are committed before RuntimePermissionsData is posted.
                preferencesEditor
                        .putLong("com.nornera.android.location.RuntimePermissionsTimestamp", now)
                        .commit();

                preferencesEditor.putStringSet("com.nornera.android.location.RuntimePermissionsSet", sessionGrantedPermissions)
                        .commit();

                RuntimePermissionsData permissionsData = new RuntimePermissionsData(sessionGrantedPermissions);
                stream.post(permissionsData);
            }
        }
    }

    @Override
    public void sendSensorsEvent()
    {
        // Posts a fresh SensorsData when the manager reports its state stale for the one-day
        // window or reports a change.
        if (sensorStateManager.isStale(CACHE_DURATION_MILLIS) || sensorStateManager.hasChanged())
        {
            SensorsData sensorsData = new SensorsData(sensorStateManager.getLocationSensors(),
                    sensorStateManager.getMotionSensors());

            stream.post(sensorsData);
        }
    }

    @Override
    public void sendUserProfile()
    {
        if (shouldSendUserProfile())
        {
            UserProfileData userProfileData = locationProvider.getUserProfile(isCollectionDisabled(), isSharingAllowed());
            // getUserProfile may return null, and in that case nothing is posted.
            if (userProfileData != null)
            {
                stream.post(userProfileData);
            }
        }
    }


    private boolean shouldSendUserProfile()
    {
        // The null checks matter because the public constructor accepts any Builder without going
        // through build(). A missing config means disabled, with UserAppsConfig.DEFAULT_INTERVAL.
        // Because enabled is tested first, locationProvider is only consulted when collection is
        // enabled.
        boolean enabled = userAppsConfig != null && userAppsConfig.isEnabled();
        long interval = userAppsConfig != null ? userAppsConfig.getInterval() : UserAppsConfig.DEFAULT_INTERVAL;

        return enabled &&
                (locationProvider.isLocationStale(interval) ||
                        locationProvider.shouldRefresh(isCollectionDisabled(), isSharingAllowed()));
    }

    private boolean isCollectionDisabled()
    {
        // A null config counts as collection disabled.
        return userAppsConfig == null || userAppsConfig.isDisabled();
    }

    private boolean isSharingAllowed()
    {
        // A null config counts as sharing not allowed.
        return userAppsConfig != null && userAppsConfig.isSharingAllowed();
    }

    public static class Builder
    {

        private EventBus stream;
        private UserRequestProvider userParams;
        private SensorStateManager sensorStateManager;
        private UserAppsConfig userAppsConfig;
        private LocationProvider locationProvider;

        public Builder setStream(EventBus stream)
        {
            this.stream = stream;
            return this;
        }

        public Builder setUserParams(UserRequestProvider userParams)
        {
            this.userParams = userParams;
            return this;
        }

        public Builder setSensorStateManager(SensorStateManager sensorStateManager)
        {
            this.sensorStateManager = sensorStateManager;
            return this;
        }

        public Builder setUserAppsConfig(UserAppsConfig userAppsConfig)
        {
            this.userAppsConfig = userAppsConfig;
            return this;
        }

        public Builder setLocationProvider(LocationProvider locationProvider)
        {
            this.locationProvider = locationProvider;
            return this;
        }

        public LocationEventDispatcher build()
        {
            // locationProvider is not among the checked values; only sendUserProfile dereferences
            // it, and only once the config is enabled.
            Validator.notNull(stream, "Stream");
            Validator.notNull(userParams, "User Params Provider");
            Validator.notNull(sensorStateManager, "Sensor State Manager");
            Validator.notNull(userAppsConfig, "User Applications Config");
            return new LocationEventDispatcher(this);
        }
    }
}
