/*
 * Models a startable unit with dependencies and a two-phase startup. initialize on one module
 * collects it and its not-yet-initialized dependencies in dependency-first order. It runs every
 * onStart synchronously between onPrepare and onPrepared, then every onInitialize on a background
 * executor, followed by onComplete. Atomic flags track enabled, started and completed, so a hook
 * that has completed is not run again until reset. An error in a hook disables that module and
 * passes the error to handleError.
 */
package com.nornera.android.common.core;

import android.content.Context;
import android.os.Build;

import com.nornera.android.common.InLocoOptions;
import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.EventCallback;
import com.nornera.android.core.private_.EventExecutors;
import com.nornera.android.core.private_.EventPipeline;
import com.nornera.android.core.util.Validator;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class SdkModule
{

  private final static String TAG = LogFactory.getTag(SdkModule.class);

  private String name;

  private AtomicBoolean enabled;

  private AtomicBoolean initStarted;

  private AtomicBoolean initCompleted;

  private List<SdkModule> dependencies;

  public SdkModule(String name, SdkModule... dependencies)
  {
    this.enabled = new AtomicBoolean(true);
    this.initStarted = new AtomicBoolean(false);
    this.initCompleted = new AtomicBoolean(false);
    this.name = name;
    this.dependencies = Arrays.asList(dependencies);
  }

  /**
   * Returns false whenever Validator.isValidSDKVersion fails, logging a warning on every such
   * call, regardless of the enabled flag.
   */
  public boolean isEnabled()
  {
    if (!Validator.isValidSDKVersion())
    {
      DevLogger.w(String.format(
          Locale.US,
          "This device SDK version is below the minimum required version. Minimum: %s, Current %s",
          Build.VERSION_CODES.ICE_CREAM_SANDWICH,
          Build.VERSION.SDK_INT));
      return false;
    }
    return enabled.get();
  }

  /**
   * Returns true only when this call moved the module from enabled to disabled; a module reported
   * disabled by the platform check is left untouched and returns false.
   */
  public boolean disableIfEnabled()
  {
    boolean modifiedState;
    if (isEnabled())
    {
      disable();
      modifiedState = true;
    } else
    {
      modifiedState = false;
    }
    return modifiedState;
  }

  public void reset()
  {
    initStarted.set(false);
    initCompleted.set(false);
  }

  /**
   * Sets both phase flags without running any hook, so shouldInitialize, runStart and runInit all
   * skip this module until reset.
   */
  public void markInitialized()
  {
    initStarted.set(true);
    initCompleted.set(true);
  }

  public boolean isInitialized()
  {
    return isInitStarted() && isInitCompleted();
  }


  private void markInitStarted()
  {
    initStarted.set(true);
  }

  private boolean isInitStarted()
  {
    return initStarted.get();
  }

  private void markInitCompleted()
  {
    initCompleted.set(true);
  }

  private boolean isInitCompleted()
  {
    return initCompleted.get();
  }

  public void disable()
  {
    enabled.set(false);
  }

  public void enable()
  {
    enabled.set(true);
  }

  /**
   * A module whose start ran but whose initialize has not yet completed still qualifies, because
   * isInitialized needs both flags.
   */
  private boolean shouldInitialize()
  {
    return !(isInitialized()) && isEnabled() && isSupported();
  }

  @Override
  public String toString()
  {
    return name;
  }

  public String getName()
  {
    return name;
  }

  public List<SdkModule> getDependencies()
  {
    return dependencies;
  }

  /**
   * runStart and runInit catch failures per module, so one failing hook does not stop the loop. An
   * error outside them, for example from onPrepare or onPrepared, disables this module and ends
   * the remaining steps.
   */
  protected void initialize(final Context context, final InLocoOptions options)
  {
    try
    {
      if (shouldInitialize())
      {
        onPrepare();
        final LinkedHashSet<SdkModule> modules = buildInitOrder();
        for (SdkModule module : modules)
        {
          module.runStart(context, options);
        }
        onPrepared();
        // The same ordered set is reused, so the onInitialize hooks run in the order the onStart
        // hooks did. Modules disabled by a failed onStart are skipped, and onComplete still runs
        // afterwards.
        EventPipeline.getInstance().
            subscribeOn(EventExecutors.background()).
            then(new EventCallback()
            {
              @Override
              public void run()
              {
                for (SdkModule module : modules)
                {
                  module.runInit(context, options);
                }
                onComplete();
              }
            }).
            start();
      }
    } catch (Throwable error)
    {
      disable();
      handleError(error);
    }
  }

  /**
   * Separate locks for the two phases mean concurrent initialize calls cannot run one module's
   * onStart, or its onInitialize, twice at once. The flag check and set inside each lock make the
   * second caller skip.
   */
  private final Object startLock = new Object();

  private final Object completeLock = new Object();

  private void runStart(Context context, InLocoOptions options)
  {
    synchronized (startLock)
    {
      try
      {
        if (isEnabled() && !isInitStarted())
        {
          onStart(context, options);
          markInitStarted();
        }
      } catch (Throwable error)
      {
        disable();
        handleError(error);
      }
    }
  }

  private void runInit(Context context, InLocoOptions options)
  {
    synchronized (completeLock)
    {
      try
      {
        if (isEnabled() && !isInitCompleted())
        {
          onInitialize(context, options);
          markInitCompleted();
        }
      } catch (Throwable error)
      {
        disable();
        handleError(error);
      }
    }
  }

  protected void handleError(Throwable error)
  {
    DevLogger.e("Module " + name + " failed to initialize. Error: " + error.getLocalizedMessage());
  }

  private LinkedHashSet<SdkModule> buildInitOrder()
  {
    LinkedHashSet<SdkModule> initOrder = new LinkedHashSet<>();
    collectInitOrder(initOrder, new HashSet<SdkModule>());
    return initOrder;
  }

  /**
   * Collects the start order of all dependencies.
   * @param initOrder The {@link LinkedHashSet} which contains all the
   * modules to initialize.
   */
  private void collectInitOrder(LinkedHashSet<SdkModule> initOrder, HashSet<SdkModule> modules)
  {
    // Depth-first and post-order: dependencies are added before the module itself, and the visited
    // set stops repeats and cycles. If A depends on B and C, and C depends on B, visiting A adds
    // B, then C, then A. A module failing shouldInitialize is left out, but its dependencies are
    // still visited.
    modules.add(this);
    for (SdkModule dep : dependencies)
    {
      if (!modules.contains(dep))
      {
        dep.collectInitOrder(initOrder, modules);
      }
    }
    if (shouldInitialize())
    {
      initOrder.add(this);
    }
  }

  /**
   * Subclasses can return false to exclude a module; shouldInitialize, and through it the init
   * order, consult this.
   */
  public boolean isSupported()
  {
    return true;
  }

  /**
   * Lifecycle hooks, empty by default: onPrepare, onStart and onPrepared run on the caller's
   * thread, while onInitialize and onComplete run on the background executor.
   */
  protected void onPrepare()
  {
  }

  protected void onStart(Context context, InLocoOptions options)
  {
  }

  protected void onPrepared()
  {
  }

  protected void onInitialize(Context context, InLocoOptions options)
  {
  }

  protected void onComplete()
  {
  }

}
