/*
 * Offers the public push calls: decoding payloads, recording received, presented and clicked
 * events, presenting notifications, and setting the provider and enabled flag. Payloads are parsed
 * on the caller's thread. The work that needs the SDK runs in an InitCallback given to
 * SdkLauncher.initializeWithCallback and is mostly posted on through postToBackgroundThread. A
 * failed initialization only logs a warning. Decoding errors are caught and logged:
 * decodeReceivedMessage returns null for them and the payload presentNotification overloads return
 * false.
 */
package com.nornera.android.engagement;

import android.content.Context;

import com.nornera.android.common.core.InitCallback;
import com.nornera.android.common.core.SdkLauncher;
import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.private_.EventCallback;
import com.nornera.android.core.private_.EventExecutors;
import com.nornera.android.core.private_.EventPipeline;
import com.nornera.android.engagement.core.EngagementCore;
import com.nornera.android.engagement.private_.EngagementComponentsHolder;
import com.nornera.android.engagement.private_.EngagementContext;
import com.nornera.android.engagement.private_.PushNotification;
import com.nornera.android.engagement.private_.PushPayloadParser;
import com.nornera.android.engagement.request.PushProvider;

import java.util.Map;

public class InLocoPush
{
  public static final String KEY_PUSH_DATA = "in_loco_data";

  /**
   * Decodes a received push message and registers it as received.
   *
   * @param messagePayload The entire payload as received from the push provider.
   * @return A {@link PushMessage} with the decoded data, or null if decoding failed.
   */
  public static PushMessage decodeReceivedMessage(final Context context,
                                                  Map<String, String> messagePayload)
  {
    try
    {
      EngagementContext engagementContext = new EngagementContext(context);
      // Parsing happens right away on the caller's thread; a parse error goes to the catch below
      // and the method returns null.
      final PushNotification pushNotification =
              new PushPayloadParser(engagementContext).parse(messagePayload);
      // The receipt is recorded through the init callback and a background post, so the message is
      // returned without waiting for it.
      SdkLauncher.initializeWithCallback(context, new InitCallback()
      {
        @Override
        public void onInitialized()
        {
          registerMessageReceived(pushNotification);
        }

        @Override
        public void onInitializationFailed()
        {
          DevLogger.w("SDK initialization unsuccessful. Check the logs for more details.");
        }
      });
      return new PushMessage(pushNotification);
    }
    catch (Exception e)
    {
      // Catches any Exception, including one thrown while starting initialization.
      DevLogger.w("Failed to decode message result: " + e.getMessage(), e);
    }

    return null;
  }

  /**
   * Registers that a notification with the given payload was received.
   */
  public static void registerNotificationReceived(final Context context, String messagePayload)
  {
    try
    {
      // A null payload is logged and nothing is parsed or initialized.
      if (messagePayload == null)
      {
        DevLogger.w("Failed to register notification received: payload is null");
        return;
      }
      EngagementContext engagementContext = new EngagementContext(context);
      // Uses the parser's String form, unlike decodeReceivedMessage which passes the Map.
      final PushNotification pushNotification = new PushPayloadParser(engagementContext).parse
              (messagePayload);
      Context appContext = context.getApplicationContext();
      SdkLauncher.initializeWithCallback(context, new InitCallback()
      {
        @Override
        public void onInitialized()
        {
          registerMessageReceived(pushNotification);
        }

        @Override
        public void onInitializationFailed()
        {
          DevLogger.w("SDK initialization unsuccessful. Check the logs for more details.");
        }
      });
    }
    catch (Exception e)
    {
      DevLogger.w("Failed to register notification received: " + e.getMessage(), e);
    }
  }

  /**
   * Registers that a notification with the given payload was presented.
   */
  public static void registerNotificationPresented(final Context context, String messagePayload)
  {
    try
    {
      if (messagePayload == null)
      {
        DevLogger.w("Failed to register notification presentation: payload is null");
        return;
      }
      EngagementContext engagementContext = new EngagementContext(context);
      final PushNotification pushNotification =
              new PushPayloadParser(engagementContext).parse(messagePayload);
      Context appContext = context.getApplicationContext();
      SdkLauncher.initializeWithCallback(context, new InitCallback()
      {
        @Override
        public void onInitialized()
        {
          // A presentation is reported to the push controller as onNotificationDisplayed.
          postToBackgroundThread(new EventCallback()
          {
            @Override
            public void run()
            {
              EngagementComponentsHolder.getPushController()
                      .onNotificationDisplayed(pushNotification);
            }
          });
        }

        @Override
        public void onInitializationFailed()
        {
          DevLogger.w("SDK initialization unsuccessful. Check the logs for more details.");
        }
      });
    }
    catch (Exception e)
    {
      DevLogger.w("Failed to register notification presentation: " + e.getMessage(), e);
    }
  }

