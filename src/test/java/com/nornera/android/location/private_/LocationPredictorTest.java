/*
 * Checks how the location predictor turns bus events into detection and prediction modes. Each
 * test boots the SDK against a local backend, deserializes the served location config into the
 * baseline detection and prediction modes, and builds a visits store and a predictor on the same
 * config. Answers to ConfigRequestEvent go to one queue, and every DetectionConfigEvent or
 * PredictionConfigEvent on the bus goes to another, so a test posts a state event and reads the
 * modes off in order. Consent and remote-config changes decide whether anything is published at
 * all.
 */
package com.nornera.android.location.private_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nornera.android.common.InLoco;
import com.nornera.android.common.InLocoCommonReceiver;
import com.nornera.android.common.InLocoOptions;
import com.nornera.android.common.core.CommonModules;
import com.nornera.android.common.core.SdkLauncher;
import com.nornera.android.common.private_.Event;
import com.nornera.android.common.private_.EventBus;
import com.nornera.android.common.private_.RemoteConfig;
import com.nornera.android.common.private_.RemoteConfigCache;
import com.nornera.android.common.private_.RemoteConfigChangedEvent;
import com.nornera.android.common.private_.RemoteConfigRequestFactory;
import com.nornera.android.common.private_.SdkComponentAccessor;
import com.nornera.android.common.private_.SdkOptionsManager;
import com.nornera.android.location.core.LocationModule;
import com.nornera.android.core.schedulers.jobscheduler.JobTriggeredServiceTest;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LocationPredictorTest
{
    /**
     * One minute in milliseconds, the unit for the interval values below.
     */
    private static final long MIN = 60000L;

    private BackendServer server;
    private Context context;
    private EventBus bus;
    private RemoteConfig served;
    private StorageConfig config;
    private VisitsStore store;
    private LocationPredictor predictor;
    private DetectionMode detection;
    private PredictionMode prediction;
    /**
     * Every published mode event, answers to requests included, in bus order.
     */
    private final BlockingQueue<Event> published = new LinkedBlockingQueue<>();
    /**
     * Only answers to ConfigRequestEvent, delivered through the reply dispatcher.
     */
    private final BlockingQueue<Event> replies = new LinkedBlockingQueue<>();
    private EventDispatcher<ConfigEvent> reply;

    @Before
    public void setUp() throws Exception
    {
        server = new BackendServer(new File("stubs/backend/config.json"));
        System.setProperty("nornera.server.url", server.start(0));
        context = RuntimeEnvironment.getApplication();
        startAsNewProcess();
    }

    @After
    public void tearDown() throws Exception
    {
        server.stop();
        startAsNewProcess();
    }

    // Robolectric keeps the SDK's static state between tests; each test starts like a new process.
    private void startAsNewProcess() throws Exception
    {
        JobTriggeredServiceTest.restartProcess();
        SdkOptionsManager.reset(context);
        CommonModules.initializeModules();
        // Each test builds its own predictor; location's start-up, which runs another on the same
        // bus, stays out.
        LocationModule.NAME.markInitialized();
        // Clearing SdkLauncher's private static flag lets init run again on the next start; if the
        // field is renamed, this fails with NoSuchFieldException.
        Field initialized = SdkLauncher.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }

    // Starts the SDK, waits for the served remote config, and builds the predictor on it the way
    // the location start-up does.
    private void start(boolean consentRequired) throws Exception
    {
        InLoco.init(context, new InLocoOptions.Builder().appId("predictor-app").privacyConsentRequired(consentRequired).build());
        // Up to 300 rounds of idling, about 15 s, waiting for the cached remote config.
        for (int i = 0; i < 300 && served == null; i++)
        {
            idle();
            served = new RemoteConfigCache().load();
        }
        assertNotNull(served);
        JSONObject location = served.getConfig("location");
        // The served detection and prediction sections, deserialized into the baseline modes that
        // every expectation below is built on.
        detection = new DetectionModeSerializer(location.getJSONObject("detection")).deserialize();
        prediction = new PredictionModeSerializer(location.getJSONObject("prediction")).deserialize();

        bus = SdkComponentAccessor.getEventBus();
        config = new StorageConfig(served);
        // Store and predictor share one StorageConfig, so stored modes can be compared with the
        // served ones.
        store = new VisitsStore.VisitsStoreBuilder().setContext(context).setConfig(config)
                .setTimeProvider(SdkComponentAccessor.getTimeProvider()).build();
        // The consent manager acts as device state, which the third test uses to withhold consent.
        predictor = new LocationPredictor.Builder(context, bus).withConfig(config).withStorage(store)
                .withDeviceState(SdkComponentAccessor.getConsentManager()).build();

        EventComponent app = new EventComponent(bus)
        {
        };
        reply = new EventDispatcher<>(new EventHandler(app)
        {
            @Override
            public void onEvent(Event event)
            {
                replies.add(event);
            }
        });
        // One subscriber is shared by both mode event types and feeds published.
        Subscriber<ConfigEvent> all = new Subscriber<>(new EventCallback<ConfigEvent>(app)
        {
            @Override
            public void onEvent(ConfigEvent event)
            {
                published.add(event);
            }
        });
        bus.subscribe(DetectionConfigEvent.class, all);
        bus.subscribe(PredictionConfigEvent.class, all);
    }

    /**
     * Request type 0 is answered with the detection mode and 1 with the prediction mode; answering
     * also stores each mode in the visits store.
     */
    @Test
    public void answersConfigRequestsWithTheServedModesAndStoresThem() throws Exception
    {
        start(false);
        predictor.start();

        bus.post(new ConfigRequestEvent(0, reply));
        assertEquals(detection, value(next(replies)));
        bus.post(new ConfigRequestEvent(1, reply));
        assertEquals(prediction, value(next(replies)));
        assertEquals(detection, store.getDetectionMode());
        assertEquals(prediction, store.getPredictionMode());
    }

    @Test
    public void eachStateChangePublishesTheModeItsPriorityPicksAndLeavingItGoesBack() throws Exception
    {
        start(false);
        predictor.start();
        // TimeRangeMode's pick for the default battery state is what remains without any state.
        PredictionMode base = new PredictionMode.Builder(prediction).setMinInterval(10 * MIN).setMaxInterval(30 * MIN)
                .setPrimaryZones(TimeRangeMode.DEFAULT_ZONES).setSecondaryZones(TimeRangeMode.EXTENDED_ZONES).build();

        // Home/work mode merges the meal times into the served times; the HashSet keeps a time
        // shared by both only once.
        Set<TimeOfDay> times = new HashSet<>(HomeWorkMode.MEAL_TIMES);
        times.addAll(prediction.getTimes());
        // 14400000 ms is 240 minutes, or 4 hours, as home/work's maximum interval.
        PredictionMode homeWork = new PredictionMode.Builder(prediction).setAccuracy(50).setDistance(4000)
                .setMaxInterval(14400000L).setTimes(times).build();
        // Arrival at a place tagged Home publishes home/work mode; the matching departure goes
        // back to base.
        step(place("arrival", "Home"), homeWork);
        bus.post(new ConfigRequestEvent(1, reply));
        assertEquals(homeWork, value(next(replies)));
        assertEquals(homeWork, value(next(published))); // an answer reaches the subscribers too
        assertEquals(homeWork, store.getPredictionMode());
        step(place("departure", "Home"), base);

        // A scan holding only this SSID is expected to publish the served prediction with 10 and
        // 30 minute intervals, keeping the served zones.
        step(scan("Mall Free WiFi"), new PredictionMode.Builder(prediction).setMinInterval(10 * MIN).setMaxInterval(30 * MIN).build());
        // This scan publishes two modes, detection enabled with threshold 0.05 and then base
        // prediction, and step checks them in that order.
        step(scan("Supermarket Guest"), new DetectionMode.Builder(detection).setEnabled(true).setThreshold(0.05f).build(), base);
        // A home network brings back the served detection mode.
        step(scan("Home Net"), detection);

        // Speed 20 disables prediction; speed 2 then publishes base again.
        step(new SpeedEvent(20f), new PredictionMode.Builder(prediction).setEnabled(false).build());
        step(new SpeedEvent(2f), base);

        // Battery state -1 stretches base's maximum interval to 180 minutes, three hours; state 0
        // returns to base.
        step(new BatteryEvent(-1), new PredictionMode.Builder(base).setMaxInterval(180 * MIN).build());
        step(new BatteryEvent(0), base);

        // Outside the active standby bucket the state interval wins over every other mode.
        step(place("arrival", "work"), homeWork);
        // Bucket 40 pins both intervals to 60 minutes over home/work; 10, the active bucket,
        // brings home/work back.
        step(new StateEvent(40), new PredictionMode.Builder(prediction).setMinInterval(60 * MIN).setMaxInterval(60 * MIN).build());
        step(new StateEvent(10), homeWork);
    }

    /**
     * Without consent nothing is published or answered. After consent, a pushed config with modes
     * disabled still keeps everything silent, and only the next fetched config, with modes
     * enabled, starts publishing.
     */
    @Test
    public void withoutConsentOrWithModesDisabledNothingHappensUntilConsentAndTheNextConfig() throws Exception
    {
        start(true);
        consent(false);
        LocationConfigProvider provider = new LocationConfigProvider(bus, config, predictor);
        provider.resume();
        predictor.start();
        // Both events are posted while consent is refused; neither may produce an answer or a mode
        // later.
        bus.post(new ConfigRequestEvent(0, reply));
        bus.post(new SpeedEvent(20f));

        consent(true);
        // Copied through its string form so that setting modes.enabled leaves the served object
        // untouched; the map is copied for the same reason.
        JSONObject location = new JSONObject(served.getConfig("location").toString());
        location.getJSONObject("modes").put("enabled", false);
        Map<String, JSONObject> configs = new HashMap<>(served.getConfigs());
        configs.put("location", location);
        bus.post(new RemoteConfigChangedEvent(new RemoteConfig(served.getTimestamp(), configs)));
        bus.post(new ConfigRequestEvent(0, reply));
        // A fixed one-second wait, since an absence cannot be awaited; the queues are checked
        // empty after it.
        Thread.sleep(1000);
        assertNull(published.poll());
        assertNull(replies.poll());

        // The next fetched config (modes enabled) subscribes and publishes.
        new InLocoCommonReceiver().onReceive(context, new Intent(RemoteConfigRequestFactory.REQUEST_ENDPOINT));
        // Prediction is published first and detection second, and next reads them in that order.
        assertEquals(prediction, value(next(published)));
        assertEquals(detection, value(next(published)));
        bus.post(new ConfigRequestEvent(0, reply));
        assertEquals(detection, value(next(replies)));
    }

    /**
     * Each expected mode must be the next one published, in order. An unexpected extra publication
     * shifts the queue and fails a later check.
     */
    private void step(Event event, Object... expected) throws Exception
    {
        bus.post(event);
        for (Object mode : expected)
        {
            // The message names the event type so a failure shows which step broke.
            assertEquals("after " + event.getClass().getSimpleName(), mode, value(next(published)));
        }
    }

    private static Places place(String action, String tag)
    {
        // Only the action and one tag are set; every other field keeps the builder's default.
        return new Places.Builder().setAction(action)
                .setTags(Collections.singleton(new TagReliabilityModel.Builder().setTag(tag).build())).build();
    }

    private static ScanResultsEvent scan(String... ssids)
    {
        ScanResult[] results = new ScanResult[ssids.length];
        for (int i = 0; i < ssids.length; i++)
        {
            // BSSIDs end in f0, f1 and so on by index, so the networks in one scan stay distinct.
            results[i] = new ScanResult.Builder().setSsid(ssids[i]).setBssid("a4:00:8c:10:5e:f" + i).build();
        }
        return new ScanResultsEvent(Arrays.asList(results));
    }

    private void consent(boolean given) throws Exception
    {
        InLoco.givePrivacyConsent(context, given);
        // The consent manager may take several idles to reflect the choice; this waits up to about
        // 15 s.
        for (int i = 0; i < 300 && SdkComponentAccessor.getConsentManager().isGranted() != given; i++)
        {
            idle();
        }
        assertEquals(given, SdkComponentAccessor.getConsentManager().isGranted());
    }

    private static Object value(Event event)
    {
        // Any event of another type throws ClassCastException here.
        return event instanceof DetectionConfigEvent ? ((DetectionConfigEvent) event).getDetectionConfig()
                : ((PredictionConfigEvent) event).getPredictionConfig();
    }

    private static Event next(BlockingQueue<Event> queue) throws Exception
    {
        Event event = null;
        // Up to 300 polls of 50 ms, about 15 s, idling the main looper before each poll so posted
        // work runs.
        for (int i = 0; i < 300 && event == null; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            event = queue.poll(50, TimeUnit.MILLISECONDS);
        }
        // Fails the test rather than returning null.
        assertNotNull("nothing published", event);
        return event;
    }

    private static void idle() throws Exception
    {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }
}
