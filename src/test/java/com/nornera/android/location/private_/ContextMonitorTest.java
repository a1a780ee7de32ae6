/*
 * Drives a context monitor end to end under Robolectric. Each test boots the SDK against a local
 * backend that serves a config file, starts the six source scanners and the monitor on the SDK's
 * event bus, and posts ContextRequest events whose answers collect in a queue. Shadows supply
 * Wi-Fi results, an LTE cell, connectivity and a location fix. The shadow clock is moved by hand,
 * so the geofence timeout, and the reply it releases, comes only when a test says. Source requests
 * and failures are recorded separately so a test can check what the monitor asked for, and the
 * SDK's static state is reset before and after every test.
 */
package com.nornera.android.location.private_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;
import com.nornera.android.common.InLoco;
import com.nornera.android.common.InLocoOptions;
import com.nornera.android.common.core.CommonModules;
import com.nornera.android.common.core.SdkLauncher;
import com.nornera.android.common.private_.Event;
import com.nornera.android.common.private_.EventBus;
import com.nornera.android.common.private_.RemoteConfigCache;
import com.nornera.android.common.private_.SdkComponentAccessor;
import com.nornera.android.common.private_.SdkOptionsManager;
import com.nornera.android.common.private_.Subscription;
import com.nornera.android.core.private_.TimeProvider;
import com.nornera.android.core.schedulers.jobscheduler.JobTriggeredServiceTest;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ContextMonitorTest
{
    /**
     * Started on port 0, so any free port is used; its start result becomes the server URL
     * property the SDK reads.
     */
    private BackendServer server;
    private Context context;
    private EventBus bus;
    private TimeProvider clock;
    private ContextMonitor monitor;
    /**
     * Answers delivered to the reply dispatcher, in arrival order; request polls it with a 5 s
     * limit.
     */
    private final BlockingQueue<Event> replies = new LinkedBlockingQueue<>();
    /**
     * Every WifiScanRequest, LocationUpdateRequest, CellInfoRequest and Failure seen on the bus.
     * It is copy-on-write so the bus can append while a test streams over it.
     */
    private final List<Event> posted = new CopyOnWriteArrayList<>();
    /**
     * Given to each ContextRequest as its reply subscription; it is built in start, so it is null
     * before that.
     */
    private EventDispatcher<Event> reply;

    @Before
    public void setUp() throws Exception
    {
        server = new BackendServer(new File("stubs/backend/config.json"));
        // Set before start runs the SDK's init, so init picks up this server's address.
        System.setProperty("nornera.server.url", server.start(0));
        context = RuntimeEnvironment.getApplication();
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        startAsNewProcess();
    }

    @After
    public void tearDown() throws Exception
    {
        server.stop();
        // Reset again after the server stops so no state from this test reaches the next one,
        // whatever order JUnit runs them in.
        startAsNewProcess();
    }

    // Robolectric keeps the SDK's static state between tests; each test starts like a new process.
    private void startAsNewProcess() throws Exception
    {
        JobTriggeredServiceTest.restartProcess();
        SdkOptionsManager.reset(context);
        CommonModules.initializeModules();
        // SdkLauncher starts only once while this flag is set. Clearing its private static field
        // by reflection lets the next init start the SDK again; if the field is renamed, every
        // test here fails with NoSuchFieldException.
        Field initialized = SdkLauncher.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }

    // Starts the SDK on the served config, then the six sources (Google Play services' real clients,
    // which fail here) and the monitor, as the location start-up will.
    private void start(boolean consent) throws Exception
    {
        // Consent is always required here, so the consent argument alone decides whether
        // collection is allowed.
        InLoco.init(context, new InLocoOptions.Builder().appId("monitor-app").privacyConsentRequired(true).build());
        // Gives the backend about 10 s to serve the config; the StorageConfig below is built from
        // that cached copy.
        awaitTrue(() -> new RemoteConfigCache().load() != null);
        InLoco.givePrivacyConsent(context, consent);
        // Polls until the consent manager reflects the choice, so the monitor starts on the new
        // state.
        awaitTrue(() -> SdkComponentAccessor.getConsentManager().isGranted() == consent);
        StorageConfig config = new StorageConfig(new RemoteConfigCache().load());
        bus = SdkComponentAccessor.getEventBus();
        clock = SdkComponentAccessor.getTimeProvider();
        for (SourceScanner scanner : Arrays.asList(new WifiScanner(context, bus, clock), new LocationScanner(context, bus, clock),
                new CellScanner(context, bus, clock), new ConnectivityScanner(context, bus, clock),
                new GeofenceScanner(context, bus, clock, LocationServices.getGeofencingClient(context)),
                new ActivityRecognitionScanner(context, bus, clock, ActivityRecognition.getClient(context))))
        {
            scanner.start();
        }
        // The consent manager serves as the monitor's settings and the served geolocation config
        // as its provider; the consent test relies on the first, the reuse check in the first test
        // on the second.
        monitor = new ContextMonitor.Builder(context, bus).setClock(clock).setSettings(SdkComponentAccessor.getConsentManager())
                .setProvider(config.getGeolocationConfig()).build();
        monitor.start();
        // The anonymous component and handler only forward each answer into replies.
        reply = new EventDispatcher<>(new EventHandler(new EventComponent(bus) {})
        {
            @Override
            public void onEvent(Event event)
            {
                replies.add(event);
            }
        });
        // One subscription under the events module is shared by the four types below, each
        // appending to posted.
        Subscription<Event> recorder = new Subscription<>(CommonModules.EVENTS_MODULE, "recorder", posted::add);
        for (Class<? extends Event> type : Arrays.asList(WifiScanRequest.class, LocationUpdateRequest.class,
                CellInfoRequest.class, Failure.class))
        {
            bus.subscribe(type, recorder);
        }
    }

    private Event request(String id) throws Exception
    {
        // Each request names reply as the place for its answer and asks the monitor to retry the
        // Wi-Fi scan.
        bus.post(new ContextRequest.Builder(id).setReplySubscription(reply).setRetryWifiScan(true).build());
        // poll returns null after 5 s of wall time with no answer. The shadow clock does not move
        // meanwhile, so a request held by the geofence timer yields null here.
        return replies.poll(5, TimeUnit.SECONDS);
    }

    /**
     * One request goes through fresh readings and a second through reuse. The first gets no answer
     * within 5 s, the fix arrives, activity recognition fails, and only moving the clock 15 s
     * releases the answer.
     */
    @Test
    public void requestGetsEachSourceAndReusesRecentOnesWhileSilentSourcesTimeOut() throws Exception
    {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Two networks with distinct BSSIDs, expected back as a count of 2 in the result.
        shadowOf(wifi).setScanResults(Arrays.asList(network("Cafe", "aa:aa", -50), network("Shop", "bb:bb", -70)));
        // An LTE cell with cell id 42, which the result's first cell must carry.
        CellInfoLteBuilder cell = CellInfoLteBuilder.newBuilder()
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setCi(42).setTac(7).setMcc("724").setMnc("05").build());
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setAllCellInfo(Arrays.asList(cell.build()));
        // The active network is connected Wi-Fi; the result's connectivity is then expected to
        // report environment state 1.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        start(true);

        // Null means no answer within 5 s, because the location source is still waiting for a fix.
        assertNull(request("first"));
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The fix is simulated only after the location scanner has registered a listener;
        // simulated earlier, it would reach no one.
        awaitTrue(() -> !shadowOf(locations).getLocationUpdateListeners().isEmpty());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(-8.05);
        fix.setLongitude(-34.9);
        // Stamped with the SDK clock's current time so the fix counts as current.
        fix.setTime(clock.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        // The three candidates are package-visible monitor fields. Waiting on them shows the
        // monitor took in activity, location and Wi-Fi before time moves.
        awaitTrue(() -> monitor.activityCandidate != null && monitor.locationCandidate != null && monitor.wifiCandidate != null);
        // Without Google Play services activity recognition fails at once; the geofences, asked for
        // no update, hold the request until their 15 s timer.
        awaitTrue(() -> posted.stream().anyMatch(e -> e instanceof Failure && ((Failure) e).getCode() == 11));
        // Still no answer after the failure, so one failing source does not release the request.
        assertTrue(replies.isEmpty());
        // Moving the shadow clock past the 15 s timer is what makes the monitor answer.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(15));
        EventContext first = ((ContextResult) replies.poll(5, TimeUnit.SECONDS)).getContext();
        assertEquals(2, first.getWifiScan().getNetworkScanResults().size());
        assertEquals(-8.05, first.getLocationDetails().getGeoPoint().getLatitude(), 0);
        assertEquals(42, first.getCellSnapshot().getCells().iterator().next().getCellId());
        assertEquals(1, first.getConnectivity().getEnvironmentState());
        // Geofence and activity are null because neither source delivered data.
        assertNull(first.getGeofenceSnapshot());
        assertNull(first.getActivitySnapshot());

        // Within the served 30 s the sources are reused: no new scan, fix or cell request.
        int requests = posted.size();
        // The second request still waits for the geofence timer, even though the other sources are
        // reused.
        assertNull(request("second"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(15));
        EventContext second = ((ContextResult) replies.poll(5, TimeUnit.SECONDS)).getContext();
        assertEquals(first.getWifiScan(), second.getWifiScan());
        assertEquals(first.getCellSnapshot(), second.getCellSnapshot());
        assertEquals(first.getLocationDetails(), second.getLocationDetails());
        // Only events recorded after the snapshot taken before the second request count; any
        // SourceRequest among them would mean a source was asked again.
        assertFalse(posted.subList(requests, posted.size()).stream().anyMatch(e -> e instanceof SourceRequest));
    }

    /**
     * With consent refused, requests fail with code 13 and the monitor does not listen. Giving
     * consent later starts it without another start call.
     */
    @Test
    public void withoutConsentRequestsAreRefusedUntilConsentStartsTheSources() throws Exception
    {
        start(false);
        Failure refused = (Failure) request("refused");
        assertEquals(13, refused.getCode());
        assertFalse(monitor.listening);

        InLoco.givePrivacyConsent(context, true);
        // Consent alone flips listening; nothing here calls monitor.start again.
        awaitTrue(() -> monitor.listening);
        assertNull(request("served"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(15));
        assertTrue(replies.poll(5, TimeUnit.SECONDS) instanceof ContextResult);
    }

    /**
     * Runs the activity recognition scanner against a recording client, then feeds it the two
     * intent extras that Google Play services delivers.
     */
    @Test
    public void activityResultsAndTransitionsParseAndTransitionsRegisterWithTheClient() throws Exception
    {
        start(true);
        List<Object[]> calls = new CopyOnWriteArrayList<>();
        // A dynamic proxy stands in for the client. Every method call stores its arguments and
        // returns an already-completed task with a null result, so each registration succeeds.
        ActivityRecognitionClient client = (ActivityRecognitionClient) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ActivityRecognitionClient.class}, (proxy, method, args) -> {
                    calls.add(args);
                    return Tasks.forResult(null);
                });
        ActivityRecognitionScanner scanner = new ActivityRecognitionScanner(context, bus, clock, client);
        scanner.start();
        bus.subscribe(ActivityRecognitionData.class, reply);
        // Request id 3 with two transitions kept in insertion order by LinkedHashSet, since the
        // client's request is compared as an ordered list.
        bus.post(new ActivityTransitionRequest.Builder(3).setListenerAttributes(new ListenerAttributes<>(reply))
                .setTransitions(new LinkedHashSet<>(Arrays.asList(new ActivityTransitionInfo(DetectedActivity.STILL, 0),
                        new ActivityTransitionInfo(DetectedActivity.WALKING, 1)))).build());
        awaitTrue(() -> !calls.isEmpty());
        // Transition code 0 becomes ENTER and 1 becomes EXIT. The first argument of the first
        // client call must equal this Google request.
        assertEquals(new com.google.android.gms.location.ActivityTransitionRequest(Arrays.asList(
                new ActivityTransition.Builder().setActivityType(DetectedActivity.STILL)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).build(),
                new ActivityTransition.Builder().setActivityType(DetectedActivity.WALKING)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT).build())), calls.get(0)[0]);

        // ON_BICYCLE is DetectedActivity value 1, hence the type check below; 80 is the confidence
        // given here.
        Intent recognized = new Intent("a").putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                new ActivityRecognitionResult(new DetectedActivity(DetectedActivity.ON_BICYCLE, 80), 1000L, 10L));
        // handle is called directly with the extras, with no broadcast or service in between.
        scanner.handle("a", recognized.getExtras());
        ActivityRecognitionData activity = (ActivityRecognitionData) replies.poll(5, TimeUnit.SECONDS);
        assertEquals(1, activity.getType());
        assertEquals(80, activity.getConfidence());

        Intent transitions = new Intent("t");
        // Two events: leaving WALKING (value 7), then entering STILL (value 3). The change event
        // reports the entered activity as current and the left one as previous.
        SafeParcelableSerializer.serializeToIntentExtra(new ActivityTransitionResult(Arrays.asList(
                new ActivityTransitionEvent(DetectedActivity.WALKING, ActivityTransition.ACTIVITY_TRANSITION_EXIT, 1L),
                new ActivityTransitionEvent(DetectedActivity.STILL, ActivityTransition.ACTIVITY_TRANSITION_ENTER, 2L))),
                transitions, "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT");
        scanner.handle("t", transitions.getExtras());
        ActivityTypeChangeEvent transition = (ActivityTypeChangeEvent) replies.poll(5, TimeUnit.SECONDS);
        assertNotNull(transition);
        assertEquals(3, transition.getCurrentType());
        assertTrue(transition.toString().contains("previousType=7"));
    }

    /**
     * Robolectric lets ScanResult be built empty and filled through its public fields.
     */
    private static android.net.wifi.ScanResult network(String ssid, String bssid, int level)
    {
        android.net.wifi.ScanResult result = new android.net.wifi.ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.level = level;
        return result;
    }

    private static void awaitTrue(BooleanSupplier check) throws Exception
    {
        // Up to 200 rounds of draining the main looper and sleeping 50 ms, about 10 s, stopping as
        // soon as the check holds.
        for (int i = 0; i < 200 && !check.getAsBoolean(); i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checked once more so a timeout fails the test instead of passing silently.
        assertTrue(check.getAsBoolean());
    }
}
