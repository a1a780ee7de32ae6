/*
 * Runs visit detection through the whole location stack. The SDK and its location module start
 * against a local backend whose config lowers the reuse age, and LocationJobService's ticks drive
 * context requests that shadows answer with Wi-Fi results, connectivity, a geocoded address and a
 * simulated fix. Each scan helper feeds one round of readings and moves the shadow clock past the
 * geofence hold. Tests then read visits from the bodies the backend received on /visits and from
 * bus events recorded along the way. Stored data survives restarts, which the last test uses to
 * resend refused visits.
 */
package com.nornera.android.location.private_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.nornera.android.common.InLoco;
import com.nornera.android.common.InLocoOptions;
import com.nornera.android.common.core.CommonModules;
import com.nornera.android.common.core.SdkLauncher;
import com.nornera.android.common.private_.Event;
import com.nornera.android.common.private_.EventBus;
import com.nornera.android.common.private_.RemoteConfigCache;
import com.nornera.android.common.private_.SdkComponentAccessor;
import com.nornera.android.common.private_.SdkOptionsManager;
import com.nornera.android.engagement.core.EngageModule;
import com.nornera.android.location.InLocoVisits;
import com.nornera.android.location.LocationJobService;
import com.nornera.android.location.LocationService;
import com.nornera.android.location.authentication.AuthenticationRegisterListener;
import com.nornera.android.location.core.LocationConstants;
import com.nornera.android.location.core.LocationModule;
import com.nornera.android.core.private_.TimeProvider;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VisitDetectorTest
{
    /**
     * The reference place; every fix and expected latitude below is built from these values or
     * small offsets of them.
     */
    private static final double HOME_LAT = -8.0476, HOME_LON = -34.877;

    private BackendServer server;
    private Context context;
    private EventBus bus;
    private TimeProvider clock;
    private LocationJobService job;
    /**
     * Places, PredictionConfigEvent, AuthenticationRequest and ContextRequest events seen on the
     * bus, in order. It is never cleared, so within one test it spans a restart.
     */
    private final List<Event> posted = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception
    {
        // The served config with a recency of 400 ms, so each scan takes new readings.
        File served = File.createTempFile("config", ".json");
        // The replacement only applies if the config file holds that exact text; otherwise the
        // config is served unchanged.
        Files.writeString(served.toPath(), Files.readString(Path.of("stubs/backend/config.json"))
                .replace("\"max_age\": 30000", "\"max_age\": 400"));
        server = new BackendServer(served);
        System.setProperty("nornera.server.url", server.start(0));
        context = RuntimeEnvironment.getApplication();
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        SdkOptionsManager.reset(context);
        start();
    }

    @After
    public void tearDown() throws Exception
    {
        // Tracking is stopped before the server goes down so it is not left running into the next
        // test.
        LocationTracker.INSTANCE.stop(context);
        server.stop();
        SdkOptionsManager.reset(context);
    }

    // Starts the app as a new process would, with the stored data kept; the first start waits for
    // the served config, then starts again on it as the next process would.
    private void start() throws Exception
    {
        // Connected Wi-Fi is set on every start, including a second start within the same test.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        // Whether a config was already cached before this start decides below whether one more
        // start is needed.
        boolean cached = new RemoteConfigCache().load() != null;
        CommonModules.initializeModules();
        // The engagement and location modules are reset so that init runs their start-up again.
        EngageModule.NAME.reset();
        LocationModule.NAME.reset();
        LocationConstants.LOCATION_COMPONENT.enable();
        Field initialized = SdkLauncher.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        InLoco.init(context, new InLocoOptions.Builder().appId("visits-app").build());
        // Waits up to about 10 s for both the location module's start-up and a cached config.
        awaitTrue(() -> LocationModule.NAME.isInitialized() && new RemoteConfigCache().load() != null);
        // With no config cached at first, tracking is stopped and start runs once more on the
        // now-cached config; that second call finds the config, so it does not recurse again.
        if (!cached)
        {
            LocationTracker.INSTANCE.stop(context);
            start();
            return;
        }
        bus = SdkComponentAccessor.getEventBus();
        clock = SdkComponentAccessor.getTimeProvider();
        EventComponent recorder = new EventComponent(bus) {};
        EventDispatcher<Event> record = new EventDispatcher<>(new EventHandler(recorder)
        {
            @Override
            public void onEvent(Event event)
            {
                posted.add(event);
            }
        });
        bus.subscribe(Places.class, record);
        bus.subscribe(PredictionConfigEvent.class, record);
        bus.subscribe(AuthenticationRequest.class, record);
        bus.subscribe(ContextRequest.class, record);
        Address address = new Address(Locale.US);
        address.setThoroughfare("Rua da Aurora");
        address.setLocality("Recife");
        address.setCountryCode("BR");
        // The geocoding service's private geocoder field is a shadowed Geocoder, so reverse
        // lookups return this one address.
        shadowOf((Geocoder) ReflectionHelpers.getField(SdkComponentAccessor.getGeocodingService(), "geocoder"))
                .setFromLocation(Collections.singletonList(address));
        // Robolectric creates the job service, and one tick starts tracking before any scan.
        job = Robolectric.setupService(LocationJobService.class);
        job.onStartJob(null);
        settle();
    }

    /**
     * Built anew on each call from the currently cached config.
     */
    private VisitsStore store()
    {
        return new VisitsStore.VisitsStoreBuilder().setContext(context).setTimeProvider(clock)
                .setConfig(new StorageConfig(new RemoteConfigCache().load())).build();
    }

    // The scheduled location job (LocationJobService's tick) asks for a context, then a fix at the place (its location update
    // asks again); the silent geofences hold both answers for their 15 s.
    private float speed;

    private void scan(double lat, double lon, String... networks) throws Exception
    {
        scan(() -> job.onStartJob(null), lat, lon, networks);
    }

    // The same readings, asked for by the given call instead of the job's tick.
    private void scan(Runnable request, double lat, double lon, String... networks) throws Exception
    {
        List<android.net.wifi.ScanResult> results = new ArrayList<>();
        for (int i = 0; i < networks.length; i++)
        {
            android.net.wifi.ScanResult result = new android.net.wifi.ScanResult();
            result.SSID = networks[i];
            // The third byte is the low byte of the SSID's hash and the last counts up from 0x37
            // by position. The same name in the same position therefore gets the same BSSID in
            // every scan; the second network, for example, ends in 38.
            result.BSSID = String.format("a4:5e:%02x:c2:1f:%02x", networks[i].hashCode() & 0xff, 0x37 + i);
            // Every network gets the same signal level.
            result.level = -50;
            results.add(result);
        }
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
        request.run();
        settle();
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The fix is simulated only after the location source has registered; simulated earlier,
        // it would be lost.
        awaitTrue(() -> !shadowOf(locations).getLocationUpdateListeners().isEmpty());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // Every fix has an accuracy of 20 m.
        fix.setAccuracy(20);
        // Speed is set only when positive, so a fix at speed 0 carries no speed at all.
        if (speed > 0)
        {
            fix.setSpeed(speed);
        }
        fix.setTime(clock.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        settle();
        // 16 s passes the 15 s geofence hold, releasing the held answers.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(16));
        settle();
        // Past the recency the monitor is given here, the next scan takes new readings.
        Thread.sleep(500);
    }

    private static void settle() throws Exception
    {
        // Five rounds of a 100 ms sleep followed by a main-looper idle, about half a second, so
        // background work can post back before it is run.
        for (int i = 0; i < 5; i++)
        {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<JSONObject> visits() throws Exception
    {
        List<JSONObject> visits = new ArrayList<>();
        // Bodies stay in the order the backend received them, refused posts included, so an index
        // gives the upload order.
        for (BackendServer.Received received : server.getReceived())
        {
            if (received.path.equals("/visits"))
            {
                visits.add(new JSONObject(received.body));
            }
        }
        return visits;
    }

    /**
     * Two scans with the same fix and networks make one arrival, geocoded and marked stationary.
     * The backend's place then switches prediction to home mode, and a third identical scan
     * uploads nothing.
     */
    @Test
    public void repeatedScansOfOnePlaceGiveOneGeocodedArrivalAndItsPlaceSwitchesTheMode() throws Exception
    {
        scan(HOME_LAT, HOME_LON, "Home Net", "Neighbour");
        scan(HOME_LAT, HOME_LON, "Home Net", "Neighbour");
        awaitTrue(() -> visits().size() == 1);
        JSONObject arrival = visits().get(0);
        assertEquals("arrival", arrival.getString("sdk_event_type"));
        JSONObject fingerprint = arrival.getJSONObject("fingerprint");
        // Splitting the JSON text on either name gives one more piece than there are matches, so
        // length minus one counts occurrences; each name present once gives 2.
        assertEquals(2, fingerprint.getJSONObject("wifi_scan").toString().split("Neighbour|Home Net").length - 1);
        assertEquals(HOME_LAT, fingerprint.getJSONObject("gps_scan").getJSONObject("location").getDouble("latitude"), 0);
        assertEquals("Rua da Aurora", fingerprint.getJSONObject("gps_scan").getJSONObject("address").getString("thoroughfare"));
        assertTrue(arrival.getJSONObject("metadata").toString().contains("stationary"));

        // The backend's place for the visit is posted as the arrival at Home, and home mode follows.
        awaitTrue(() -> posted.stream().anyMatch(e -> e instanceof Places && "place-home".equals(((Places) e).getPlaceId())
                && "arrival".equals(((Places) e).getAction())));
        // An accuracy of 50 marks the home/work prediction mode.
        awaitTrue(() -> posted.stream().anyMatch(e -> e instanceof PredictionConfigEvent
                && Integer.valueOf(50).equals(((PredictionConfigEvent) e).getPredictionConfig().getAccuracy())));
        scan(HOME_LAT, HOME_LON, "Home Net", "Neighbour");
        // The scan's own waits, roughly two seconds, are the only delay before this check; a
        // repeat at the same place must not upload again.
        assertEquals(1, visits().size());
    }

    @Test
    public void aFixOverTheSpeedThresholdSwitchesToArrivalMode() throws Exception
    {
        // Speed stays 20 for every scan in this test; JUnit builds a new instance for each test,
        // so the others keep 0.
        speed = 20f;
        scan(HOME_LAT, HOME_LON, "Home Net", "Neighbour");
        // Prediction disabled is the mode a fast fix brings.
        awaitTrue(() -> posted.stream().anyMatch(e -> e instanceof PredictionConfigEvent
                && Boolean.FALSE.equals(((PredictionConfigEvent) e).getPredictionConfig().getEnabled())));
    }

    @Test
    public void aPlaceAKilometreAwayIsADepartureFromTheFirstAndAFewMetresOffIsNot() throws Exception
    {
        scan(HOME_LAT, HOME_LON, "Home Net", "Neighbour");
        scan(HOME_LAT, HOME_LON, "Home Net", "Neighbour");
        awaitTrue(() -> visits().size() == 1);
        // 0.00004 degrees of latitude is about 4.4 m (a degree is about 111 km), so the place does
        // not change.
        scan(HOME_LAT + 0.00004, HOME_LON, "Home Net", "Neighbour");
        // A fixed wait, since the absence of a new visit cannot be awaited.
        Thread.sleep(300);
        assertEquals(1, visits().size());

        // An authentication during the visit carries the visit's location.
        List<Boolean> outcome = new CopyOnWriteArrayList<>();
        // The authentication happens during the visit, without a scan of its own.
        authenticate(outcome).run();
        awaitAuthenticatedAtHome(outcome);

        // 0.009 degrees is about 1 km, and the networks differ too, so this counts as leaving.
        scan(HOME_LAT + 0.009, HOME_LON, "Office", "Cafe Free");
        awaitTrue(() -> visits().size() == 2);
        JSONObject departure = visits().get(1);
        assertEquals("departure", departure.getString("sdk_event_type"));
        // The departure carries the latitude of the place left, not that of the new fix.
        assertEquals(HOME_LAT, departure.getJSONObject("fingerprint").getJSONObject("gps_scan").getJSONObject("location")
                .getDouble("latitude"), 0);
        awaitTrue(() -> posted.stream().anyMatch(e -> e instanceof Places && "departure".equals(((Places) e).getAction())));
    }

    @Test
    public void anActivityTransitionDeliveredToTheStartedTrackingAsksForAContext() throws Exception
    {
        // Google Play services hands a registered transition to LocationService as its PendingIntent's extras.
        Intent delivered = new Intent(SourceScanner.ACTION_PREFIX + ActivityRecognitionScanner.ACTION);
        SafeParcelableSerializer.serializeToIntentExtra(new ActivityTransitionResult(Collections.singletonList(
                new ActivityTransitionEvent(DetectedActivity.STILL, ActivityTransition.ACTIVITY_TRANSITION_ENTER, 1L))),
                delivered, "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT");
        // A created service receives the intent as a start command, the way the system would
        // deliver it.
        Robolectric.buildService(LocationService.class, delivered).create().startCommand(0, 1);
        // The context request this posts must name activity_transition as its trigger.
        awaitTrue(() -> posted.stream().anyMatch(e -> e instanceof ContextRequest
                && "activity_transition".equals(((ContextRequest) e).getContext().getTrigger())));
    }

    @Test
    public void anAuthenticationWithoutAVisitLocalizesTheDeviceAndUploadsAnActiveLocalization() throws Exception
    {
        List<Boolean> outcome = new CopyOnWriteArrayList<>();
        // Here the authentication itself, not a job tick, is the request, so the readings answer
        // it.
        scan(authenticate(outcome), HOME_LAT, HOME_LON, "Home Net", "Neighbour");
        awaitAuthenticatedAtHome(outcome);
        awaitTrue(() -> visits().size() == 1);
        JSONObject localization = visits().get(0);
        // Joined into one string so a single assertion checks both the event type and the trigger
        // reason.
        assertEquals("active_localization auth", localization.getString("sdk_event_type") + " "
                + localization.getString("trigger_reason"));
        assertEquals("Rua da Aurora", localization.getJSONObject("fingerprint").getJSONObject("gps_scan")
                .getJSONObject("address").getString("thoroughfare"));
    }

    /**
     * Nothing is sent until the runnable runs; each listener callback then appends its outcome.
     */
    private Runnable authenticate(List<Boolean> outcome)
    {
        return () -> InLocoVisits.registerAuthenticationEvent(context, "captcha", "attestation", new AuthenticationRegisterListener()
        {
            public void onSuccess()
            {
                outcome.add(true);
            }

            public void onFailure()
            {
                outcome.add(false);
            }
        });
    }

    private void awaitAuthenticatedAtHome(List<Boolean> outcome) throws Exception
    {
        awaitTrue(() -> !outcome.isEmpty());
        // Only the first outcome counts, and it must be a success.
        assertTrue(outcome.get(0));
        // The latitude is compared exactly, so the fix's coordinate must reach the request
        // unchanged.
        awaitTrue(() -> posted.stream().anyMatch(e -> e instanceof AuthenticationRequest
                && ((AuthenticationRequest) e).getLatitude() == HOME_LAT));
    }

    /**
     * With /visits refused, the visit stays stored and one bulk retry is counted. After a restart
     * with the server accepting, it is sent once more exactly as first sent, and the store is
     * emptied.
     */
    @Test
    public void refusedVisitsStayStoredCountRetriesAndAreSentAfterARestart() throws Exception
    {
        server.setRefused("/visits", true);
        scan(HOME_LAT, HOME_LON, "Home Net", "Neighbour");
        scan(HOME_LAT, HOME_LON, "Home Net", "Neighbour");
        awaitTrue(() -> store().getBulkRetries() == 1);
        int refused = visits().size();
        // The backend records refused posts too, so at least one attempt is seen.
        assertTrue(refused > 0);
        assertEquals(1, store().loadPipeline().pendingEventsFor(3).size());

        // Stopping tracking here stands for the process ending before the restart below.
        LocationTracker.INSTANCE.stop(context);
        server.setRefused("/visits", false);
        // This start finds the cached config, so it runs once and leaves the stored visit in
        // place.
        start();
        // Retries back at zero and no stored pipeline mean the pending visit was delivered and
        // cleared.
        awaitTrue(() -> store().getBulkRetries() == 0 && store().loadPipeline() == null);
        // Exactly one more upload, the resend. Its index equals the refused count; with two
        // refused attempts, for example, it is index 2.
        assertEquals(refused + 1, visits().size());
        // Sent again as it was first sent, with its fingerprint and address.
        assertEquals(visits().get(0).toString(), visits().get(refused).toString());
    }

    /**
     * Like BooleanSupplier but allowed to throw, so checks can call visits() and its JSON parsing
     * directly.
     */
    private interface Check
    {
        boolean holds() throws Exception;
    }

    private static void awaitTrue(Check check) throws Exception
    {
        // Up to 200 rounds of idling and a 50 ms sleep, about 10 s.
        for (int i = 0; i < 200 && !check.holds(); i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A final check that fails the test if time ran out.
        assertTrue(check.holds());
    }
}
