package com.nornera.android.engagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.nornera.android.common.InLoco;
import com.nornera.android.common.InLocoOptions;
import com.nornera.android.common.private_.Properties;
import com.nornera.android.common.private_.SdkComponentAccessor;
import com.nornera.android.engagement.request.PushProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InLocoPushTest
{
  private static final String DATA = "{\"id\":\"push-1\",\"title\":\"Sale\",\"message\":\"Half price today\","
      + "\"actions\":[\"shop://sale\",\"https://example.com/sale\"]}";

  private Context context;

  @Before
  public void setUp()
  {
    context = RuntimeEnvironment.getApplication();
    InLoco.init(context, new InLocoOptions.Builder().appId("engage-test").build());
  }

  @Test
  public void decodesTheSdkDataOfAPayload()
  {
    Map<String, String> payload = new HashMap<>();
    payload.put("in_loco_data", DATA.replace("\"actions\"", "\"icon_url\":\"https://example.com/i.png\",\"actions\""));
    payload.put("from", "provider");

    PushMessage message = InLocoPush.decodeReceivedMessage(context, payload);

    assertEquals("Sale", message.getTitle());
    assertEquals("Half price today", message.getMessage());
    assertEquals("https://example.com/i.png", message.getIconUrl());
    assertEquals("shop://sale", message.getMainAction());
    assertNull(InLocoPush.decodeReceivedMessage(context, Collections.singletonMap("from", "provider")));
  }

  @Test
  public void presentsTheNotificationOnTheEngageChannel() throws Exception
  {
    final NotificationManager manager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    assertTrue(InLocoPush.presentNotification(context, Collections.singletonMap("in_loco_data", DATA),
        android.R.drawable.ic_dialog_info, null));
    waitFor(new Callable<Boolean>()
    {
      @Override
      public Boolean call()
      {
        return shadowOf(manager).getAllNotifications().size() == 1;
      }
    });

    Notification notification = shadowOf(manager).getAllNotifications().get(0);
    assertEquals("in_loco_engage", notification.getChannelId());
    assertEquals("Sale", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    assertEquals("Half price today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
  }

  @Test
  public void setsAndClearsThePushProvider() throws Exception
  {
    InLocoPush.setPushProvider(context, new PushProvider(PushProviders.FIREBASE, "token-1"));
    waitFor(new Callable<Boolean>()
    {
      @Override
      public Boolean call()
      {
        return "token-1".equals(SdkComponentAccessor.getClock().getString("push_provider_token"));
      }
    });
    assertEquals("google_fcm", SdkComponentAccessor.getClock().getString("push_provider_name"));

    InLocoPush.clearPushProvider(context);
    waitFor(new Callable<Boolean>()
    {
      @Override
      public Boolean call()
      {
        Properties properties = SdkComponentAccessor.getClock();
        return properties.getString("push_provider_token") == null
            && properties.getString("push_provider_name") == null;
      }
    });
  }

  private static void waitFor(Callable<Boolean> condition) throws Exception
  {
    for (int i = 0; i < 500 && !condition.call(); i++)
    {
      ShadowLooper.idleMainLooper();
      Thread.sleep(20);
    }
    assertTrue(condition.call());
  }
}
