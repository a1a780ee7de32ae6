/*
 * Runs one end-to-end scenario under Robolectric. It starts a local BackendServer on a free port
 * and hands its URL to the SDK through a system property. It then initializes the SDK, sets a user
 * and produces four events: a custom event, a check-in, a localized event and an authentication
 * request. The receiver's events action is fired until the server has seen all four. Nothing is
 * asserted; the run prints the SDK's log lines and every request the server received, so it reads
 * as a runnable usage sample.
 */
package com.nornera.android.common;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.nornera.android.common.private_.NetworkRequests;
import com.nornera.android.location.CheckIn;
import com.nornera.android.location.InLocoVisits;
import com.nornera.android.location.authentication.AuthenticationRegisterListener;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import backend.BackendServer;

/** What an app does with the SDK, against the backend stand-in: mvn -q test -Dtest=InLocoExample */
@RunWith(RobolectricTestRunner.class)
public class InLocoExample
{
  @Test
  public void run() throws Exception
  {
    BackendServer server = new BackendServer(new File("stubs/backend/config.json"));
    // start(0) lets the server pick a free port, and the returned URL is set before InLoco.init so
    // the SDK started below sends its requests to this server.
    System.setProperty("nornera.server.url", server.start(0));
    Context context = RuntimeEnvironment.getApplication();

    InLoco.init(context, new InLocoOptions.Builder().appId("example-app-id").logEnabled(true).build());
    InLoco.setUserId(context, "user-42");
    InLocoEvents.trackEvent(context, "purchase", Collections.singletonMap("item", "book"));

    // Location: a check-in, a localized event, and an authentication request from the device's last
    // network location.
    InLocoVisits.registerCheckIn(context, new CheckIn.Builder().placeName("Cafe").placeId("place-1")
        .extras(Collections.singletonMap("table", "4")).build());
    InLocoVisits.trackLocalizedEvent(context, "coupon_used", Collections.singletonMap("coupon", "10OFF"));
    Location location = new Location(LocationManager.NETWORK_PROVIDER);
    location.setLatitude(-8.05);
    location.setLongitude(-34.9);
    // The last known network location is seeded in the shadow LocationManager before
    // registerAuthenticationEvent, so the request has a position to use. The listener's failure
    // message names a missing location as the case it reports.
    shadowOf(context.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    InLocoVisits.registerAuthenticationEvent(context, "recaptcha-token", "attestation-token", new AuthenticationRegisterListener()
    {
      public void onSuccess()
      {
        System.out.println("authentication event registered");
      }

      public void onFailure()
      {
        System.out.println("authentication event failed: no location");
      }
    });

    // The scheduled events action (as the system would fire it, here every 2 s) sends the stored events.
    for (int i = 0; i < 150 && !(sent(server, "\"purchase\"") && sent(server, "\"check_in\"")
        && sent(server, "\"coupon_used\"") && sent(server, "\"authentication_request_event\"")); i++)
    {
      // The loop runs at most 150 rounds of 100 ms, about 15 s, and stops once each of the four
      // event names appears in an /events body. The receiver fires on rounds 0, 20, 40 and so on,
      // which is every 2 s. The main looper is idled every round so work posted to it can finish.
      if (i % 20 == 0)
      {
        new InLocoCommonReceiver().onReceive(context, new Intent(NetworkRequests.analyticsRequestKey));
      }
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(100);
    }
    server.stop();

    System.out.println("--- SDK log");
    // Only entries tagged InLoco are printed, which leaves out other framework logging that
    // ShadowLog captured.
    for (ShadowLog.LogItem item : ShadowLog.getLogs())
    {
      if (item.tag.equals("InLoco"))
      {
        System.out.println(item.tag + ": " + item.msg);
      }
    }
    System.out.println("--- received by the backend");
    for (BackendServer.Received request : server.getReceived())
    {
      System.out.println(request.method + " " + request.path + " " + request.body);
    }
  }

  /**
   * Returns true once any request whose path starts with /events has a body containing text.
   * Callers pass the name with its quotes, as in "\"purchase\"", so a longer name that merely
   * contains it does not match.
   */
  private static boolean sent(BackendServer server, String text)
  {
    for (BackendServer.Received request : server.getReceived())
    {
      if (request.path.startsWith("/events") && request.body.contains(text))
      {
        return true;
      }
    }
    return false;
  }
}