  /**
   * Registers that a notification with the given payload was clicked.
   */
  public static void registerNotificationClicked(final Context context, String messagePayload)
  {
    try
    {
      // A null payload returns early, before any parsing.
      if (messagePayload == null)
      {
        DevLogger.w("Failed to register notification click: payload is null");
        return;
      }
      EngagementContext engagementContext = new EngagementContext(context);
      final PushNotification pushNotification =
              new PushPayloadParser(engagementContext).parse(messagePayload);
      Context appContext = context.getApplicationContext();
      SdkLauncher.initializeWithCallback(context, new InitCallback()
      {
        @Override
        public void onInitialized()
        {
          postToBackgroundThread(new EventCallback()
          {
            @Override
            public void run()
            {
              // A click is reported as onNotificationOpened.
              EngagementComponentsHolder.getPushController()
                      .onNotificationOpened(pushNotification);
            }
          });
        }

        @Override
        public void onInitializationFailed()
        {
          DevLogger.w("SDK initialization unsuccessful. Check the logs for more details.");
        }
      });
    }
    catch (Exception e)
    {
      DevLogger.w("Failed to register notification click: " + e.getMessage(), e);
    }
  }

  /**
   * Presents the given push message as a notification.
   *
   * @return {@code true} once the message is scheduled to be presented.
   */
  public static boolean presentNotification(Context context, PushMessage pushMessage,
                                            int iconResourceID, String actionActivity)
  {
    // Passes 0 as the sound resource id.
    return presentNotification(context, pushMessage, iconResourceID, 0, actionActivity);
  }

  /**
   * Presents the given push message as a notification.
   */
  public static void presentNotification(Context context, PushMessage pushMessage,
                                         int iconResourceID, int soundResourceId)
  {
    // Passes a null action activity and discards the result.
    presentNotification(context, pushMessage, iconResourceID, soundResourceId, null);
  }

  /**
   * Presents the given push message as a notification.
   *
   * @return {@code true} once the message is scheduled to be presented.
   */
  public static boolean presentNotification(final Context context, PushMessage pushMessage,
                                            final int iconResourceID, final int soundResourceId,
                                            final String actionActivity)
  {
    // Copies the message's id, content, actions and trackers into a new PushNotification. A null
    // pushMessage throws here, before initialization starts.
    final PushNotification pushNotification =
            new PushNotification(pushMessage.getId(), pushMessage.getContent(),
                    pushMessage.getActions(), pushMessage.getTrackers());

    SdkLauncher.initializeWithCallback(context, new InitCallback()
    {
      @Override
      public void onInitialized()
      {
        present(pushNotification, iconResourceID, soundResourceId, actionActivity);
      }

      @Override
      public void onInitializationFailed()
      {
        DevLogger.w("SDK initialization unsuccessful. Check the logs for more details.");
      }
    });

    // true only means the presentation was handed off; it does not mean initialization or
    // presenting succeeded.
    return true;
  }

  /**
   * Decodes a received push message and presents it as a notification.
   *
   * @return {@code false} if the payload is null or could not be decoded.
   */
  public static boolean presentNotification(final Context context,
                                            Map<String, String> messagePayload,
                                            final int iconResourceID, final String actionActivity)
  {
    return presentNotification(context, messagePayload, iconResourceID, 0, actionActivity);
  }

  /**
   * Decodes a received push message and presents it as a notification.
   *
   * @return {@code false} if the payload is null or could not be decoded.
   */
  public static boolean presentNotification(Context context,
                                            Map<String, String> messagePayload,
                                            int iconResourceID, int soundResourceId)
  {
    return presentNotification(context, messagePayload, iconResourceID, soundResourceId, null);
  }

