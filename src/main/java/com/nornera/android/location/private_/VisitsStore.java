/*
 * Persists the location module's detection state. Scalar flags, timestamps and small
 * JSON-serialized objects go to one named preferences editor; visit pipelines, activity-state
 * snapshots and scan contexts go as rows of an event store on a database helper, told apart by
 * numeric type, category, status and tag. Type 2 rows hold pipeline visits, whose fingerprints are
 * type-1 rows in category 1; type 4 rows hold the tagged previous and current snapshots, whose
 * fingerprints use categories 2 and 3; category 4 holds the last event. Readers that meet
 * unreadable data delete it and return a default or null.
 */
package com.nornera.android.location.private_;

import android.content.Context;

import com.nornera.android.common.private_.EventBus;
import com.nornera.android.common.private_.ExceptionLogger;
import com.nornera.android.common.private_.UncaughtExceptionEvent;
import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.Preferences;
import com.nornera.android.core.private_.SerializationException;
import com.nornera.android.core.private_.TimeProvider;
import com.nornera.android.location.core.LocationConstants;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The private constructor means instances come only from VisitsStoreBuilder.
 */
public class VisitsStore
        implements VisitsRepository, Thread.UncaughtExceptionHandler
{

    /**
     * The tag is taken from the repository interface rather than from this class.
     */
    private static final String LOG_TAG = LogFactory.getTag(VisitsRepository.class);

    private final ExceptionLogger logger;

    private final EventBus crashReporter;

    private final TimeProvider timeProvider;

    /**
     * Database helper that the event store writes its rows to.
     */
    com.nornera.android.core.private_.VisitsDatabaseHelper storage;

    /**
     * Row store shared by the pipeline, snapshot and last-event methods; each writer deletes its
     * own type or categories before inserting, so only the latest save survives.
     */
    EventStore eventStore;


    private VisitsStore(VisitsStoreBuilder builder)
    {
        // Must run before any preferences access, because getStorage resolves its preferences
        // through Core.getContext rather than through the builder's context.
        Core.init(builder.context);
        this.logger = builder.logger;
        this.crashReporter = builder.crashReporter;
        this.timeProvider = builder.timeProvider;

        // The builder's config must be set, or this dereference throws; the location config
        // supplies the event store's key, IV, salt and algorithm.
        LocationConfig config = builder.config.getLocationConfig();

        storage = new com.nornera.android.core.private_.VisitsDatabaseHelper(
                builder.context, "InLocoVisitsStorageDB", null, 2, new Thread.UncaughtExceptionHandler()
        {
            // Errors the database helper reports here are only logged; they are not posted to the
            // crash reporter.
            @Override
            public void uncaughtException(Thread t, Throwable e)
            {
                VisitsStore.this.logger.logException(LOG_TAG, e, LocationConstants.MODULE);
            }
        }
        );

        eventStore = new EncryptedStringColumn.Builder()
                .setContext(builder.context)
                .setKey(config.getKey())
                .setIv(config.getIv())
                .setSalt(config.getSalt())
                .setAlgorithm(config.getAlgorithm())
                .setDatabase(storage)
                .buildBase();
    }

    //region Repositories

    @Override
    public void setDetectionMode(DetectionMode detectionMode)
    {
        DetectionModeSerializer serializer = new DetectionModeSerializer(detectionMode);
        // The local name storage refers to the preferences editor here, shadowing the database
        // helper field.
        Preferences.PreferencesEditor storage = getStorage();
        try {
            storage.putString("detection_mode", serializer.parseToJSON().toString()).commit();
        } catch (SerializationException | IllegalArgumentException e) {
            // On a serialization failure the key is removed, so a later getDetectionMode returns
            // null instead of a stale mode.
            storage.remove("detection_mode").commit();
        }
    }

    @Override
    public DetectionMode getDetectionMode()
    {
        Preferences.PreferencesEditor storage = getStorage();
        // A missing key returns null; malformed or undeserializable JSON also returns null and
        // deletes the stored key.
        if (storage.contains("detection_mode"))
            try {
                return new DetectionModeSerializer(new JSONObject(storage.getString("detection_mode"))).deserialize();
            } catch (JSONException | SerializationException | IllegalArgumentException e) {
                storage.remove("detection_mode").commit();
            }
        return null;
    }

    @Override
    public void setLastChangeDetection(long timestamp)
    {
        getStorage().putLong("last_change_detection", timestamp)
                    .commit();
    }

    @Override
    public long getLastChangeDetection()
    {
        try {
            return getStorage().getLong("last_change_detection", 0L);
        } catch (IllegalArgumentException e) {
            getStorage().remove("last_change_detection").commit();
            return 0L;
        }
    }

    @Override
    public void setDetectionOrigin(int origin)
    {
        getStorage().putInt("detection_origin", origin).commit();
    }

    @Override
    public int getDetectionOrigin()
    {
        try {
            // Defaults to origin 1 when the key is unset or unreadable.
            return getStorage().getInt("detection_origin", 1);
        } catch (IllegalArgumentException e) {
            getStorage().remove("detection_origin").commit();
            return 1;
        }
    }

    @Override
    public void setPredictionMode(PredictionMode predictionMode)
    {
        PredictionModeSerializer serializer = new PredictionModeSerializer(predictionMode);
        Preferences.PreferencesEditor storage = getStorage();
        try {
            // Same scheme as setDetectionMode, under the prediction_mode key.
            storage.putString("prediction_mode", serializer.parseToJSON().toString()).commit();
        } catch (SerializationException | IllegalArgumentException e) {
            storage.remove("prediction_mode").commit();
        }
    }

    @Override
    public PredictionMode getPredictionMode()
    {
        Preferences.PreferencesEditor storage = getStorage();
        if (storage.contains("prediction_mode"))
            try {
                // Bad JSON removes the key and falls through to null, as in getDetectionMode.
                return new PredictionModeSerializer(new JSONObject(storage.getString("prediction_mode"))).deserialize();
            } catch (JSONException | SerializationException | IllegalArgumentException e) {
                storage.remove("prediction_mode").commit();
            }
        return null;
    }

    @Override
    public void setLastChangePrediction(long timestamp)
    {
        getStorage().putLong("last_change_prediction", timestamp)
                    .commit();
    }

    @Override
    public long getLastChangePrediction()
    {
        try {
            return getStorage().getLong("last_change_prediction", 0L);
        } catch (IllegalArgumentException e) {
            getStorage().remove("last_change_prediction").commit();
            return 0;
        }
    }

    @Override
    public void setPredictionOrigin(int origin)
    {
        getStorage().putInt("prediction_origin", origin).commit();
    }

    @Override
    public int getPredictionOrigin()
    {
        try {
            return getStorage().getInt("prediction_origin", 1);
        } catch (IllegalArgumentException e) {
            getStorage().remove("prediction_origin").commit();
            return 1;
        }
    }

    @Override
    public void setHomeWifi(WifiKey wifiKey)
    {
        saveWifi("home_wifi", wifiKey);
    }

    @Override
    public WifiKey getHomeWifi()
    {
        try {
            // loadWifi already handles bad JSON; this catch covers an IllegalArgumentException
            // from the preferences read itself, after which the key is removed.
            return loadWifi("home_wifi");
        } catch (IllegalArgumentException e) {
            getStorage().remove("home_wifi").commit();
            return null;
        }
    }

    @Override
    public void setWorkWifi(WifiKey wifiKey)
    {
        saveWifi("work_wifi", wifiKey);
    }

    @Override
    public WifiKey getWorkWifi()
    {
        try {
            return loadWifi("work_wifi");
        } catch (IllegalArgumentException e) {
            getStorage().remove("work_wifi").commit();
            return null;
        }
    }

    @Override
    public boolean isTravelling()
    {
        try {
            // Boolean flags read as false when unset or unreadable.
            return getStorage().getBoolean("travelling", false);
        } catch (IllegalArgumentException e) {
            getStorage().remove("travelling").commit();
            return false;
        }
    }

    @Override
    public void setTravelling(boolean travelling)
    {
        getStorage().putBoolean("travelling", travelling)
                    .commit();
    }

    @Override
    public boolean isHomeWork()
    {
        try {
            return getStorage().getBoolean("home_work", false);
        } catch (IllegalArgumentException e) {
            getStorage().remove("home_work").commit();
            return false;
        }
    }

    @Override
    public void setHomeWork(boolean homeWork)
    {
        getStorage().putBoolean("home_work", homeWork).commit();
    }

    @Override
    public boolean isShoppingMall()
    {
        try {
            return getStorage().getBoolean("shopping_mall", false);
        } catch (IllegalArgumentException e) {
            getStorage().remove("shopping_mall").commit();
            return false;
        }
    }

    @Override
    public void setShoppingMall(boolean shoppingMall)
    {
        getStorage().putBoolean("shopping_mall", shoppingMall).commit();
    }

    @Override
    public boolean isGroceryStore()
    {
        try {
            return getStorage().getBoolean("grocery_store", false);
        } catch (IllegalArgumentException e) {
            getStorage().remove("grocery_store").commit();
            return false;
        }
    }

    @Override
    public void setGroceryStore(boolean groceryStore)
    {
        getStorage().putBoolean("grocery_store", groceryStore).commit();
    }

    @Override
    public void setStandbyBucket(Integer standbyBucket)
    {
        // Null clears the key, so getStandbyBucket can report the unset case as null.
        if (standbyBucket != null)
            getStorage().putInt("standby_bucket", standbyBucket.intValue()).commit();
        else
            getStorage().remove("standby_bucket").commit();
    }

    @Override
    public Integer getStandbyBucket()
    {
        // Absence maps to null, keeping it distinct from a stored bucket of 0.
        if (getStorage().contains("standby_bucket"))
            return Integer.valueOf(getStorage().getInt("standby_bucket", 0));
        else
            return null;
    }

    @Override
    public int getPredictionRate()
    {
        try {
            return getStorage().getInt("prediction_rate", 0);
        } catch (IllegalArgumentException e) {
            getStorage().remove("prediction_rate").commit();
            return 0;
        }
    }

    @Override
    public void setPredictionRate(int predictionRate)
    {
        getStorage().putInt("prediction_rate", predictionRate).commit();
    }

    @Override
    public void setLastAlarmOrigin(String origin)
    {
        getStorage().putString("last_alarm_origin", origin).commit();
    }

    @Override
    public String getLastAlarmOrigin()
    {
        try {
            // Returns the text unknown when no origin is stored or it cannot be read.
            return getStorage().getString("last_alarm_origin", "unknown");
        } catch (IllegalArgumentException e) {
            getStorage().remove("last_alarm_origin").commit();
            return "unknown";
        }
    }

    @Override
    public void clearLastAlarmOrigin()
    {
        getStorage().remove("last_alarm_origin").commit();
    }

    @Override
    public void setLastRadiusSize(float radius)
    {
        getStorage().putFloat("last_radius_size", radius).commit();
    }

    @Override
    public float getLastRadiusSize()
    {
        try {
            // Returns -1 when no radius is stored or the read fails.
            return getStorage().getFloat("last_radius_size", -1.0f);
        } catch (IllegalArgumentException e) {
            getStorage().remove("last_radius_size").commit();
            return -1;
        }
    }

    @Override
    public void setAlarmQueue(Queue<Long> alarmQueue)
    {
        // Timestamps are stored as decimal strings in iteration order; a null element is written
        // as the text null, which a later getAlarmQueue cannot parse.
        Queue<String> strAlarmQueue = new LinkedList<>();
        for (Long alarm : alarmQueue)
            strAlarmQueue.add(String.valueOf(alarm));

        getStorage().putStrings("alarm_queue", strAlarmQueue).commit();
    }

    @Override
    public Queue<Long> getAlarmQueue()
    {
        // Being a PriorityQueue, poll and peek give the smallest timestamp first whatever order
        // was saved; iterating it is not sorted.
        Queue<Long> alarmQueue = new PriorityQueue<>();
        try {
            for (String alarmTimestamp : getStorage().getStrings("alarm_queue", new LinkedList<String>()))
                alarmQueue.add(Long.parseLong(alarmTimestamp));
        } catch (IllegalArgumentException e) {
            // A non-numeric entry throws NumberFormatException, a subclass of
            // IllegalArgumentException; the whole key is then removed, but entries parsed before
            // it stay in the returned queue.
            getStorage().remove("alarm_queue").commit();
        }
        return alarmQueue;
    }

    @Override
    public void clearAlarmQueue()
    {
        getStorage().remove("alarm_queue").commit();

    }

    @Override
    public void setLastEventTimestamp(long lastEventTimestamp)
    {
        getStorage().putLong("last_event_timestamp", lastEventTimestamp).commit();
    }

    @Override
    public long getLastEventTimestamp()
    {
        try {
            return getStorage().getLong("last_event_timestamp", 0L);
        } catch (IllegalArgumentException e) {
            getStorage().remove("last_event_timestamp").commit();
            return 0;
        }
    }

    @Override
    public void setPipelineSize(int pipelineSize)
    {
        getStorage().putInt("pipeline_size", pipelineSize).commit();
    }

    /**
     * Capacity given to a freshly loaded pipeline; 10 when unset or unreadable.
     */
    public int getPipelineSize()
    {
        try {
            return getStorage().getInt("pipeline_size", 10);
        } catch (IllegalArgumentException e) {
            getStorage().remove("pipeline_size").commit();
            return 10;
        }
    }

    @Override
    public void savePipeline(VisitsPipeline pipeline)
    {
        // Clears previously saved pipeline visits and their category-1 fingerprints before
        // writing, so the store holds only this pipeline.
        eventStore.deleteByType(2);
        eventStore.deleteByCategory(1);

        try {
            ArrayList<StoredEvent> events = new ArrayList<>();

            // Statuses 0 to 4 are saved from separate lists, with the status written on each row,
            // so loadPipeline can rebuild each list.
            addVisitsToList(0, pipeline.pendingEventsFor(0), events);
            addVisitsToList(1, pipeline.pendingEventsFor(1), events);
            addVisitsToList(2, pipeline.pendingEventsFor(2), events);
            addVisitsToList(3, pipeline.pendingEventsFor(3), events);
            addVisitsToList(4, pipeline.pendingEventsFor(4), events);

            // Fingerprint rows were already inserted one by one inside addVisitsToList, while
            // visit rows go in here together; a serialization failure skips this insert, and
            // fingerprints written before it remain.
            eventStore.insertAll(2, events);
        }
        catch (SerializationException ignored) {
        }
    }

    @Override
    public VisitsPipeline loadPipeline()
    {
        // No type-2 rows means null, so saving an empty pipeline loads back as null rather than as
        // an empty pipeline.
        List<StoredEvent> savedEvents = eventStore.getByType(2);

        if (savedEvents != null && !savedEvents.isEmpty()) {
            int pipelineSize = getPipelineSize();
            VisitsPipeline pipeline = new VisitsPipeline(pipelineSize);

            List<Visit> eventsStatus0 = new ArrayList<>();
            List<Visit> eventsStatus1 = new ArrayList<>();
            List<Visit> eventsStatus2 = new ArrayList<>();
            List<Visit> eventsStatus3 = new ArrayList<>();
            List<Visit> eventsStatus4 = new ArrayList<>();

            for (StoredEvent event : savedEvents) {
                try {
                    VisitSerializer serializer = new VisitSerializer(event.getVisitData());
                    String visitId = serializer.getContextId();
                    // Each visit's fingerprint is looked up among type-1, category-1 rows by the
                    // visit's context id and handed to deserialize.
                    StoredEvent storedFingerprint = eventStore.getByTypeCategoryAndId(1, 1, visitId);
                    // Rows with a status outside 0 to 4 are dropped, as are rows that fail to
                    // deserialize.
                    switch (event.getStatus()) {
                        case 0:
                            eventsStatus0.add(serializer.deserialize(storedFingerprint));
                            break;
                        case 1:
                            eventsStatus1.add(serializer.deserialize(storedFingerprint));
                            break;
                        case 2:
                            eventsStatus2.add(serializer.deserialize(storedFingerprint));
                            break;
                        case 3:
                            eventsStatus3.add(serializer.deserialize(storedFingerprint));
                            break;
                        case 4:
                            eventsStatus4.add(serializer.deserialize(storedFingerprint));
                            break;
                    }
                } catch (SerializationException | JSONException ignored) {
                }
            }

            // Lists are added in status order 0 to 4, and any of them may be empty.
            pipeline.addEvents(0, eventsStatus0);
            pipeline.addEvents(1, eventsStatus1);
            pipeline.addEvents(2, eventsStatus2);
            pipeline.addEvents(3, eventsStatus3);
            pipeline.addEvents(4, eventsStatus4);
            return pipeline;
        } else {
            return null;
        }
    }

    @Override
    public void clearPipeline()
    {
        // Only visit rows are removed; category-1 fingerprint rows remain until the next
        // savePipeline deletes them.
        eventStore.deleteByType(2);
    }

    @Override
    public LocationState getLocationState()
    {
        try {
            ActivityState previous = loadSnapshot("previous");
            ActivityState current = loadSnapshot("current");

            // A state exists only if a current snapshot was stored; previous may be null.
            if (current != null) {
                return new LocationState.LocationStateBuilder()
                        .setPrevious(previous)
                        .setCurrent(current)
                        .build();
            }
        } catch (SerializationException | JSONException e) {
            // Any parse failure discards every snapshot and both fingerprint categories, the same
            // rows setLocationState replaces, and null is returned.
            eventStore.deleteByType(4);
            eventStore.deleteByCategory(2);
            eventStore.deleteByCategory(3);
        }
        return null;
    }

    @Override
    public void setLocationState(LocationState locationState)
    {
        // Old snapshots and fingerprints are removed first, so a serialization failure part way
        // leaves only the rows written before it.
        eventStore.deleteByType(4);
        eventStore.deleteByCategory(2);
        eventStore.deleteByCategory(3);

        try {
            ActivityState previous = locationState.getPrevious();
            if (previous != null) {
                saveSnapshot(previous, "previous");
                EventContext previousFingerprint = previous.getFingerprint();
                if (previousFingerprint != null) {
                    StoredEvent storedPrevious = toStoredEvent(previousFingerprint, 2);
                    eventStore.insert(storedPrevious);
                }
            }

            ActivityState current = locationState.getCurrent();
            // current must be non-null, because getFingerprint is called on it without a check,
            // unlike previous.
            saveSnapshot(current, "current");
            EventContext currentFingerprint = current.getFingerprint();
            if (currentFingerprint != null) {
                StoredEvent storedCurrent = toStoredEvent(currentFingerprint, 3);
                eventStore.insert(storedCurrent);
            }
        } catch (SerializationException e) {
        }
    }

    @Override
    public EventContext getLastEvent()
    {
        // Only the first category-4 row is read; setLastEvent deletes that category before
        // inserting, so at most one row is expected.
        List<StoredEvent> events = eventStore.getByCategory(4);
        if (events != null && !events.isEmpty()) {
            JSONObject jsonObject = events.get(0).getContextData();
            try {
                return ScanSnapshot.fromJsonString(jsonObject.toString());
            } catch (JSONException | SerializationException e) {
                // An unreadable last event is deleted, so later reads return null instead of
                // failing again.
                eventStore.deleteByCategory(4);
            }
        }
        return null;
    }

    @Override
    public void setLastEvent(EventContext event)
    {
        // The old row is deleted even if the new one then fails to serialize, which leaves no last
        // event.
        eventStore.deleteByCategory(4);
        ScanSnapshot scanSnapshot = new ScanSnapshot(event);
        try {
            StoredEvent storedEvent = new StoredEvent.StoredEventBuilder()
                    .setId(event.getId())
                    .setType(1)
                    .setCategory(4)
                    .setContextData(
                            scanSnapshot.parseToJSON())
                    .build();
            eventStore.insert(storedEvent);
        } catch (SerializationException e) {
        }
    }

    @Override
    public void clearLastEvent()
    {
        eventStore.deleteByCategory(4);
    }

    @Override
    public int getBulkRetries()
    {
        try {
            // Defaults to 0 retries when unset or unreadable.
            return getStorage().getInt("bulk_retries", 0);
        } catch (IllegalArgumentException e) {
            getStorage().remove("bulk_retries").commit();
            return 0;
        }
    }

    @Override
    public void setBulkRetries(int retries)
    {
        getStorage().putInt("bulk_retries", retries).commit();
    }

    @Override
    public void clearBulkRetries()
    {
        getStorage().remove("bulk_retries").commit();
    }

    //endregion

    //region Private Methods

    private void saveSnapshot(ActivityState activityState, String type)
            throws SerializationException
    {
        SnapshotSerializer serializer = new SnapshotSerializer(activityState);
        // Snapshots get the current time in milliseconds as id, but loadSnapshot finds them by
        // type 4 and tag, not by id.
        StoredEvent storedEvent = new StoredEvent.StoredEventBuilder()
                .setId(Long.toString(timeProvider.currentTimeMillis()))
                .setType(4)
                .setStateData(serializer.parseToJSON())
                .setTag(type)
                .build();
        eventStore.insert(storedEvent);
    }

    private StoredEvent toStoredEvent(EventContext context, int category)
            throws SerializationException
    {
        ScanSnapshot scanSnapshot = new ScanSnapshot(context);
        // Context rows share type 1, and the category names their owner: 1 for a pipeline visit, 2
        // for the previous state, 3 for the current state, 4 for the last event.
        StoredEvent storedEvent = new StoredEvent.StoredEventBuilder()
                .setId(context.getId())
                .setType(1)
                .setContextData(scanSnapshot.parseToJSON())
                .setCategory(category)
                .build();
        return storedEvent;
    }

    private ActivityState loadSnapshot(String type)
            throws SerializationException, JSONException
    {
        // Reads the first type-4 row with the tag previous or current.
        List<StoredEvent> savedEvents = eventStore.getByTypeAndTag(4, type);

        if (savedEvents != null && !savedEvents.isEmpty()) {
            JSONObject json = savedEvents.get(0).getStateData();

            SnapshotSerializer serializer = new SnapshotSerializer(json);
            String visitId = serializer.getContextId();
            // A snapshot that references a context gets it from type-1 rows matched by id alone,
            // whatever their category; otherwise it is deserialized without one.
            if (visitId != null) {
                StoredEvent storedEvent = eventStore.getByTypeAndId(1, visitId);
                return serializer.deserialize(storedEvent);
            }
            return serializer.deserialize();
        } else {
            return null;
        }
    }

    private void saveWifi(String key, WifiKey wifiKey)
    {
        WifiNetworkSerializer serializer = new WifiNetworkSerializer(wifiKey);
        Preferences.PreferencesEditor storage = getStorage();
        try {
            storage.putString(key, serializer.parseToJSON().toString()).commit();
        } catch (SerializationException e) {
            // On a serialization failure the key is removed rather than left holding the old
            // network.
            storage.remove(key).commit();
        }
    }

    private WifiKey loadWifi(String key)
    {
        Preferences.PreferencesEditor storage = getStorage();
        // Bad JSON or a deserialization failure removes the key and yields null; an
        // IllegalArgumentException from the read reaches the caller, which handles it.
        if (storage.contains(key))
            try {
                return new WifiNetworkSerializer(new JSONObject(storage.getString(key))).deserialize();
            } catch (JSONException | SerializationException e) {
                storage.remove(key).commit();
            }
        return null;
    }

    private void addVisitsToList(int status, List<Visit> visits, List<StoredEvent> events)
            throws SerializationException
    {
        for (Visit visit : visits) {
            VisitSerializer serializer = new VisitSerializer(visit);
            events.add(
                    new StoredEvent.StoredEventBuilder()
                            .setId(VisitIdGenerator.from(visit).generate())
                            .setType(2)
                            .setStatus(status)
                            .setVisitData(serializer.parseToJSON())
                            .build()
            );

            // Fingerprint rows are inserted at once, ahead of the batched visit rows, in category
            // 1, where loadPipeline looks them up.
            if (visit.hasFingerprint()) {
                StoredEvent savedContext = toStoredEvent(visit.getEventContext(), 1);
                eventStore.insert(savedContext);
            }
        }
    }

    private Preferences.PreferencesEditor getStorage()
    {
        // Opens the module's named preferences editor; on IllegalArgumentException it logs and
        // tries once more, and a second failure propagates to the caller.
        try {
            return Preferences.getInstance(Core.getContext())
                              .getEditor("com.nornera.android.location.visits.VisitsStorage");
        }
        catch (IllegalArgumentException e) {
            logger.logException(LOG_TAG, e, LocationConstants.MODULE, false);

            return Preferences.getInstance(Core.getContext())
                              .getEditor("com.nornera.android.location.visits.VisitsStorage");
        }
    }

    //endregion

    @Override
    public void uncaughtException(Thread thread, Throwable throwable)
    {
        // Forwards uncaught exceptions to the crash reporter, tagged with the location module.
        // Without a crash reporter, they go to the exception logger instead.
        if (crashReporter != null)
            crashReporter.post(
                    new UncaughtExceptionEvent(Thread.currentThread(), throwable, LocationConstants.MODULE));
        else
            logger.logException(LOG_TAG, throwable, LocationConstants.MODULE);
    }

    //region Inner Classes

    public static class VisitsStoreBuilder
    {
        /**
         * Required: passed to Core.init and to the database helper.
         */
        private Context context;

        /**
         * Receives database errors and, when there is no crash reporter, uncaught exceptions.
         */
        private ExceptionLogger logger;

        /**
         * Required; its location config supplies the event store's key, IV, salt and algorithm.
         */
        private StorageConfig config;

        /**
         * Optional; when null, uncaught exceptions go to the logger instead.
         */
        private EventBus crashReporter;

        /**
         * Supplies the millisecond ids of saved snapshots.
         */
        private TimeProvider timeProvider;

        public VisitsStoreBuilder setContext(Context context)
        {
            this.context = context;
            return this;
        }

        public VisitsStoreBuilder setLogger(ExceptionLogger logger)
        {
            this.logger = logger;
            return this;
        }

        public VisitsStoreBuilder setConfig(StorageConfig config)
        {
            this.config = config;
            return this;
        }

        public VisitsStoreBuilder setTimeProvider(TimeProvider timeProvider)
        {
            this.timeProvider = timeProvider;
            return this;
        }

        public VisitsStoreBuilder setCrashReporter(EventBus crashReporter)
        {
            this.crashReporter = crashReporter;
            return this;
        }

        public VisitsStore build()
        {
            // Setters may be called in any order; nothing is checked until the constructor uses
            // the values.
            return new VisitsStore(this);
        }
    }

    //endregion
}
