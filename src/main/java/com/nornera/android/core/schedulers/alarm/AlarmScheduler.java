package com.nornera.android.core.schedulers.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.nornera.android.core.Core;
import com.nornera.android.core.annotations.GuardedBy;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.Alarm;
import com.nornera.android.core.private_.AlarmQueue;
import com.nornera.android.core.private_.AlarmRequest;
import com.nornera.android.core.private_.Clock;
import com.nornera.android.core.util.BundleUtils;
import com.nornera.android.core.util.TimeUtils;
import com.nornera.android.core.util.Validator;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Helper for scheduling alarms using AlarmManager.
 */
public class AlarmScheduler
{
    private static final String TAG = LogFactory.getTag( AlarmScheduler.class );

    private static final int REQUEST_CODE = 99;

    static final String ACTION_ALARM_TRIGGERED = "com.nornera.android.core.AlarmTriggeredEvent";

    /**
     * With mapAlarmType, 0 becomes ELAPSED_REALTIME_WAKEUP.
     */
    public static final int DEFAULT_ALARM_TYPE = 0;

    /**
     * Alarms due within this window are fired early by restoreAlarms. For example, an alarm at
     * elapsed 1,000,000 ms fires from any run at 700,000 or later.
     */
    static final long SCHEDULE_WINDOW_MILLIS = TimeUnit.MINUTES.toMillis( 5 );

    @GuardedBy
    private static AtomicReference<AlarmScheduler> INSTANCE = new AtomicReference<>();

    boolean allowWhileIdle;

    /**
     * AlarmStorage to read/write alarms
     */
    AlarmStorage storage;

    /**
     * Clock used to compute trigger times
     */
    Clock clock;

    /**
     * Queue used to pick the next and the due alarms
     */
    private AlarmQueue alarmQueue;

    /**
     * Map containing alarm objects and keys
     */
    Map<String, Alarm> alarms;

    /**
     * Creates the scheduler with its storage, clock and queue
     *
     * @param context application context
     */
    private AlarmScheduler ( Context context )
    {
        // Core is initialised first because the rest of this class reaches the context only
        // through Core.getContext().
        Core.init( context );

        storage = new AlarmStorage( context );
        clock = new Clock( context );

        alarmQueue = new AlarmQueue();
        alarms = new HashMap<>();
    }

    /**
     * Gets the only AlarmScheduler instance
     *
     * @param context application context
     * @return initialized AlarmScheduler
     */
    public static AlarmScheduler getInstance ( Context context )
    {
        AlarmScheduler instance = INSTANCE.get();
        if ( instance == null )
        {
            // Two threads can both build a scheduler; compareAndSet keeps the first, the other is
            // dropped, and both callers return the stored one.
            INSTANCE.compareAndSet( null, new AlarmScheduler( context ) );
            instance = INSTANCE.get();
        }
        return instance;
    }

    /**
     * Load alarms into memory, from storage
     */
    public synchronized void loadAlarms ()
    {
        // The in-memory map is replaced wholesale by what storage holds.
        alarms = storage.readAlarms();
    }

    /**
     * Check if there is already a scheduled alarm with the same job id
     *
     * @param id alarm id
     * @return {@code true} if there is a scheduled alarm with the same id {@code false} otherwise
     */
    public synchronized boolean hasAlarm ( int id )
    {
        // Keys are the decimal string of the id, the same form cancelAlarm and restoreAlarms use.
        return alarms.containsKey( Integer.toString( id ) );
    }

    /**
     * Schedule an alarm
     *
     * @param request alarm request with the required parameters
     * @return {@code true} if the alarm was successfully scheduled {@code false} otherwise
     */
    public synchronized boolean scheduleAlarm ( AlarmRequest request )
    {
        // Trigger times are on the elapsed-realtime clock, matching the ELAPSED_REALTIME types in
        // mapAlarmType. For example, a delay of 60,000 at elapsed 5,000,000 gives 5,060,000 before
        // the clock adjusts it.
        long triggerTime = request.getDelay() + SystemClock.elapsedRealtime();
        long trigger = clock.getNextTrigger( triggerTime );
        long window = TimeUtils.getWindow( trigger );

        // The check comes after getNextTrigger because the clock may move the trigger; a past
        // trigger stores nothing.
        if ( trigger < SystemClock.elapsedRealtime() )
        {
            return false;
        }

        Alarm alarm = new Alarm.Builder()
                .setRequest( request )
                .setTriggerAt( trigger )
                .setWindow( window )
                .build();
        alarms.put( alarm.getKey(), alarm );
        // The map is persisted before re-arming, because restoreAlarms reloads from storage rather
        // than from memory.
        storage.writeAlarms( alarms );
        onAlarmRemoved( alarm );
        updateNextAlarm();
        return true;
    }

