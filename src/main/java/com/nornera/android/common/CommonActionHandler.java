/*
 * Turns incoming intents into SDK work. handleIntent first waits for SdkLauncher to finish, or
 * fail, initializing the SDK. On success it moves to a background executor and matches the intent
 * action against a fixed set of action strings. For most actions it posts a RemoteConfigRequest
 * carrying the action and extras to the event bus; one action instead records a StreamEvent with
 * timing data and asks the registration scheduler to send a registration. Errors are logged, and
 * the caller's completion callback runs on success, failure and error alike.
 */
package com.nornera.android.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nornera.android.common.core.CommonModules;
import com.nornera.android.common.core.InitCallback;
import com.nornera.android.common.core.SdkLauncher;
import com.nornera.android.common.private_.RemoteConfigRequest;
import com.nornera.android.common.private_.SdkComponentAccessor;
import com.nornera.android.common.private_.StreamEvent;
import com.nornera.android.common.private_.UsageStatsSource;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.EventCallback;
import com.nornera.android.core.private_.EventExecutors;
import com.nornera.android.core.private_.EventPipeline;
import com.nornera.android.core.util.Registry;
import com.nornera.android.core.util.ServiceLocator;

class CommonActionHandler
{

  private final String logTag = LogFactory.getTag(CommonActionHandler.class);

  /**
   * Uses the instance from a provider registered under this class in ServiceLocator when there is
   * one; otherwise it builds a new handler on each call, which holds no state beyond its log tag.
   */
  static CommonActionHandler getInstance()
  {
    Registry.Provider provider = (Registry.Provider) ServiceLocator.find(CommonActionHandler.class);
    CommonActionHandler handler = null;
    if (provider != null)
    {
      handler = (CommonActionHandler) provider.get();
    } else
    {
      handler = new CommonActionHandler();
    }
    return handler;
  }

  /**
   * onFinished may be null. When it is set, it must run on every outcome so the receiver's
   * async broadcast, or the job, is released. Both onInitialized's task and
   * onInitializationFailed do this.
   */
  void handleIntent(final Context context, final Intent intent, final Runnable onFinished)
  {

    // If the SDK is already initialized, SdkLauncher still calls onInitialized, so every intent
    // reaches the dispatch below.
    SdkLauncher.initializeWithCallback(context.getApplicationContext(), new InitCallback()
    {
      @Override
      public void onInitialized()
      {
        // onInitialized is delivered on the initialization executor; handing the dispatch to the
        // background executor keeps that executor free of intent work.
        executeTask(new EventCallback()
        {
          @Override
          public void run()
          {
            try
            {
              // A null intent or action dispatches nothing, but the finally block still runs
              // onFinished.
              if (intent != null && intent.getAction() != null)
              {
                String action = intent.getAction();
                Bundle extras = intent.getExtras();
                // Each known action maps only to a bracketed label, and the action and extras go
                // to dispatchAction unchanged; the cases differ in nothing but that label.
                switch (action)
                {
                  case "com.nornera.android.common.ZB6QFY2T71HZ3D7XXHKA":
                  {
                    dispatchAction(context, action, "[Remote Config Request]", extras);
                    break;
                  }
                  case "com.nornera.android.common.8L74OZECJGZELMEXIVLN":
                  {
                    dispatchAction(context, action, "[Remote Config Retry Request]", extras);
                    break;
                  }
                  case "com.nornera.android.common.DNYNW94VYG9WGL12N8Z0":
                  {
                    dispatchAction(context, action, "[Error Notifier Request]", extras);
                    break;
                  }
                  case "com.nornera.android.common.6NH0GJ7LDZ1OZ3QB7IBO":
                  {
                    dispatchAction(context, action, "[Error Notifier Retry Request]", extras);
                    break;
                  }
                  case "com.nornera.android.common.1WWDRBGQB1DXFRHOHO6C":
                  {
                    dispatchAction(context, action, "[Events Request]", extras);
                    break;
                  }
                  case "com.nornera.android.common.FQUWPCT6JTFCEWBRS9M2":
                  {
                    dispatchAction(context, action, "[Events Retry Request]", extras);
                    break;
                  }
                  case "com.nornera.android.common.IDC6GL1SJLA3YKSHRLLS":
                  {
                    dispatchAction(context, action, "[Critical Events Request]", extras);
                    break;
                  }
                  case "com.nornera.android.common.OJH6JZ4BW8PLVCMXLPFM":
                  {
                    dispatchAction(context, action, "[Critical Events Retry Request]", extras);
                    break;
                  }
                  case "com.nornera.android.common.2GDQQWW6GVZMEZ8Y4TIQ":
                  {
                    dispatchAction(context, action, "[Device Data Manager Request]", extras);
                    break;
                  }
                  case "com.nornera.android.common.DNEH518RGEHWPI0HL5RC":
                  {
                    dispatchAction(context, action, "[Device Data Manager Retry Request]", extras);
                    break;
                  }
                  // The one case that posts no RemoteConfigRequest: it records a StreamEvent named
                  // after the action, with its scheduling delay, and then triggers a registration
                  // send.
                  case "com.nornera.android.common.9XH4P7LCQ1GPNZB8K4DV":
                  {
                    onActionStarted(context, "[Registration Recovery]");
                    recordEvent(action, intent.getExtras());
                    SdkComponentAccessor.getRegistrationScheduler().sendRegistration();
                    break;
                  }
                  // Unrecognized actions are still posted; an action "a.b" gets the label "[Custom
                  // Action: a.b]".
                  default:
                  {
                    String dispatchMessage = "[Custom Action: " + action + "]";
                    dispatchAction(context, action, dispatchMessage, extras);
                    break;
                  }
                }

              }
            } catch (Throwable error)
            {
              // Errors are logged against MAIN_MODULE rather than rethrown, so the pipeline's
              // uncaught handler never sees them.
              SdkComponentAccessor.getLogger().logException(logTag, error, CommonModules.MAIN_MODULE);
            } finally
            {
              if (onFinished != null)
              {
                onFinished.run();
              }
            }

          }
        });
      }

      @Override
      public void onInitializationFailed()
      {
        if (onFinished != null)
        {
          onFinished.run();
        }
      }
    });

  }

