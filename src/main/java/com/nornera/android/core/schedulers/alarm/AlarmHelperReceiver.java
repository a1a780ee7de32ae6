/*
 * Handles the broadcast that AlarmScheduler's pending intent sends and queues a task on the
 * EventPipeline that makes the scheduler process its stored alarms.
 */
package com.nornera.android.core.schedulers.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.EventPipeline;

public class AlarmHelperReceiver
        extends BroadcastReceiver
{

    private static final String TAG = LogFactory
            .getTag( AlarmHelperReceiver.class );

    @Override
    public void onReceive ( final Context context, Intent callingIntent )
    {
        final Context appContext = context.getApplicationContext();

        String action = callingIntent.getAction();
        try
        {
            // Any other action is ignored; calling equals on the constant means a null action
            // fails the test without an exception.
            if ( AlarmScheduler.ACTION_ALARM_TRIGGERED.equals( action ) )
            {
                EventPipeline.getInstance().then( new Runnable()
                {
                    @Override
                    public void run ()
                    {
                        // Reloads alarms from storage, broadcasts those due within five minutes,
                        // reschedules repeating ones and arms the next alarm.
                        AlarmScheduler.getInstance( appContext ).restoreAlarms();
                    }
                } ).start();

            }
        }
        catch ( Throwable t )
        {
            // failures are ignored
        }
    }
}
