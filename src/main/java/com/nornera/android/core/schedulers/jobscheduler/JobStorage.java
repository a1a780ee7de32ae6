/*
 * Saves the scheduler's state in one Preferences store: the timed and ageless job maps as
 * JobCollection JSON, the elapsed time of the armed trigger and the last seen elapsed time used to
 * detect a reboot. A stored map that fails to parse is removed and read back as an empty map. A
 * map that fails to serialize removes the stored entry instead of being written. Every accessor
 * gets a fresh editor through getPreferences, and most writes use apply.
 */
package com.nornera.android.core.schedulers.jobscheduler;

import android.content.Context;
import android.os.SystemClock;

import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.JobCollection;
import com.nornera.android.core.private_.Preferences;
import com.nornera.android.core.private_.Preferences.PreferencesEditor;
import com.nornera.android.core.private_.ScheduledJob;
import com.nornera.android.core.private_.SerializationException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JobStorage
{

  /**
   * Stored data is found only under these keys, so renaming one strands values saved under the old
   * key.
   */
  static final String JOBS_MAP_KEY = "jobs_map";
  static final String NEXT_JOB_TS_KEY = "next_job_ts";
  static final String LAST_ELAPSED_TIME_KEY = "last_elapsed_time";
  static final String AGELESS_JOBS_KEY = "ageless_jobs";

  private static final String LOG_TAG = LogFactory.getTag(JobStorage.class);

  JobStorage(Context context)
  {
    Core.init(context);
  }

  /**
   * Returns 0 when no trigger is recorded. The reboot check runs first and uses up the reboot
   * flag.
   */
  long getNextJobTimestamp()
  {
    handleReboot();

    return getPreferences().getLong(NEXT_JOB_TS_KEY, 0);
  }

  void setNextJobTimestamp(long timestamp)
  {
    handleReboot();

    getPreferences().putLong(NEXT_JOB_TS_KEY, timestamp).apply();
  }

  Map<String, ScheduledJob> loadJobs()
  {
    PreferencesEditor preferences = getPreferences();
    try
    {
      String jobStrings = preferences.getString(JOBS_MAP_KEY);
      // A missing entry yields a new empty map, not null.
      if (jobStrings != null)
      {
        return new JobCollection(new JSONObject(jobStrings)).toMap();
      }
    }
    catch (JSONException | SerializationException e)
    {
      // A corrupt entry is dropped, so later loads start empty instead of failing again.
      preferences.remove(JOBS_MAP_KEY).apply();
    }
    return new HashMap<>();
  }

  void saveJobs(Map<String, ScheduledJob> jobs)
  {
    PreferencesEditor preferences = getPreferences();
    try
    {
      // The whole map is written each time, and an empty map is stored as an empty collection.
      String values = new JobCollection(jobs).parseToJSON().toString();
      preferences.putString(JOBS_MAP_KEY, values).apply();
    }
    catch (SerializationException e)
    {
      preferences.remove(JOBS_MAP_KEY).apply();
    }
  }

  Map<String, ScheduledJob> loadAgelessJobs()
  {
    PreferencesEditor preferences = getPreferences();
    try
    {
      String jobStrings = preferences.getString(AGELESS_JOBS_KEY);
      if (jobStrings != null)
      {
        return new JobCollection(new JSONObject(jobStrings)).toMap();
      }
    }
    catch (JSONException | SerializationException e)
    {
      preferences.remove(AGELESS_JOBS_KEY).apply();
    }
    return new HashMap<>();
  }

  void saveAgelessJobs(Map<String, ScheduledJob> jobs)
  {
    PreferencesEditor preferences = getPreferences();
    try
    {
      String values = new JobCollection(jobs).parseToJSON().toString();
      preferences.putString(AGELESS_JOBS_KEY, values).apply();
    }
    catch (SerializationException e)
    {
      preferences.remove(AGELESS_JOBS_KEY).apply();
    }
  }

  /**
   * Unlike apply, commit blocks until the values are written.
   */
  void commitPreferences()
  {
    getPreferences().commit();
  }

  /**
   * A reboot shows as the elapsed clock going backwards. For example, stored 9,000,000 and now
   * 120,000 gives true and stores 120,000, so a second call returns false. On the very first run
   * the stored value is 0, so the result is false.
   */
  boolean isDeviceRebooted()
  {
    long lastElapsedTime = getLastElapsedTime();
    long elapsedRealTime = SystemClock.elapsedRealtime();

    setLastElapsedTime(elapsedRealTime);

    return elapsedRealTime < lastElapsedTime;
  }

  private long getLastElapsedTime()
  {
    return getPreferences().getLong(LAST_ELAPSED_TIME_KEY, 0);
  }

  private void setLastElapsedTime(long elapsedTime)
  {
    getPreferences().putLong(LAST_ELAPSED_TIME_KEY, elapsedTime).apply();
  }

  /**
   * On a reboot, commits the newly recorded elapsed time right away.
   */
  private void handleReboot()
  {
    if (isDeviceRebooted())
    {
      commitPreferences();
    }
  }

  private PreferencesEditor getPreferences()
  {
    // getEditor may throw IllegalArgumentException. It is retried once, and a second failure
    // propagates.
    try
    {
      return Preferences.getInstance(Core.getContext())
          .getEditor("com.nornera.android.core.schedulers.jobscheduler.JobSchedulerHelper");
    }
    catch (IllegalArgumentException ex)
    {
      // retry once
    }
    return Preferences.getInstance(Core.getContext())
        .getEditor("com.nornera.android.core.schedulers.jobscheduler.JobSchedulerHelper");
  }
}
