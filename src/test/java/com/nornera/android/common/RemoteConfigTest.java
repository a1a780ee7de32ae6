/*
 * Checks the remote config cycle. The first fetch goes to /config?ts=0, and the answer is stored
 * by RemoteConfigCache and applied. A later fetch, triggered by firing the receiver with the
 * config endpoint action, sends the cached timestamp back as ts. The served settings are the
 * shared config file with "forced": false replaced by true, so applying them shows as a custom
 * event sent without the events action. Each phase polls up to 300 times at 50 ms while idling the
 * main looper.
 */
package com.nornera.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nornera.android.common.private_.RemoteConfig;
import com.nornera.android.common.private_.RemoteConfigCache;
import com.nornera.android.common.private_.RemoteConfigRequestFactory;
import com.nornera.android.common.private_.SdkComponentAccessor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest
{
  private BackendServer server;

  @Before
  public void setUp() throws Exception
  {
    // The served settings file, with one value changed: custom events are to be sent at once.
    String settings = new String(Files.readAllBytes(Paths.get("stubs/backend/config.json")), StandardCharsets.UTF_8);
    File config = File.createTempFile("config", ".json");
    // replace matches only the exact text "forced": false, with that spacing. If the file is
    // formatted differently, nothing changes, the wait for shouldSendNow times out, and the event
    // assertion fails.
    Files.write(config.toPath(), settings.replace("\"forced\": false", "\"forced\": true").getBytes(StandardCharsets.UTF_8));
    server = new BackendServer(config);
    System.setProperty("nornera.server.url", server.start(0));
  }

  @After
  public void tearDown()
  {
    server.stop();
  }

  @Test
  public void fetchedConfigIsCachedAppliedAndItsTimestampSentOnTheNextFetch() throws Exception
  {
    Context context = RuntimeEnvironment.getApplication();
    InLoco.init(context, new InLocoOptions.Builder().appId("config-test").build());

    RemoteConfig cached = null;
    // The loop waits for both the cache and the applied config, because a config in the cache
    // alone does not show that the provider took it.
    for (int i = 0; i < 300 && (cached == null || !SdkComponentAccessor.getConfigProvider().getLocationConfig().shouldSendNow("custom_event")); i++)
    {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
      // A fresh RemoteConfigCache is loaded each round to read back what the SDK stored.
      cached = new RemoteConfigCache().load();
    }
    // The empty text matches any body, so only the exact path with ts=0 is checked.
    assertTrue(received("/config?ts=0", ""));
    assertNotNull(cached);
    assertEquals(1700000000000L, cached.getTimestamp());

    // Applied: without the events action, the tracked event is sent at once.
    InLocoEvents.trackEvent(context, "purchase", Collections.singletonMap("item", "book"));
    for (int i = 0; i < 300 && !received("/events", "\"event_name\":\"purchase\""); i++)
    {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    assertTrue("custom event not sent at once: " + server.getReceived(), received("/events", "\"event_name\":\"purchase\""));

    // The scheduled remote config action fetches again with the last timestamp.
    new InLocoCommonReceiver().onReceive(context, new Intent(RemoteConfigRequestFactory.REQUEST_ENDPOINT));
    for (int i = 0; i < 300 && !received("/config?ts=1700000000000", ""); i++)
    {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    assertTrue("no second fetch with the last ts: " + server.getReceived(), received("/config?ts=1700000000000", ""));
  }

  /**
   * Unlike the prefix checks in the other tests, the path must match exactly, query string
   * included, as in /config?ts=0.
   */
  private boolean received(String path, String text)
  {
    for (BackendServer.Received request : server.getReceived())
    {
      if (request.path.equals(path) && request.body.contains(text))
      {
        return true;
      }
    }
    return false;
  }
}
