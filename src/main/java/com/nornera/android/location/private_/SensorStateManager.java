/*
 * Compares the device's current location providers and motion sensors with the last state saved in
 * a Preferences group, along with the elapsed-realtime moment it was saved. The two getters query
 * system services again on each call, and save writes the timestamp and both sets in one commit.
 * isStale and hasChanged both save, so each resets the other's baseline: after isStale returns
 * true, an immediate hasChanged returns false, and the reverse also holds.
 */
package com.nornera.android.location.private_;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.SystemClock;
import android.util.SparseArray;

import com.nornera.android.core.private_.Preferences;
import com.nornera.android.core.util.TimeUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads the device's location providers and motion sensors, and remembers the last state reported.
 * isStale and hasChanged each store the current state when they answer true, since a true answer
 * leads to posting it.
 */
public class SensorStateManager
{

    private static final String GROUP = "com.nornera.android.location.Sensors";
    private static final String TIMESTAMP = "com.nornera.android.location.SensorsTimestamp";
    private static final String LOCATION_SENSORS = "com.nornera.android.location.LocationSensors";
    private static final String MOTION_SENSORS = "com.nornera.android.location.MotionSensors";

    /**
     * Maps each Sensor type constant to the name that is stored and reported. Only the types
     * listed here are checked, and the table is walked by index in getMotionSensors.
     */
    private static final SparseArray<String> MOTION_SENSOR_TYPES = new SparseArray<>();

    static
    {
        MOTION_SENSOR_TYPES.put(Sensor.TYPE_ACCELEROMETER, "accelerometer");
        MOTION_SENSOR_TYPES.put(Sensor.TYPE_GYROSCOPE, "gyroscope");
        MOTION_SENSOR_TYPES.put(Sensor.TYPE_MAGNETIC_FIELD, "magnetic_field");
        MOTION_SENSOR_TYPES.put(Sensor.TYPE_GRAVITY, "gravity");
        MOTION_SENSOR_TYPES.put(Sensor.TYPE_LINEAR_ACCELERATION, "linear_acceleration");
        MOTION_SENSOR_TYPES.put(Sensor.TYPE_ROTATION_VECTOR, "rotation_vector");
        MOTION_SENSOR_TYPES.put(Sensor.TYPE_SIGNIFICANT_MOTION, "significant_motion");
        MOTION_SENSOR_TYPES.put(Sensor.TYPE_STEP_COUNTER, "step_counter");
        MOTION_SENSOR_TYPES.put(Sensor.TYPE_STEP_DETECTOR, "step_detector");
        MOTION_SENSOR_TYPES.put(Sensor.TYPE_PRESSURE, "pressure");
    }

    private final Context context;

    public SensorStateManager(Context context)
    {
        this.context = context;
    }

    /**
     * True when no state was reported within the duration, or the clock restarted since (reboot).
     */
    public boolean isStale(long duration)
    {
        // The default 0 is never taken as a real save time, because the contains check below
        // treats a missing key as stale on its own.
        long timestamp = getPreferences().getLong(TIMESTAMP, 0L);
        // Elapsed time since boot, the same clock that save writes, so the comparison is not
        // affected by wall-clock changes.
        long now = SystemClock.elapsedRealtime();
        boolean stale = !getPreferences().contains(TIMESTAMP) || TimeUtils.isInvalid(timestamp, now)
                || TimeUtils.isExpired(timestamp, now, duration);
        if (stale)
        {
            save();
        }
        return stale;
    }

    public boolean hasChanged()
    {
        Preferences.PreferencesEditor preferences = getPreferences();
        // Set equality ignores order. A missing stored set reads as empty, so the first call
        // returns true unless the device reports no providers and none of the listed sensors.
        boolean changed = !getLocationSensors().equals(preferences.getStringSet(LOCATION_SENSORS, new HashSet<String>()))
                || !getMotionSensors().equals(preferences.getStringSet(MOTION_SENSORS, new HashSet<String>()));
        if (changed)
        {
            save();
        }
        return changed;
    }

    public Set<String> getLocationSensors()
    {
        Set<String> sensors = new HashSet<>();
        // If the service is unavailable, the set stays empty instead of the call failing.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null)
        {
            sensors.addAll(locationManager.getAllProviders());
        }
        return sensors;
    }

    public Set<String> getMotionSensors()
    {
        Set<String> sensors = new HashSet<>();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null)
        {
            for (int i = 0; i < MOTION_SENSOR_TYPES.size(); i++)
            {
                // A type counts as present when the device has a default sensor of that type.
                if (sensorManager.getDefaultSensor(MOTION_SENSOR_TYPES.keyAt(i)) != null)
                {
                    sensors.add(MOTION_SENSOR_TYPES.valueAt(i));
                }
            }
        }
        return sensors;
    }

    private void save()
    {
        // Reads the sensors again instead of reusing the sets that were just compared, so the
        // saved sets reflect the moment of saving. All three keys are written in one commit.
        getPreferences().putLong(TIMESTAMP, SystemClock.elapsedRealtime())
                .putStringSet(LOCATION_SENSORS, getLocationSensors())
                .putStringSet(MOTION_SENSORS, getMotionSensors())
                .commit();
    }

    private Preferences.PreferencesEditor getPreferences()
    {
        // Gets a fresh editor on every use; all reads and writes go to the same GROUP.
        return Preferences.getInstance(context).getEditor(GROUP);
    }
}
