package com.nornera.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;

import com.nornera.android.common.private_.NetworkRequests;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class InLocoEventsTest
{
  private BackendServer server;

  @Before
  public void setUp() throws Exception
  {
    File config = File.createTempFile("config", ".json");
    Files.write(config.toPath(), "{\"ts\":1,\"configs\":{}}".getBytes(StandardCharsets.UTF_8));
    server = new BackendServer(config);
    System.setProperty("nornera.server.url", server.start(0));
  }

  @After
  public void tearDown()
  {
    server.stop();
  }

  @Test
  public void trackedEventIsStoredAndSentToTheEventsEndpoint() throws Exception
  {
    Context context = RuntimeEnvironment.getApplication();
    InLoco.init(context, new InLocoOptions.Builder().appId("events-test").build());

    InLocoEvents.trackEvent(context, "purchase", Collections.singletonMap("item", "book"));

    // The event is only stored; the scheduled events action sends the stored batch.
    JSONObject sent = null;
    for (int i = 0; i < 600 && sent == null; i++)
    {
      new InLocoCommonReceiver().onReceive(context, new Intent(NetworkRequests.analyticsRequestKey));
      ShadowLooper.idleMainLooper();
      Thread.sleep(50);
      sent = findSentEvent("purchase");
    }

    assertNotNull("no custom_event reached /events: " + server.getReceived(), sent);
    assertEquals("custom_event", sent.getString("name"));
    assertEquals("book", sent.getJSONObject("params").getJSONObject("custom_properties").getString("item"));
  }

  private JSONObject findSentEvent(String eventName) throws Exception
  {
    for (BackendServer.Received request : server.getReceived())
    {
      if (!request.path.startsWith("/events"))
      {
        continue;
      }
      JSONArray events = new JSONObject(request.body).getJSONArray("events");
      for (int i = 0; i < events.length(); i++)
      {
        JSONObject event = events.getJSONObject(i);
        if (eventName.equals(event.getJSONObject("params").optString("event_name")))
        {
          return event;
        }
      }
    }
    return null;
  }
}