  private void onActionStarted(Context context, String name)
  {

  }

  /**
   * Reads the original timestamp and trigger type from the scheduler extras when present, and sets
   * delay to the time elapsed since that timestamp. For example, an original timestamp of
   * 1,000,000 handled at 1,030,000 gives a delay of 30,000. With null extras, or no timestamp key,
   * both timestamp and delay stay null; the standby bucket comes from UsageStatsSource.
   */
  private void recordEvent(String name, Bundle extras)
  {
    UsageStatsSource usageStatsSource = SdkComponentAccessor.getUsageStatsSource();
    long currentTimestamp = System.currentTimeMillis();
    Long originalTimestamp = extras != null
        && extras
        .containsKey("com.nornera.android.core.schedulers.EXTRA_ORIGINAL_TIMESTAMP") ?
        extras.getLong("com.nornera.android.core.schedulers.EXTRA_ORIGINAL_TIMESTAMP") :
        null;
    Long delay = originalTimestamp != null ?
        currentTimestamp - originalTimestamp :
        null;
    String triggerType =
        extras != null ? extras.getString("com.nornera.android.core.schedulers.EXTRA_TRIGGER_TYPE") : null;

    StreamEvent event =
        new StreamEvent.Builder().setName(name).setTimestamp(currentTimestamp).setOriginalTimestamp(originalTimestamp).setDelay(delay).setTriggerType(triggerType).setStandbyBucket(usageStatsSource.getStandbyBucket()).build();

    SdkComponentAccessor.getEventBus().post(event);

  }

  /**
   * Every dispatched action, whatever its label, becomes the same event type: a
   * RemoteConfigRequest holding the action name and extras, posted to the event bus.
   */
  private void dispatchAction(Context context, String name, String dispatchMessage, Bundle extras)
  {
    onActionStarted(context, dispatchMessage);
    RemoteConfigRequest event = new RemoteConfigRequest(name, extras);
    SdkComponentAccessor.getEventBus().post(event);
  }

  /**
   * Runs the task on the background executor. Anything that escapes it goes to MAIN_MODULE's
   * uncaughtException, which logs it against SDK_MODULE.
   */
  private static void executeTask(EventCallback task)
  {
    EventPipeline.getInstance().subscribeOn(EventExecutors.background()).then(task).withUncaughtHandler(CommonModules.MAIN_MODULE).start();
  }

}
