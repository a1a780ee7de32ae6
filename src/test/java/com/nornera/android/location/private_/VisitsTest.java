/*
 * Exercises visit detection end to end under Robolectric. place builds an EventContext from a
 * coordinate and two seeds, and visit wraps a context and metadata in a Visit. detect scores a
 * guest context against a host fingerprint with Wi-Fi, cell and location matchers and turns the
 * score into DetectionMetadata. The tests then check near and far matches, the JSON round trip of
 * an AnalyticsEvent and of place results, how VisitsPipeline moves visits through statuses 1 to 3
 * and trims to its size, and that a new VisitsStore reloads the pipeline, modes, location state
 * and retry count written by an earlier one.
 */
package com.nornera.android.location.private_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornera.android.core.private_.SystemTimeProvider;
import com.nornera.android.location.models.SerializableAddress;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VisitsTest
{
    /**
     * Fixed epoch-millisecond timestamp used for every context, scan and snapshot, so contexts
     * built separately compare equal after a round trip; only the visit offsets T + 1 and T + 2
     * tell visits apart.
     */
    private static final long T = 1700000000000L;

    // A context at a point, with the Wi-Fi networks and cells named by the seeds.
    private static EventContext place(String id, double lat, double lon, int wifiSeed, int cellSeed)
    {
        // Three networks per context: two contexts with the same wifiSeed share every SSID and
        // BSSID, which gives the Wi-Fi similarity of 1.0, while seeds 1 and 2 share none, which
        // gives the 0.0 in the miss case.
        List<ScanResult> networks = new ArrayList<>();
        for (int i = 0; i < 3; i++)
        {
            // The SSID is "net" + seed + index, so seed 1 gives net10, net11 and net12; the seed
            // fills the BSSID's second octet in hex and the index fills two later digits, and
            // signal levels run 20, 19, 18.
            networks.add(new ScanResult.Builder().setSsid("net" + wifiSeed + i)
                    .setBssid(String.format(Locale.US, "a4:%02x:8c:1%d:5e:f%d", wifiSeed, i, i))
                    .setConnected(false).setCount(5).setSignalLevel(20 - i).build());
        }
        // Two cells with ids cellSeed and cellSeed + 1 under the same area and network codes;
        // seeds 100 and 300 share no cell id, and the miss case expects a negative cell score.
        List<CellInfo> cells = Arrays.asList(
                new CellInfo.Builder().setCellId(cellSeed).setAreaCode(7).setMcc(724).setMnc(5).setSignalLevel(10).build(),
                new CellInfo.Builder().setCellId(cellSeed + 1).setAreaCode(7).setMcc(724).setMnc(5).setSignalLevel(8).build());
        // Only latitude and longitude differ between places, and accuracy and the other fields are
        // fixed, so the distances the tests assert depend only on the coordinates.
        GeoPoint point = new GeoPoint.Builder().setProvider("gps").setLatitude(lat).setLongitude(lon)
                .setAccuracy(20f).setAltitude(760.5).setBearing(90f).setTimestamp(T).build();
        // Environment state 1 set here comes back as 1 in the metadata and as "indoor" in the
        // upload JSON; activity type 3 is written out as "still".
        return new EventContext.Builder().setId(id).setTimestamp(T).setElapsedRealtime(5000)
                .setWifiScan(new WifiScan.Builder().setNetworkScanResults(networks).setTimestamp(T)
                        .setFiveGHzBandSupported(true).build())
                .setCellSnapshot(new CellSnapshot(cells, T))
                .setLocationDetails(new LocationDetails.Builder().setLocation(point).build())
                .setConnectivity(new Connectivity.Builder().setEnvironmentState(1).setTimestamp(T).build())
                .setActivitySnapshot(new ActivitySnapshot.Builder().setType(3).setConfidence(80).setTimestamp(T).build())
                .setBluetoothScan(new BluetoothScanResult(Collections.singletonList(new BluetoothResult.Builder()
                        .setMacAddress("c0:ff:ee:00:11:22").setRssi(-70).setUuid("u-1").setMajor(1).setMinor(2).build()), T))
                .build();
    }

    /**
     * The event id is "ev-" + type + timestamp, such as "ev-arrival" followed by T, which the JSON
     * test checks; context and metadata may be null, as the pipeline tests pass them.
     */
    private static Visit visit(String type, long ts, EventContext context, DetectionMetadata metadata)
    {
        return new Visit.Builder().setSdkEventType(type).setTimeZone("America/Sao_Paulo").setTimestamp(ts)
                .setEventId("ev-" + type + ts).setMetadata(metadata).setEventContext(context)
                .setTriggerReason("scan").setAppState("background").build();
    }

    /**
     * A new object is built on every call, and the tests compare two separate calls with
     * assertEquals, so they rely on value equality of SerializableAddress.
     */
    private static SerializableAddress address()
    {
        SerializableAddress address = new SerializableAddress();
        address.setCountryCode("BR");
        address.setLocality("Sao Paulo");
        address.setThoroughfare("Av. Paulista");
        address.setLocale(new Locale("pt", "BR"));
        return address;
    }

    // Scores guest against the state's fingerprint the way detection does: Wi-Fi filtered first.
    private static Set<MatchResult> score(ActivityState state, EventContext guest)
    {
        // Only the guest's scan is filtered; the host fingerprint held in the state is matched as
        // given.
        ScanFilter filter = new ScanFilter(2, 3);
        EventContext filtered = guest.toBuilder().setWifiScan(guest.getWifiScan().toBuilder()
                .setNetworkScanResults(filter.removeInvalid(guest.getWifiScan().getNetworkScanResults())).build()).build();
        // Each matcher yields one MatchResult per call. The scores the tests assert, such as the
        // -0.5 location score in the miss case, hold for these thresholds and limits.
        List<Matcher> matchers = Arrays.<Matcher>asList(
                new WifiMatcher.WifiMatcherBuilder().setMatchThreshold(0.3f).setUseCounts(true).setCountFactor(2)
                        .setMinValue(0).setMaxValue(0.8).setClampLimit(0.5).build(),
                new CellMatcher.CellMatcherBuilder().setOutputLimit(0.5).setMinSimilarity(0.3f).setMinValue(0)
                        .setMaxValue(0.8).build(),
                new LocationMatcher(100f, 0.5));
        // The results are collected in a set and passed to both computeScore and buildDetection,
        // so the detection sees the same results its score came from.
        Set<MatchResult> results = new HashSet<>();
        for (Matcher matcher : matchers)
        {
            results.add(matcher.match(state.getFingerprint(), filtered));
        }
        return results;
    }

    /**
     * Builds a stationary ActivityState with host as its fingerprint and confidence 0.9, scores
     * guest against it and passes the combined score value to buildDetection; the JSON and store
     * tests call it with a context matched against itself to get realistic metadata.
     */
    private static DetectionMetadata detect(EventContext host, EventContext guest)
    {
        ActivityState state = new ActivityState.ActivityStateBuilder().setActivityType("stationary")
                .setFingerprint(host).setConfidence(0.9).build();
        Set<MatchResult> results = score(state, guest);
        DetectionBuilderHelper helper = new DetectionBuilderHelper(2.0);
        return helper.buildDetection(guest, "stationary", helper.computeScore(results).getValue(), results);
    }

    @Test
    public void matchersTellTheSamePlaceFromAnother() throws Exception
    {
        // Host and the nearby place share seeds; other lies 0.009 degrees of latitude further
        // south with Wi-Fi seed 2 and cell seed 300, so it shares no network or cell with the
        // host.
        EventContext host = place("h", -23.5505, -46.6333, 1, 100);
        // Same networks and cells plus a noise network the filter drops, a point about 11 m off.
        EventContext same = place("s", -23.5506, -46.6333, 1, 100);
        List<ScanResult> noisy = new ArrayList<>(same.getWifiScan().getNetworkScanResults());
        // The Wi-Fi similarity of 1.0 asserted below holds with this extra entry in the guest's
        // scan.
        noisy.add(new ScanResult.Builder().setSsid("noise").setBssid("00:00:00:00:00:00").setCount(9).build());
        same = same.toBuilder().setWifiScan(same.getWifiScan().toBuilder().setNetworkScanResults(noisy).build()).build();
        EventContext other = place("o", -23.5595, -46.6333, 2, 300);

        DetectionMetadata match = detect(host, same);
        assertEquals("stationary", match.getState());
        // The confidence is 1.0 for a match and -1.0 for a miss, with a DetectionBuilderHelper
        // built with 2.0.
        assertEquals(1.0, match.getConfidence(), 1e-9);
        assertEquals(1, match.getEnvironmentState());
        assertEquals(1.0, match.getWifiMatcherMetadata().getSimilarity(), 1e-9);
        // No network in either scan is connected, so connectedMatch is FALSE rather than null.
        assertEquals(Boolean.FALSE, match.getWifiMatcherMetadata().getConnectedMatch());
        // Scan size 2 is the two cells that place adds.
        assertEquals(Integer.valueOf(2), match.getCellMetadata().getScanSize());
        // 0.0001 degrees of latitude is about 111 km / 10000 ≈ 11.1 m, asserted within 1 m.
        assertEquals(11, match.getLocationMetadata().getDistance(), 1);
        assertTrue(match.getLocationMetadata().getScore() > 0);

        DetectionMetadata miss = detect(host, other);
        assertEquals(-1.0, miss.getConfidence(), 1e-9);
        assertEquals(0.0, miss.getWifiMatcherMetadata().getSimilarity(), 1e-9);
        // -23.5595 against -23.5505 is 0.009 degrees, and 0.009 × 111 km ≈ 1000 m, asserted within
        // 10 m.
        assertEquals(1000, miss.getLocationMetadata().getDistance(), 10);
        assertEquals(-0.5, miss.getLocationMetadata().getScore(), 1e-9); // indoors: clamped
        assertTrue(miss.getCellMetadata().getScore() < 0);
    }

    @Test
    public void visitBecomesTheUploadJsonAndParsesBack() throws Exception
    {
        EventContext context = place("ctx-1", -23.5505, -46.6333, 1, 100);
        Visit visit = visit("arrival", T, context, detect(context, context));

        // parseToJSON uses snake_case keys with metadata and fingerprint as nested objects, and
        // writes the activity type by name rather than by number.
        JSONObject json = new AnalyticsEvent(visit).parseToJSON();
        assertEquals("America/Sao_Paulo", json.getString("time_zone"));
        assertEquals(T, json.getLong("event_ts"));
        assertEquals("ev-arrival" + T, json.getString("event_id"));
        assertEquals("arrival", json.getString("sdk_event_type"));
        assertEquals("stationary", json.getJSONObject("metadata").getString("state"));
        assertEquals("indoor", json.getJSONObject("metadata").getString("environment_state"));
        assertEquals("still", json.getJSONObject("fingerprint").getJSONObject("activity_scan").getString("activity_type"));
        assertEquals("ctx-1", json.getJSONObject("fingerprint").getString("id"));
        assertEquals("scan", json.getString("trigger_reason"));
        assertEquals("background", json.getString("app_state"));

        AnalyticsEvent parsed = new AnalyticsEvent();
        // Parsing a new JSONObject built from the text makes the round trip go through the string
        // form, not the same object.
        parsed.parseFromJSON(new JSONObject(json.toString()));
        // The parsed fingerprint and metadata convert back through toSnapshot and toState to
        // values equal to the originals.
        assertEquals(context, parsed.fingerprint.toSnapshot());
        assertEquals(visit.getMetadata(), parsed.metadata.toState());
        // Serializing the parsed event again gives the identical string, so key order and number
        // formats survive the round trip.
        assertEquals(json.toString(), parsed.parseToJSON().toString());

        // Reliabilities arrive as strings and are parsed to doubles, and the location carries no
        // provider. The names entry has both a name and an id and lands in named ids, which leaves
        // names empty.
        Set<Places> places = new PlaceResults().parseResults(new JSONObject("{\"results\":[{\"place_id\":\"p1\","
                + "\"venue_type\":\"mall\",\"location\":{\"latitude\":-23.5,\"longitude\":-46.6,\"accuracy\":30},"
                + "\"categories\":[{\"id\":\"shopping_mall\",\"reliability\":\"0.9\"}],"
                + "\"tags\":[{\"tag\":\"work\",\"reliability\":\"0.5\"}],"
                + "\"names\":[{\"name\":\"Mall\",\"id\":\"n1\",\"reliability\":\"0.7\"}]}]}"));
        // Provider "network" is expected although the JSON gives none, so the parser supplies it.
        Places expected = new Places.Builder().setPlaceId("p1").setVenueType("mall")
                .setLocation(new GeoPoint.Builder().setProvider("network").setLatitude(-23.5).setLongitude(-46.6).setAccuracy(30f).build())
                .setIds(Collections.singleton(new IdReliabilityModel.Builder().setId("shopping_mall").setReliability(0.9).build()))
                .setTags(Collections.singleton(new TagReliabilityModel.Builder().setTag("work").setReliability(0.5).build()))
                .setNamedIds(Collections.singleton(new NamedIdReliabilityModel.Builder().setName("Mall").setId("n1").setReliability(0.7).build()))
                .setNames(Collections.<NameReliabilityModel>emptySet()).build();
        // parseResults returns a set, compared by value with the single expected place.
        assertEquals(Collections.singleton(expected), places);
    }

    @Test
    public void pipelineMovesVisitsThroughItsStatuses()
    {
        final List<Visit> notified = new ArrayList<>();
        // A capacity of 10 leaves room for every visit in this part, so nothing is dropped.
        VisitsPipeline pipeline = new VisitsPipeline(10);
        pipeline.setListener(new VisitsPipeline.PipelineListener()
        {
            @Override public void onNotifiable(Visit visit)
            {
                notified.add(visit);
            }
        });
        Visit arrival = visit("arrival", T, null, null);
        // addEvent takes the status first; status 1 is a visit with no context attached yet.
        pipeline.addEvent(1, arrival);
        EventContext context = place("c", -23.5505, -46.6333, 1, 100);
        // flush attaches the context to the status-1 visit and returns 1 here. Because the context
        // has location details, the visit waits at status 2 for an address and the listener is not
        // called.
        assertEquals(1, pipeline.flush(context));
        assertEquals(Collections.singletonList(arrival), pipeline.pendingEventsFor(2));
        // The visit object itself now holds the context, so later assertions on arrival see
        // changes made inside the pipeline.
        assertEquals(context, arrival.getEventContext());
        assertTrue(notified.isEmpty());

        // updateAddress moves the visit from status 2 to 3, writes the address into its context's
        // location details and notifies the listener.
        pipeline.updateAddress(arrival, address());
        assertEquals(Collections.singletonList(arrival), pipeline.pendingEventsFor(3));
        assertTrue(pipeline.pendingEventsFor(2).isEmpty());
        assertEquals(address(), arrival.getEventContext().getLocationDetails().getAddress());
        assertEquals(Collections.singletonList(arrival), notified);

        // Without location details there is no address to wait for: straight to 3.
        Visit departure = visit("departure", T + 1, null, null);
        pipeline.addEvent(1, departure);
        // The listener receives departure during this flush, after arrival, so notifications
        // follow the order in which visits reach status 3.
        pipeline.flush(context.toBuilder().setLocationDetails(null).build());
        assertEquals(Arrays.asList(arrival, departure), pipeline.pendingEventsFor(3));
        assertEquals(Arrays.asList(arrival, departure), notified);
        // getMinStatus is the lowest status held, which is 3 once both visits are there.
        assertEquals(3, pipeline.getMinStatus());

        // Over its size, the pipeline drops the visits VisitComparator puts first.
        VisitsPipeline small = new VisitsPipeline(2);
        Visit active = visit("active_localization", T + 2, null, null);
        // The same arrival and departure objects are reused in a second pipeline of size 2; when
        // the third visit goes in, active_localization is dropped and arrival and departure stay
        // in the order they were added.
        small.addEvent(3, arrival);
        small.addEvent(3, active);
        small.addEvent(3, departure);
        assertEquals(Arrays.asList(arrival, departure), small.pendingEventsFor(3));
    }

    @Test
    public void visitsStoreKeepsPipelineAndSettingsAcrossRestart()
    {
        Context app = RuntimeEnvironment.getApplication();
        EventContext home = place("home", -23.5505, -46.6333, 1, 100);
        DetectionMetadata metadata = detect(home, home);
        // A copy of home with id "addr" and an address in its location details, so the store must
        // persist an address as well.
        EventContext withAddress = home.toBuilder().setId("addr").setLocationDetails(home.getLocationDetails()
                .toBuilder().setAddress(address()).build()).build();
        VisitsPipeline pipeline = new VisitsPipeline(10);
        // Visits at statuses 1, 2 and 3 with different mixes of null context and null metadata, so
        // saving and reloading covers visits with and without each.
        pipeline.addEvent(1, visit("arrival", T, null, metadata));
        pipeline.addEvent(2, visit("departure", T + 1, home, metadata));
        pipeline.addEvent(3, visit("active_localization", T + 2, withAddress, null));
        DetectionMode detection = new DetectionMode.Builder().setEnabled(true).setThreshold(0.4f).build();
        // A set of two zones and one time of day; the reloaded mode must compare equal, so set
        // contents have to survive the store.
        PredictionMode prediction = new PredictionMode.Builder().setMinInterval(600000L).setAccuracy(100)
                .setTimes(Collections.singleton(new TimeOfDay(11, 30)))
                .setPrimaryZones(new HashSet<>(Arrays.asList(new Zone(0, 1), new Zone(3, 0)))).setEnabled(false).build();
        // The previous state carries only an activity type and the current one carries a
        // fingerprint and metadata, covering both a sparse and a full ActivityState.
        LocationState state = new LocationState.LocationStateBuilder()
                .setPrevious(new ActivityState.ActivityStateBuilder().setActivityType("transit").build())
                .setCurrent(new ActivityState.ActivityStateBuilder().setActivityType("stationary").setConfidence(0.8)
                        .setFingerprint(home).setDetectionMetadata(metadata).build()).build();

        VisitsStore store = newStore(app);
        store.savePipeline(pipeline);
        store.setDetectionMode(detection);
        store.setPredictionMode(prediction);
        store.setLocationState(state);
        store.setBulkRetries(3);

        // The JSON columns are encrypted on disk.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("InLocoVisitsStorageDB").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        // Reads the raw columns through a separate read-only connection, bypassing the store's own
        // decoding.
        Cursor cursor = db.rawQuery("SELECT visit_data, context_data FROM stored_events WHERE type IN (1, 2)", null);
        // arrival has a null context, so only departure's home and active_localization's
        // withAddress add context rows.
        assertEquals(6, cursor.getCount()); // 3 visits, 2 of their contexts, the current fingerprint
        while (cursor.moveToNext())
        {
            // Each row carries either visit_data or context_data, and the non-null one is checked.
            String stored = cursor.getString(0) != null ? cursor.getString(0) : cursor.getString(1);
            // No "{" means no JSON text. "arrival" is a visit type and "net1" begins every SSID
            // from wifiSeed 1, so a visit or context stored as plain text would fail here, and the
            // stored text becomes the failure message.
            assertFalse(stored, stored.contains("{") || stored.contains("arrival") || stored.contains("net1"));
        }
        cursor.close();
        db.close();

        // A new VisitsStore over the same database stands for an app restart, so everything
        // asserted below has to come from disk.
        VisitsStore restarted = newStore(app);
        assertEquals(pipeline, restarted.loadPipeline());
        assertEquals(detection, restarted.getDetectionMode());
        assertEquals(prediction, restarted.getPredictionMode());
        assertEquals(state, restarted.getLocationState());
        assertEquals(3, restarted.getBulkRetries());

        // clearPipeline removes only the pipeline: a later store loads null for it but still has
        // the location state.
        restarted.clearPipeline();
        assertNull(newStore(app).loadPipeline());
        assertNotNull(newStore(app).getLocationState());
    }

    private static VisitsStore newStore(Context app)
    {
        // Every call passes the same key, iv, salt and algorithm, so a later instance can read
        // what an earlier one encrypted.
        return new VisitsStore.VisitsStoreBuilder().setContext(app)
                .setConfig(new StorageConfig(new LocationConfig("key", "iv", "salt", "AES")))
                .setTimeProvider(new SystemTimeProvider(app)).build();
    }
}