    /**
     * Cancel a scheduled alarm with a specific id
     *
     * @param id job id
     */
    public synchronized void cancelAlarm ( int id )
    {
        String key = Integer.toString( id );
        Alarm alarm = alarms.get( key );
        if ( alarm == null )
        {
            return;
        }
        alarms.remove( key );
        storage.writeAlarms( alarms );
        updateNextAlarm();
    }

    /**
     * Cancel all scheduled alarms
     */
    public synchronized void cancelAll ()
    {
        alarms.clear();
        storage.writeAlarms( alarms );
        updateNextAlarm();
    }

    /**
     * Set an exception handler to be used by the alarm clock
     *
     * @param exceptionHandler handler
     */
    private void setExceptionHandler ( Thread.UncaughtExceptionHandler exceptionHandler )
    {
        clock.setExceptionHandler( exceptionHandler );
    }

    /**
     * Update which alarm occurs next.
     */
    private void updateNextAlarm ()
    {
        Alarm average = alarmQueue.peek( alarms );
        if ( average == null )
        {
            cancelNextAlarm();
        }
        else
        {
            long nextAlarmTime = average.getTriggerAt();
            long originalTimestamp = average.getOriginalTimestamp();
            // The system alarm is re-armed only when the stored next time differs from the
            // earliest alarm.
            if ( storage.getNextAlarmTime() != nextAlarmTime )
            {
                if ( nextAlarmTime < SystemClock.elapsedRealtime() )
                {
                    // A past-due alarm is dropped without a broadcast, and the recursion looks at
                    // the next one; each pass removes one entry.
                    alarms.remove( average.getKey() );
                    storage.writeAlarms( alarms );
                    updateNextAlarm();
                }
                else
                {
                    AlarmManager alarmManager = getAlarmManager();
                    if ( alarmManager != null )
                    {
                        PendingIntent pendingIntent = createPendingIntent();
                        // setAndAllowWhileIdle exists only from API 23; otherwise plain set is
                        // used.
                        if ( allowWhileIdle && Validator.isAboveOrEqualsAndroid23() )
                        {
                            alarmManager.setAndAllowWhileIdle( mapAlarmType( average.getType() ), nextAlarmTime, pendingIntent );
                        }
                        else
                            {
                            alarmManager.set( mapAlarmType( average.getType() ), nextAlarmTime, pendingIntent );
                        }
                        // This is recorded only after arming, so when no AlarmManager is available
                        // a later call tries again.
                        storage.setNextAlarmTime( nextAlarmTime );
                        onNextAlarmSet( nextAlarmTime, originalTimestamp );
                    }
                }
            }
        }
    }

    /**
     * Cancel the alarm that is about to trigger
     */
    private void cancelNextAlarm ()
    {
        AlarmManager alarmManager = getAlarmManager();
        PendingIntent pendingIntent = createPendingIntent();
        // Both the system alarm and the PendingIntent are cancelled, and the stored time goes back
        // to 0, so the next update arms whichever alarm is first.
        alarmManager.cancel( pendingIntent );
        pendingIntent.cancel();
        storage.setNextAlarmTime( 0 );
    }

    /**
     * Fire the alarms that are due, reschedule the repeating ones and set the next alarm
     */
    synchronized void restoreAlarms ()
    {
        // The map is reloaded from storage because this runs from the receiver, possibly in a
        // fresh process.
        alarms = storage.readAlarms();
        long curTime = SystemClock.elapsedRealtime();
        List<Alarm> dueTasks = alarmQueue.getDue( alarms, curTime + SCHEDULE_WINDOW_MILLIS );
        if ( !dueTasks.isEmpty() )
        {
            // Due alarms leave the map before broadcasting; repeating ones are re-added below
            // under their id.
            alarmQueue.removeAll( alarms, dueTasks );
            // Broadcasts go out in the natural order of Alarm.
            Collections.sort( dueTasks );
            for ( Alarm alarm : dueTasks )
            {
                sendAlarmBroadcast( alarm );
                AlarmRequest request = alarm.getRequest();
                if ( request.isRepeating() )
                {
                    // An early-fired alarm keeps its cadence. For example, one due at 1,120,000,
                    // fired at 1,000,000 with a 600,000 interval, gets a diff of 120,000 and next
                    // fires near 1,720,000. A late alarm gets a diff of 0, so its next run is now
                    // plus the interval.
                    long diff = 0;
                    if ( alarm.getTriggerAt() > curTime )
                    {
                        diff = alarm.getTriggerAt() - curTime;
                    }
                    long nextTrigger = SystemClock.elapsedRealtime() + diff + request
                            .getRepeatInterval();
                    long window = TimeUtils.getWindow( nextTrigger );
                    // Only a trigger strictly in the future is kept; a negative interval or an
                    // overflowed sum drops the repeat.
                    if ( nextTrigger > SystemClock.elapsedRealtime() )
                    {
                        Alarm newAlarm = new Alarm.Builder()
                                .setRequest( request ).setTriggerAt( nextTrigger ).setWindow( window )
                                .build();
                        // The key is the decimal id, so this replaces any earlier entry for the
                        // same request.
                        alarms.put( Integer.toString( request.getId() ), newAlarm );
                    }
                }
            }
            storage.writeAlarms( alarms );
        }
        // This runs even when nothing was due, so the system alarm is always re-armed for the
        // earliest remaining alarm.
        updateNextAlarm();
    }

