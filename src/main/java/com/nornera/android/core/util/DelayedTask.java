package com.nornera.android.core.util;

/**
 * Runs a callback once on a stream after a delay. Scheduling again replaces the pending run;
 * cancel drops it.
 */
public class DelayedTask
{

  private final StreamThread stream;

  private final Runnable runnable;

  public DelayedTask(StreamThread stream, final TimeoutCallback callback)
  {
    this.stream = stream;
    this.runnable = new Runnable()
    {
      @Override
      public void run()
      {
        callback.onTimeout();
      }
    };
  }

  public DelayedTask(StreamThread stream, final Task task)
  {
    this.stream = stream;
    this.runnable = new Runnable()
    {
      @Override
      public void run()
      {
        task.execute();
      }
    };
  }

  public void schedule(long delayMillis)
  {
    stream.removeCallbacks(runnable);
    stream.postDelayed(runnable, delayMillis);
  }

  public void cancel()
  {
    stream.removeCallbacks(runnable);
  }
}