  /**
   * Decodes a received push message and presents it as a notification.
   *
   * @return {@code false} if the payload is null or could not be decoded.
   */
  public static boolean presentNotification(final Context context,
                                            Map<String, String> messagePayload,
                                            final int iconResourceID, final int soundResourceId,
                                            final String actionActivity)
  {
    // A null payload or one that fails to decode returns false. Decoding through
    // decodeReceivedMessage also records the receipt, so presenting from a payload reports it as
    // received as well.
    if (messagePayload != null)
    {
      PushMessage message = decodeReceivedMessage(context, messagePayload);

      if (message != null)
      {
        return presentNotification(context, message, iconResourceID, soundResourceId,
            actionActivity);
      }
    }
    return false;
  }

  /**
   * Sets the {@link PushProvider}. See {@link PushProviders} for the supported ones.
   */
  public static void setPushProvider(Context context, final PushProvider pushProvider)
  {
    // A null provider is rejected before initialization; clearing has its own method.
    if (pushProvider == null)
    {
      DevLogger.w("Null PushProvider received: push provider won't be set. " +
                  "If you wanted to clear push provider, please call clearPushProvider().");
      return;
    }

    InitCallback callback = new InitCallback()
    {
      @Override
      public void onInitialized()
      {
        // The provider is stored first, so the registration reset that follows sees it.
        EngagementComponentsHolder.getResourcesLoader().setPushProvider(pushProvider);
        updateDeviceRegistration();
      }

      @Override
      public void onInitializationFailed()
      {
        DevLogger.w("SDK initialization unsuccessful. Check the logs for more details.");
      }
    };
    SdkLauncher.initializeWithCallback(context, callback);
  }

  /**
   * Removes stored push provider from previous calls.
   */
  public static void clearPushProvider(Context context)
  {
    InitCallback callback = new InitCallback()
    {
      @Override
      public void onInitialized()
      {
        EngagementComponentsHolder.getResourcesLoader().clearPushProvider();
        updateDeviceRegistration();
      }

      @Override
      public void onInitializationFailed()
      {
        DevLogger.w("SDK initialization unsuccessful. Check the logs for more details.");
      }
    };
    SdkLauncher.initializeWithCallback(context, callback);
  }

  /**
   * Stores the enabled flag once the SDK is initialized, then resets the push registration in the
   * background.
   */
  public static void setEnabled(Context context, final boolean enabled)
  {
    InitCallback callback = new InitCallback()
    {
      @Override
      public void onInitialized()
      {
        EngagementComponentsHolder.getResourcesLoader().setEnabled(enabled);
        updateDeviceRegistration();
      }

      @Override
      public void onInitializationFailed()
      {
        DevLogger.w("SDK initialization unsuccessful. Check the logs for more details.");
      }
    };
    SdkLauncher.initializeWithCallback(context, callback);
  }

  /**
   * Reports the receipt to the push controller on the background executor.
   */
  private static void registerMessageReceived(final PushNotification pushNotification)
  {
    postToBackgroundThread(new EventCallback()
    {
      @Override
      public void run()
      {
        EngagementComponentsHolder.getPushController().onNotificationReceived(pushNotification);
      }
    });
  }

  /**
   * The icon, sound and activity values are passed to the presenter unchanged, on the background
   * executor.
   */
  private static void present(final PushNotification pushNotification,
                              final int defaultNotificationIcon,
                              final int defaultSoundResourceId,
                              final String defaultActionActivity)
  {
    postToBackgroundThread(new EventCallback()
    {
      @Override
      public void run()
      {
        EngagementComponentsHolder.getNotificationPresenter()
                .present(pushNotification, defaultNotificationIcon, defaultSoundResourceId,
                        defaultActionActivity);
      }
    });
  }

  private static void updateDeviceRegistration()
  {
    postToBackgroundThread(new EventCallback()
    {
      @Override
      public void run()
      {
        EngagementComponentsHolder.getPushController().resetRegistration();
      }
    });
  }

  private static void postToInLocoThread(EventCallback eventTask)
  {
    EventPipeline.getInstance()
            .subscribeOn(EventExecutors.inLocoThread())
            .then(eventTask)
            .withName(EngagementCore.THREAD_NAME)
            .startSync();
  }

  /**
   * All background posts in this class go through here, using the background executor and the
   * engagement thread name. start returns without waiting.
   */
  private static void postToBackgroundThread(EventCallback eventTask)
  {
    EventPipeline.getInstance()
            .subscribeOn(EventExecutors.background())
            .then(eventTask)
            .withName(EngagementCore.THREAD_NAME)
            .start();
  }
}
