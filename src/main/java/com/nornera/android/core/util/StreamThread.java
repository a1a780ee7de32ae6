package com.nornera.android.core.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * A looper thread that runs posted work one item at a time, in the order posted. Work posted
 * before start() is kept, with its due time, and handed to the looper once it runs. Uncaught
 * errors of the thread go to the given handler.
 */
public class StreamThread extends HandlerThread
{

  private final Object lock = new Object();

  private final List<Pending> pending = new ArrayList<>();

  private Handler handler;

  public StreamThread(String name, UncaughtExceptionHandler exceptionHandler)
  {
    super(name);
    if (exceptionHandler != null)
    {
      setUncaughtExceptionHandler(exceptionHandler);
    }
  }

  @Override
  protected void onLooperPrepared()
  {
    synchronized (lock)
    {
      handler = new Handler(getLooper());
      for (Pending item : pending)
      {
        handler.postAtTime(item.runnable, item.uptimeMillis);
      }
      pending.clear();
    }
  }

  public boolean post(Runnable runnable)
  {
    return postDelayed(runnable, 0);
  }

  public boolean postDelayed(Runnable runnable, long delayMillis)
  {
    synchronized (lock)
    {
      if (handler == null)
      {
        pending.add(new Pending(runnable, SystemClock.uptimeMillis() + delayMillis));
        return true;
      }
      return handler.postDelayed(runnable, delayMillis);
    }
  }

  public void removeCallbacks(Runnable runnable)
  {
    synchronized (lock)
    {
      for (int i = pending.size() - 1; i >= 0; i--)
      {
        if (pending.get(i).runnable == runnable)
        {
          pending.remove(i);
        }
      }
      if (handler != null)
      {
        handler.removeCallbacks(runnable);
      }
    }
  }

  private static final class Pending
  {

    final Runnable runnable;

    final long uptimeMillis;

    Pending(Runnable runnable, long uptimeMillis)
    {
      this.runnable = runnable;
      this.uptimeMillis = uptimeMillis;
    }
  }
}
