/*
 * Checks custom events end to end against a local BackendServer: a tracked event with properties
 * reaches /events inside a custom_event, while events tracked when consent is withdrawn, or with a
 * null name, never do. Each test inits the SDK and tracks events. flush fires the analytics
 * request action through the receiver, and findSentEvent searches the server's received requests
 * until the wanted event turns up or the tries run out.
 */
package com.nornera.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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
    JSONObject sent = flushUntilSent(context, "purchase");
    assertNotNull("no custom_event reached /events: " + server.getReceived(), sent);
    assertEquals("custom_event", sent.getString("name"));
    // The tracked properties arrive nested under params.custom_properties, not at the top level of
    // params.
    assertEquals("book", sent.getJSONObject("params").getJSONObject("custom_properties").getString("item"));
  }

  @Test
  public void eventsWithoutConsentOrWithoutNameAreNotSent() throws Exception
  {
    Context context = RuntimeEnvironment.getApplication();
    InLoco.init(context, new InLocoOptions.Builder().appId("events-test").build());
    // Once an event goes through, the events pipeline no longer holds events back.
    InLocoEvents.trackEvent(context, "before_denial");
    assertNotNull(flushUntilSent(context, "before_denial"));

    InLoco.givePrivacyConsent(context, false);
    InLocoEvents.trackEvent(context, null);
    InLocoEvents.trackEvent(context, "while_denied");
    // Ten flushes while consent is withdrawn give the pipeline repeated chances to send whatever
    // it holds, so a stored while_denied event would have gone out here or with after_consent.
    for (int i = 0; i < 10; i++)
    {
      flush(context);
    }
    InLoco.givePrivacyConsent(context, true);
    InLocoEvents.trackEvent(context, "after_consent");

    // The arrival of after_consent proves the pipeline ran after the denied period, and that is
    // what makes the absence of while_denied meaningful.
    assertNotNull(flushUntilSent(context, "after_consent"));
    // A custom event without consent is dropped, not stored for later; a null name posts nothing.
    assertNull(findSentEvent("while_denied"));
    // optString gives an empty string for a missing event_name, so searching for an empty name
    // finds any custom_event whose params have no event_name.
    assertNull(findSentEvent(""));
  }

  private JSONObject flushUntilSent(Context context, String eventName) throws Exception
  {
    JSONObject sent = null;
    // At most 75 flushes of about 200 ms each, some 15 seconds, before giving up with null.
    for (int i = 0; i < 75 && sent == null; i++)
    {
      flush(context);
      sent = findSentEvent(eventName);
    }
    return sent;
  }

  private void flush(Context context) throws Exception
  {
    new InLocoCommonReceiver().onReceive(context, new Intent(NetworkRequests.analyticsRequestKey));
    ShadowLooper.idleMainLooper();
    Thread.sleep(200);
  }

  private JSONObject findSentEvent(String eventName) throws Exception
  {
    for (BackendServer.Received request : server.getReceived())
    {
      if (!request.path.startsWith("/events"))
      {
        continue;
      }
      // Every /events body is parsed as an object with an events array; a body without one throws
      // and fails the test.
      JSONArray events = new JSONObject(request.body).getJSONArray("events");
      for (int i = 0; i < events.length(); i++)
      {
        JSONObject event = events.getJSONObject(i);
        // eventName must not be null, because equals is called on it.
        if ("custom_event".equals(event.getString("name"))
            && eventName.equals(event.getJSONObject("params").optString("event_name")))
        {
          return event;
        }
      }
    }
    return null;
  }
}