    /**
     * Send an intent broadcast to notify the alarm triggers
     *
     * @param alarm the triggering alarm with its info
     */
    private void sendAlarmBroadcast ( Alarm alarm )
    {
        AlarmRequest request = alarm.getRequest();
        // The component and package are explicit, so only this app's receiver class gets the
        // broadcast.
        Intent intent = new Intent( Core.getContext(), request.getReceiverClass() );

        intent.setAction( request.getAction() );
        intent.setPackage( Core.getContext().getPackageName() );
        // These extras are set first; request extras merged afterwards overwrite any matching
        // keys.
        intent.putExtra( "com.nornera.android.core.schedulers.EXTRA_ORIGINAL_TIMESTAMP", alarm.getOriginalTimestamp() );
        intent.putExtra( "com.nornera.android.core.schedulers.EXTRA_TRIGGER_TYPE", "alarm" );
        if ( request.getExtras() != null )
        {
            intent.putExtras( BundleUtils.toBundle( request.getExtras() ) );
        }
        Core.getContext().sendBroadcast( intent );
    }

    /**
     * Create a pending intent to trigger a broadcast from the alarm manager
     *
     * @return PendingIntent to execute the intent
     */
    private PendingIntent createPendingIntent ()
    {
        Intent intent = new Intent( Core.getContext(), AlarmHelperReceiver.class );
        intent.setAction( ACTION_ALARM_TRIGGERED );
        intent.setPackage( Core.getContext().getPackageName() );
        // The fixed request code, action and component give the same PendingIntent every time, so
        // set replaces the previous alarm and cancel reaches it.
        return PendingIntent.getBroadcast( Core.getContext(), REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT );
    }

    /**
     * Get alarm manager from android os
     *
     * @return AlarmManager instance
     */
    private AlarmManager getAlarmManager ()
    {
        return (AlarmManager) Core.getContext().getSystemService( Context.ALARM_SERVICE );
    }

    /**
     * Clear all the alarm data
     *
     * @param context application context
     */
    public static void clearAlarms ( Context context )
    {
        AlarmScheduler helper = AlarmScheduler.getInstance( context );
        // This wipes the whole preferences scope, including the next alarm time and the last
        // elapsed time, and then the in-memory map.
        helper.storage.clearStorage();
        helper.alarms.clear();
    }

    /**
     * Allow setting an alarm even when the device is in idle mode. Only for API 23 (M) upwards.
     *
     * @param allowWhileIdle {@code true} if can execute even while device is in idle mode, {@code false} if not
     */
    public synchronized void setAllowWhileIdle ( boolean allowWhileIdle )
    {
        this.allowWhileIdle = allowWhileIdle;
    }

    /**
     * Called every time an alarm is set
     *
     * @param triggerTime       next alarm trigger time
     * @param originalTimestamp original timestamp for trigger time
     */
    private void onNextAlarmSet ( long triggerTime, long originalTimestamp )
    {
    }

    /**
     * Called after a new alarm is stored for scheduling
     *
     * @param alarm the stored alarm
     */
    private void onAlarmRemoved ( Alarm alarm )
    {
    }

    /**
     * Convert device independent constants to android alarm type mapping
     *
     * @param type a device independent constant
     * @return android type mapping
     */
    private int mapAlarmType ( int type )
    {
        // Only type 1 is non-waking; every other value wakes the device.
        if ( type == 1 )
        {
            return AlarmManager.ELAPSED_REALTIME;
        }
        else
        {
            return AlarmManager.ELAPSED_REALTIME_WAKEUP;
        }
    }
}
