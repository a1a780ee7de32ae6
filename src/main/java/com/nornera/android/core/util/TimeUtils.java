package com.nornera.android.core.util;

import android.os.SystemClock;

import java.util.Calendar;

/**
 * Checks on stored timestamps against a current time taken from the same clock.
 */
public final class TimeUtils
{

  private TimeUtils()
  {
  }

  /**
   * Length of the delivery window for an alarm due at the given elapsed-realtime trigger: 75% of
   * the time left until it, as AlarmManager allows for inexact alarms. Zero for a past trigger.
   */
  public static long getWindow(long trigger)
  {
    long remaining = trigger - SystemClock.elapsedRealtime();
    return remaining > 0 ? remaining * 3 / 4 : 0;
  }

  public static Integer getCurrentHour()
  {
    return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
  }

  /**
   * True when the timestamp is not older than now.
   */
  public static boolean isRecent(long timestamp, long now)
  {
    return timestamp >= now;
  }

  /**
   * True when the timestamp lies at most duration before now.
   */
  public static boolean isWithin(long timestamp, long now, long duration)
  {
    return timestamp <= now && now - timestamp <= duration;
  }

  /**
   * True when more than duration has passed since the timestamp.
   */
  public static boolean isExpired(long timestamp, long now, long duration)
  {
    return now - timestamp > duration;
  }

  /**
   * True for a timestamp after now, which a clock restarted since it was stored (reboot) gives.
   */
  public static boolean isInvalid(long timestamp, long now)
  {
    return timestamp > now;
  }
}
