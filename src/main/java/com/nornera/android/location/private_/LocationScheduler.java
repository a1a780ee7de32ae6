package com.nornera.android.location.private_;

import android.content.Context;
import android.content.Intent;

import com.nornera.android.core.private_.JobRequest;
import com.nornera.android.core.private_.JobScheduler;
import com.nornera.android.location.InLocoLocationReceiver;
import com.nornera.android.location.LocationJobService;
import com.nornera.android.location.LocationReceiverJobService;
import com.nornera.android.location.LocationService;

import java.util.concurrent.TimeUnit;

/**
 * Starts and stops what keeps location tracking going: LocationService, the periodic
 * LocationJobService job (the tracking tick) and the daily reports job, run by
 * LocationReceiverJobService (or InLocoLocationReceiver through an alarm).
 */
public class LocationScheduler
{
    /**
     * The action LocationJobService dispatches on each run.
     */
    public static final String TRACKING_ACTION = "com.nornera.android.location.35P9UYOU7RMPTCR0VX7B";

    public static final String REPORTS_ACTION = "com.nornera.android.location.REPORTS";

    static final int TRACKING_JOB_ID = 823745901;

    static final int REPORTS_JOB_ID = 823745902;

    /**
     * Android's shortest period for a periodic job.
     */
    static final long TRACKING_INTERVAL = TimeUnit.MINUTES.toMillis(15);

    static final long REPORTS_INTERVAL = TimeUnit.DAYS.toMillis(1);

    private final Context context;
    private final JobScheduler jobScheduler;

    public LocationScheduler(Context context, JobScheduler jobScheduler)
    {
        this.context = context;
        this.jobScheduler = jobScheduler;
    }

    public void start()
    {
        if (!jobScheduler.isScheduled(TRACKING_JOB_ID))
        {
            jobScheduler.schedule(new JobRequest.Builder()
                    .setJobId(TRACKING_JOB_ID)
                    .setAction(TRACKING_ACTION)
                    .setDescription("[Location Tracking]")
                    .setInterval(TRACKING_INTERVAL)
                    .setSchedulerType("job")
                    .setJobService(LocationJobService.class)
                    .build());
        }
        if (!jobScheduler.isScheduled(REPORTS_JOB_ID))
        {
            jobScheduler.schedule(new JobRequest.Builder()
                    .setJobId(REPORTS_JOB_ID)
                    .setAction(REPORTS_ACTION)
                    .setDescription("[Location Reports]")
                    .setInterval(REPORTS_INTERVAL)
                    .setInitialDelay(REPORTS_INTERVAL)
                    .setJobService(LocationReceiverJobService.class)
                    .setReceiver(InLocoLocationReceiver.class)
                    .build());
        }
        try
        {
            context.startService(new Intent(context, LocationService.class));
        }
        catch (IllegalStateException e)
        {
            // An app in the background may not start services; the tracking job starts tracking.
        }
    }

    public void stop()
    {
        jobScheduler.cancel(TRACKING_JOB_ID);
        jobScheduler.cancel(REPORTS_JOB_ID);
        context.stopService(new Intent(context, LocationService.class));
    }
}
