/*
 * Runs an intent handed over by a receiver or a job once the SDK has started. The intent's action
 * selects either sending the push registration again or processing a notification click. The work
 * runs in the background on the engagement pipeline, and the caller's completion callback fires
 * after it, even if initialization fails.
 */
package com.nornera.android.engagement;

import android.content.Context;
import android.content.Intent;

import com.nornera.android.common.core.InitCallback;
import com.nornera.android.common.core.SdkLauncher;
import com.nornera.android.common.private_.SdkComponentAccessor;
import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.private_.EventCallback;
import com.nornera.android.core.private_.EventExecutors;
import com.nornera.android.core.private_.EventPipeline;
import com.nornera.android.engagement.core.EngagementCore;
import com.nornera.android.engagement.private_.EngagementComponentsHolder;
import com.nornera.android.engagement.private_.EngagementContext;
import com.nornera.android.engagement.private_.IntentFactory;
import com.nornera.android.engagement.private_.PushPayloadParser;

/**
 * Handles the intents of InLocoEngagementReceiver and EngagementReceiverJobService once the SDK
 * is initialized: the push registration recovery and notification clicks. onFinished, when
 * given, runs on every outcome.
 */
public class ReceiverHandler
{
  /**
   * Dispatch compares this action string exactly, so it has to match the action the recovery
   * intents are sent with.
   */
  static final String ACTION_RECOVERY = "com.nornera.android.engagement.9XH4P7RCQ1GUNZB8P4DV";

  /**
   * Created eagerly, so every caller shares one instance.
   */
  private static final ReceiverHandler instance = new ReceiverHandler();

  public static ReceiverHandler getInstance()
  {
    return instance;
  }

  public void handle(final Context context, final Intent intent,
                     final Runnable onFinished)
  {
    // Only the application context is passed to initialization, so init keeps no reference to the
    // caller's context.
    SdkLauncher.initializeWithCallback(context.getApplicationContext(), new InitCallback()
    {
      @Override
      public void onInitialized()
      {
        // Moves the work off the calling thread onto a background executor, running under the
        // engagement pipeline's name.
        EventPipeline.getInstance()
                .subscribeOn(EventExecutors.background())
                .then(new EventCallback()
                {
                  @Override
                  public void run()
                  {
                    try
                    {
                      // Any exception from parsing or handling is logged and swallowed here, and
                      // the finally block then signals completion.
                      dispatch(context, intent);
                    }
                    catch (Exception e)
                    {
                      DevLogger.w("Failed to handle " + intent.getAction(), e);
                    }
                    finally
                    {
                      finish(onFinished);
                    }
                  }
                })
                .withName(EngagementCore.THREAD_NAME)
                .start();
      }

      @Override
      public void onInitializationFailed()
      {
        // If initialization fails the intent is dropped without being dispatched, but the caller
        // is still told that the work is over.
        finish(onFinished);
      }
    });
  }

  private static void dispatch(Context context, Intent intent) throws Exception
  {
    // An action that matches neither branch does nothing.
    if (ACTION_RECOVERY.equals(intent.getAction()))
    {
      SdkComponentAccessor.getRegistrationScheduler().sendRegistration();
    }
    else if (IntentFactory.ACTION_NOTIFICATION_CLICK.equals(intent.getAction()))
    {
      // Parses the JSON that IntentFactory put into the click intent and passes it to the
      // presenter, together with the action activity extra taken from the same intent.
      EngagementComponentsHolder.getNotificationPresenter().handleClick(
              new PushPayloadParser(new EngagementContext(context))
                      .parse(intent.getStringExtra(IntentFactory.EXTRA_NOTIFICATION)),
              intent.getStringExtra(IntentFactory.EXTRA_ACTION_ACTIVITY));
    }
  }

  private static void finish(Runnable onFinished)
  {
    if (onFinished != null)
    {
      onFinished.run();
    }
  }
}
