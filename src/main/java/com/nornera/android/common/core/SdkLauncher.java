/*
 * Starts every registered SDK once per process. The public entry points queue work on the
 * initialization executor. That work resolves options from resources or the caller and runs each
 * registered SdkInitializer in SdkRegistry order. It sets the static initialized flag only if none
 * of them throws, and then tells the callback whether initialization succeeded. Later calls find
 * the flag set and only notify. initializeWithStoredOptions skips the executor and the flag check,
 * and starts the SDKs on the calling thread.
 */
package com.nornera.android.common.core;

import android.content.Context;

import com.nornera.android.common.InLocoOptions;
import com.nornera.android.common.core.SdkRegistry.SdkType;
import com.nornera.android.common.private_.SdkOptionsManager;
import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.EventCallback;
import com.nornera.android.core.private_.EventExecutors;
import com.nornera.android.core.private_.EventPipeline;
import com.nornera.android.core.private_.LifecycleMonitor;

public class SdkLauncher
{

  private final static String TAG = LogFactory.getTag(SdkLauncher.class);

  /**
   * Set to true after the first run in which no initializer throws, and never cleared. Each later
   * request then skips straight to its callback, while a failed run leaves it false so the next
   * request tries again.
   */
  private static boolean initialized;

  public static void initialize(Context context)
  {
    initializeInternal(context, null, null);
  }

  /**
   * Initialize the In Loco SDK with a given callback.
   *
   * @param context  The context reference.
   * @param callback The callback reference.
   */
  public static void initializeWithCallback(Context context, InitCallback callback)
  {
    initializeInternal(context, null, callback);
  }

  /**
   * Initializes the SDK with custom {@link InLocoOptions}
   *
   * @param context The context reference.
   * @param options The options reference.
   */
  public static void initializeWithOptions(Context context, InLocoOptions options)
  {
    initializeInternal(context, options, null);
  }

  /*
    Runs synchronously with the stored options and without a callback.
   */
  public static void initializeWithStoredOptions(Context context)
  {
    InLocoOptions options = SdkOptionsManager.getInstance(context).getOptions();
    startAllSdks(context, options);
  }

  private static void initializeInternal(
      final Context context,
      final InLocoOptions options,
      final InitCallback callback)
  {
    // SDKs start with the application context, but LifecycleMonitor receives the context as passed by
    // the caller.
    final Context applicationContext = context.getApplicationContext();

    LifecycleMonitor.getInstance().attach(context);

    EventPipeline.getInstance().subscribeOn(EventExecutors.initialization())
        .then(new EventCallback()
        {
          @Override
          public void run()
          {
            if (initialized)
            {
              notifyCallback(callback);
            } else
            {
              // Options are resolved only while uninitialized, so options passed to calls made
              // after a successful run are ignored.
              InLocoOptions resolvedOptions = resolveOptions(applicationContext, options);
              startAllSdks(applicationContext, resolvedOptions);
              notifyCallback(callback);
            }
          }
        })
        .withUncaughtHandler(CommonModules.MAIN_MODULE)
        .start();
  }

  private static void startAllSdks(Context context, InLocoOptions options)
  {
    try
    {
      // Every SdkType is tried, and types whose descriptor class could not be loaded are skipped
      // in startSdk. A throw from any initializer stops the loop, leaves initialized false, and is
      // logged and reported through MAIN_MODULE.
      for (SdkType type : SdkRegistry.getInstance().getAllTypes())
      {
        startSdk(type, context.getApplicationContext(), options);
      }
      initialized = true;
    } catch (Throwable error)
    {
      DevLogger.e("In Loco SDK Initialization error: " + error.getMessage());
      CommonModules.MAIN_MODULE.uncaughtException(Thread.currentThread(), error);
    }
  }

  private static void startSdk(SdkType type, Context context, InLocoOptions options)
  {
    SdkDescriptor descriptor = SdkRegistry.getInstance().getDescriptor(type);
    if (descriptor != null)
    {
      SdkInitializer initializer = descriptor.getInitializer();
      if (initializer != null)
      {
        initializer.initialize(context, options);
      }
    }
  }

  /**
   * Resource options win: if resources hold an app ID, they are loaded and any passed options are
   * ignored with a warning. Otherwise passed options are stored. With neither, whatever the
   * manager already holds is returned.
   */
  private static InLocoOptions resolveOptions(Context context, InLocoOptions options)
  {
    SdkOptionsManager manager = SdkOptionsManager.getInstance(context);
    if (manager.hasAppIdInResources())
    {
      if (options != null)
      {
        DevLogger.w(
            "Both InLocoOptions and inloco.xml provided. Options present on inloco.xml will be used. Please provide a single options source.");
      }
      manager.loadOptions();
    } else if (options != null)
    {
      manager.setOptions(options);
    }

    return manager.getOptions();
  }

  /**
   * Notifies the callback, if any.
   *
   * @param callback The callback to be notified.
   */
  private static void notifyCallback(InitCallback callback)
  {
    if (callback == null)
    {
      return;
    }
    try
    {
      // The outcome is read from the static flag, so a failed run reports onInitializationFailed;
      // exceptions from the callback are only logged and never reach the executor.
      if (initialized)
      {
        callback.onInitialized();
      } else
      {
        callback.onInitializationFailed();
      }
    } catch (Throwable error)
    {
      DevLogger.w("Could not complete operation", error);
    }
  }

}
