/*
 * Checks that a registration refused by the backend is sent again once the recovery broadcast
 * reaches the common receiver. A local BackendServer answers SDK requests and can refuse one path.
 * The test refuses "/critical-events", starts the SDK with a fresh user id, and waits until the
 * posts stop growing. It then accepts the path again, fires the recovery action, and expects a
 * registration id that was not seen before.
 */
package com.nornera.android.common.private_;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.nornera.android.common.InLoco;
import com.nornera.android.common.InLocoCommonReceiver;
import com.nornera.android.common.InLocoOptions;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Set;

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
public class RegistrationRecoveryTest
{
  private BackendServer server;

  @Before
  public void setUp() throws Exception
  {
    // The server is built from a config file holding a timestamp of 1 and an empty "configs"
    // object.
    File config = File.createTempFile("config", ".json");
    Files.write(config.toPath(), "{\"ts\":1,\"configs\":{}}".getBytes(StandardCharsets.UTF_8));
    server = new BackendServer(config);
    // start(0) returns a URL string, and the test stores it under the system property
    // "nornera.server.url".
    System.setProperty("nornera.server.url", server.start(0));
  }

  @After
  public void tearDown()
  {
    server.stop();
  }

  @Test
  public void failedRegistrationIsSentAgainByTheRecoveryAction() throws Exception
  {
    Context context = RuntimeEnvironment.getApplication();
    // The path is refused before init, so the first registration attempt fails.
    server.setRefused("/critical-events", true);
    InLoco.init(context, new InLocoOptions.Builder().appId("registration-test").build());
    // A new user id sends a registration even when an earlier test already started the SDK.
    InLoco.setUserId(context, "recovery-user-" + System.nanoTime());

    // The refused registration is retried by the network client until it gives up.
    int posts = 0;
    // The loop stops after 300 rounds of 100 ms, or once at least one post was seen and the count
    // stayed unchanged for 30 rounds in a row; for example, counts 0,1,2,2,2… end the loop 30
    // rounds after the last 2.
    for (int quiet = 0, i = 0; i < 300 && (posts == 0 || quiet < 30); i++)
    {
      ShadowLooper.idleMainLooper();
      Thread.sleep(100);
      int now = registrationPosts();
      quiet = now == posts ? quiet + 1 : 0;
      posts = now;
    }
    // Counts distinct ids, so repeated posts of the same event count once.
    int refused = registrationIds().size();
    assertTrue(refused >= 1);
    server.setRefused("/critical-events", false);

    new InLocoCommonReceiver().onReceive(context, new Intent(RegistrationRecovery.recoveryAction));

    // Polls up to 300 times at 50 ms for an id beyond the refused ones.
    for (int i = 0; i < 300 && registrationIds().size() <= refused; i++)
    {
      ShadowLooper.idleMainLooper();
      Thread.sleep(50);
    }
    assertTrue("registrations sent: " + server.getReceived(), registrationIds().size() > refused);
  }

  private int registrationPosts() throws Exception
  {
    // Counts every matching post, repeats included, so the quiet check above sees each retry.
    int count = 0;
    for (BackendServer.Received request : server.getReceived())
    {
      if (request.path.startsWith("/critical-events") && request.body.contains("\"registration_event\""))
      {
        count++;
      }
    }
    return count;
  }

  private Set<String> registrationIds() throws Exception
  {
    // Keeps ids in first-seen order and drops duplicates; it parses every "/critical-events" body
    // as JSON and throws if one is not.
    Set<String> ids = new LinkedHashSet<>();
    for (BackendServer.Received request : server.getReceived())
    {
      if (!request.path.startsWith("/critical-events"))
      {
        continue;
      }
      JSONArray events = new JSONObject(request.body).getJSONArray("events");
      for (int i = 0; i < events.length(); i++)
      {
        if ("registration_event".equals(events.getJSONObject(i).getString("name")))
        {
          ids.add(events.getJSONObject(i).getString("id"));
        }
      }
    }
    return ids;
  }
}
