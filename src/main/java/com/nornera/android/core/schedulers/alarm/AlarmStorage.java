package com.nornera.android.core.schedulers.alarm;

import android.content.Context;
import android.os.SystemClock;

import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.Alarm;
import com.nornera.android.core.private_.AlarmCollection;
import com.nornera.android.core.private_.Preferences;
import com.nornera.android.core.private_.SerializationException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alarm Helper storage to read/write alarms from preferences
 */
public class AlarmStorage
{
    private static final String TAG = LogFactory.getTag( AlarmStorage.class );

    /**
     * elapsedRealtime restarts from zero at boot, so a current value below the stored one means
     * every saved trigger time belongs to an old clock.
     */
    static final String LAST_ELAPSED_KEY = "db_last_elapsed_time";

    static final String NEXT_ALARM_KEY = "db_next_alarm_ts";

    static final String ALARM_MAP_KEY = "db_alarm_map";

    AlarmStorage ( Context context )
    {
        Core.init( context );
    }

    /**
     * Read next trigger alarm time from preferences
     *
     * @return the next alarm time, in milliseconds
     */
    long getNextAlarmTime ()
    {
        // Every read and write checks for such a reset first, so data from a previous boot is
        // never returned.
        updateElapsedTime();
        // This gives 0 when nothing is stored, the same value cancelNextAlarm writes.
        return getPreferences().getLong( NEXT_ALARM_KEY, 0 );
    }

    /**
     * Set an alarm next trigger time
     *
     * @param time trigger time, in milliseconds
     */
    void setNextAlarmTime ( long time )
    {
        updateElapsedTime();
        getPreferences().putLong( NEXT_ALARM_KEY, time ).apply();
    }

    /**
     * Read saved alarms from preferences
     *
     * @return hash map with alarms
     */
    Map<String, Alarm> readAlarms ()
    {
        updateElapsedTime();
        Preferences.PreferencesEditor pref = getPreferences();
        try
        {
            String jsonObject = pref.getString( ALARM_MAP_KEY );
            if ( jsonObject != null )
            {
                AlarmCollection alarmCollection = new AlarmCollection( new JSONObject( jsonObject ) );
                return alarmCollection.toMap();
            }
        }
        catch ( JSONException | SerializationException e )
        {
            // Unparseable data is removed so the failure is not repeated; the caller gets an empty
            // map.
            pref.remove( ALARM_MAP_KEY ).apply();
        }
        return new HashMap<>();
    }

    /**
     * Write all the alarms to preferences
     *
     * @param alarms hash map with alarms
     */
    void writeAlarms ( Map<String, Alarm> alarms )
    {
        updateElapsedTime();

        Preferences.PreferencesEditor pref = getPreferences();
        try
        {
            AlarmCollection alarmCollection = new AlarmCollection( alarms );
            pref.putString( ALARM_MAP_KEY, alarmCollection.parseToJSON().toString() ).apply();
        }
        catch ( SerializationException e )
        {
            // A serialization failure erases the stored alarms rather than leaving the old set in
            // place.
            pref.remove( ALARM_MAP_KEY ).apply();
        }
    }

    /**
     * Get the last device elapsed real time value
     *
     * @return elapsed real time value, in milliseconds
     */
    private long getLastElapsedTime ()
    {
        return getPreferences().getLong( LAST_ELAPSED_KEY, 0 );
    }

    /**
     * Update the last device elapsed real time value
     *
     * @param time elapsed real time value, in milliseconds
     */
    private void setLastElapsedTime ( long time )
    {
        getPreferences().putLong( LAST_ELAPSED_KEY, time ).apply();
    }

    /**
     * Verify if last elapsed real time was reset by the device
     *
     * @return {@code true} if the current elapsed real time is smaller than the last elapsed time,
     * {@code false} otherwise
     */
    private boolean isElapsedTimeReset ()
    {
        long lastElapsedTime = getLastElapsedTime();
        return SystemClock.elapsedRealtime() < lastElapsedTime;
    }

    /**
     * Make the necessary operations to update the stored elapsed real time value
     */
    private void updateElapsedTime ()
    {
        if ( isElapsedTimeReset() )
        {
            clearStorage();
        }
        // The current value is written after the check; writing it first would hide the reset.
        setLastElapsedTime( SystemClock.elapsedRealtime() );
    }

    /**
     * Clear all the stored data
     */
    public void clearStorage ()
    {
        getPreferences().clear();
    }

    private Preferences.PreferencesEditor getPreferences ()
    {
        // Every key lives under this scope name; changing it orphans existing data.
        String scope = "com.nornera.android.core.schedulers.alarm.AlarmHelper";
        // An IllegalArgumentException is retried once; a second one propagates to the caller.
        try
        {
            return Preferences.getInstance( Core.getContext() )
                    .getEditor( scope );
        }
        catch ( IllegalArgumentException e )
        {
            // retry once when the preferences could not be opened
            return Preferences.getInstance( Core.getContext() ).getEditor( scope );
        }
    }
}
