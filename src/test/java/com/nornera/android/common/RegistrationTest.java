/*
 * Checks end to end that after init, setUserId and setAddress, the SDK posts a registration_event
 * to /critical-events whose properties carry the user id and the address locality. The server
 * serves the shared config file. The test polls up to 300 times at 50 ms, about 15 s, idling the
 * main looper before each check.
 */
package com.nornera.android.common;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.os.Looper;

import java.io.File;
import java.util.Locale;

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
public class RegistrationTest
{
  private BackendServer server;

  @Before
  public void setUp() throws Exception
  {
    server = new BackendServer(new File("stubs/backend/config.json"));
    // The server takes a free port, and the property is set before init so the SDK sends its
    // requests here.
    System.setProperty("nornera.server.url", server.start(0));
  }

  @After
  public void tearDown()
  {
    server.stop();
  }

  @Test
  public void registrationCarriesTheUserIdAndAddress() throws Exception
  {
    Context context = RuntimeEnvironment.getApplication();
    InLoco.init(context, new InLocoOptions.Builder().appId("registration-test").build());
    InLoco.setUserId(context, "user-42");
    Address address = new Address(Locale.US);
    address.setLocality("Springfield");
    address.setAddressLine(0, "742 Evergreen Terrace");
    InLoco.setAddress(context, address);

    JSONObject registration = null;
    for (int i = 0; i < 300 && registration == null; i++)
    {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
      registration = findRegistration();
    }
    // The failure message includes every received request, to show what was sent instead.
    assertNotNull("no registration with user id and address: " + server.getReceived(), registration);
  }

  /** The registration event whose properties hold the user id and the address set above. */
  private JSONObject findRegistration() throws Exception
  {
    for (BackendServer.Received request : server.getReceived())
    {
      // Only /critical-events bodies are parsed for an events array.
      if (!request.path.startsWith("/critical-events"))
      {
        continue;
      }
      JSONArray events = new JSONObject(request.body).getJSONArray("events");
      for (int i = 0; i < events.length(); i++)
      {
        JSONObject event = events.getJSONObject(i);
        // optJSONObject gives null for a registration without properties, and the null check skips
        // that event instead of throwing.
        JSONObject properties = event.getJSONObject("params").optJSONObject("properties");
        // The address line is set in the test, but only the locality is compared.
        if ("registration_event".equals(event.getString("name")) && properties != null
            && "user-42".equals(properties.optString("user_id"))
            && properties.has("user_address")
            && "Springfield".equals(properties.getJSONObject("user_address").getString("locality")))
        {
          return event;
        }
      }
    }
    return null;
  }
}
