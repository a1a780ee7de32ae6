package com.nornera.android.location.private_;

import android.app.ActivityManager;
import android.content.Context;
import android.location.Address;

import com.google.android.gms.location.DetectedActivity;
import com.nornera.android.common.private_.Event;
import com.nornera.android.common.private_.EventBus;
import com.nornera.android.common.private_.GeocodingService;
import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.DataStore;
import com.nornera.android.core.private_.NetworkClient;
import com.nornera.android.core.private_.RequestCallback;
import com.nornera.android.core.private_.RequestError;
import com.nornera.android.core.private_.RequestPolicy;
import com.nornera.android.core.private_.RequestQueue;
import com.nornera.android.core.private_.TimeProvider;
import com.nornera.android.location.models.SerializableAddress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/**
 * Detects visits. On each trigger (a location update, an activity transition, a geofence exit, the
 * scheduled location job) it asks ContextMonitor for a context; each ContextResult, with its Wi-Fi
 * networks filtered, is scored against the fingerprint of the current ActivityState. A score whose
 * magnitude reaches the DetectionMode threshold decides: positive is the same place, negative
 * another. In transit, the same place twice is an arrival (now stationary); when stationary,
 * another place is a departure from the fingerprint's place (now in transit there). Visits go
 * through the VisitsPipeline: its contexts by flush, addresses by the geocoder, and each
 * notifiable visit is uploaded; the places of the answer are posted as Places transitions.
 */
public class VisitDetector
        extends EventComponent
        implements VisitsPipeline.PipelineListener
{
    private static final String TAG = LogFactory.getTag(VisitDetector.class);

    private final Context context;
    private final VisitsStore store;
    private final GeocodingService geocoder;
    private final TimeProvider clock;
    private final VisitsApiClient apiClient;

    private final ScanFilter scanFilter = new ScanFilter(1, 3);
    private final Matcher[] matchers = {
            new WifiMatcher.WifiMatcherBuilder().setMatchThreshold(0.3f).setUseCounts(true).setCountFactor(2)
                    .setMinValue(0).setMaxValue(0.7).setClampLimit(0.5).build(),
            new LocationMatcher(100f, 0.5),
            new CellMatcher.CellMatcherBuilder().setOutputLimit(0.5).setMinSimilarity(0.3f).setMinValue(0)
                    .setMaxValue(0.8).build(),
            new ActivityMatcher(0.2)};
    private final DetectionBuilderHelper helper = new DetectionBuilderHelper(1.5);

    VisitsPipeline pipeline;
    volatile LocationState state;
    private volatile Visit currentVisit;
    // Between start and stop; only then does ContextMonitor run to answer a localization.
    private volatile boolean tracking;
    DetectionMode detectionMode;
    private final Set<VisitIdGenerator> sending = new HashSet<>();

    final Subscriber<Event> resultSubscriber;
    final EventDispatcher<ConfigEvent> configDispatcher;
    final Subscriber<Event> triggerSubscriber;

    private VisitDetector(Builder builder)
    {
        super(builder.bus);
        Core.init(builder.context);
        this.context = builder.context;
        this.store = builder.store;
        this.geocoder = builder.geocoder;
        this.clock = builder.clock;
        this.apiClient = new VisitsApiClient(new NetworkClient.Builder()
                .setContext(builder.context)
                .setRequestQueue(new RequestQueue())
                .setDatabase(builder.dataStore)
                .setUserRequestParams(builder.requestPolicy)
                .build());

        this.resultSubscriber = new Subscriber<>(new EventCallback<Event>(this)
        {
            @Override
            public void onEvent(Event event)
            {
                if (event instanceof ContextResult)
                {
                    onContext(((ContextResult) event).getContext());
                }
            }
        });
        this.configDispatcher = new EventDispatcher<>(new EventHandler(this)
        {
            @Override
            public void onEvent(Event event)
            {
                if (event instanceof DetectionConfigEvent)
                {
                    detectionMode = ((DetectionConfigEvent) event).getDetectionConfig();
                }
            }
        });
        this.triggerSubscriber = new Subscriber<>(new EventCallback<Event>(this)
        {
            @Override
            public void onEvent(Event event)
            {
                if (event instanceof LocationUpdateEvent)
                {
                    requestContext("location_update");
                }
                else if (event instanceof ActivityTypeChangeEvent)
                {
                    requestContext("activity_transition");
                }
                else if (event instanceof GeofenceEvent && hasExit((GeofenceEvent) event))
                {
                    requestContext("geofence_exit");
                }
            }
        });
    }

    @Override
    public void start()
    {
        super.start();
        tracking = true;
        execute(new Runnable()
        {
            @Override
            public void run()
            {
                VisitsPipeline stored = store.loadPipeline();
                pipeline = stored != null ? stored : new VisitsPipeline(store.getPipelineSize());
                pipeline.setListener(VisitDetector.this);
                state = store.getLocationState();
                if (state != null && state.getCurrent().isStationary())
                {
                    // The arrival of the place the device was at when the SDK last stopped.
                    ActivityState place = state.getCurrent();
                    currentVisit = new Visit.Builder().setSdkEventType("arrival").setEventId(place.getFingerprint().getId())
                            .setTimestamp(place.getFingerprint().getTimestamp()).setMetadata(place.getDetectionMetadata())
                            .setEventContext(place.getFingerprint()).build();
                }
                // Visits left waiting for an address or for the upload when the SDK last stopped.
                for (Visit visit : new ArrayList<>(pipeline.pendingEventsFor(2)))
                {
                    geocode(visit);
                }
                uploadPending();
            }
        });
        eventBus.subscribe(ContextResult.class, resultSubscriber);
        eventBus.subscribe(DetectionConfigEvent.class, configDispatcher);
        eventBus.subscribe(LocationUpdateEvent.class, triggerSubscriber);
        eventBus.subscribe(ActivityTypeChangeEvent.class, triggerSubscriber);
        eventBus.subscribe(GeofenceEvent.class, triggerSubscriber);
        // Google Play services is asked for the still activity's enter (0) and exit (1), for the trigger.
        publish(new ActivityTransitionRequest.Builder(1).setListenerAttributes(new ListenerAttributes<ActivityTypeChangeEvent>(
                triggerSubscriber)).setTransitions(new HashSet<>(Arrays.asList(new ActivityTransitionInfo(DetectedActivity.STILL, 0),
                new ActivityTransitionInfo(DetectedActivity.STILL, 1)))).build());
        publish(new ConfigRequestEvent(0, configDispatcher));
    }

    @Override
    public void stop()
    {
        eventBus.unsubscribe(ContextResult.class, resultSubscriber);
        eventBus.unsubscribe(DetectionConfigEvent.class, configDispatcher);
        eventBus.unsubscribe(LocationUpdateEvent.class, triggerSubscriber);
        eventBus.unsubscribe(ActivityTypeChangeEvent.class, triggerSubscriber);
        eventBus.unsubscribe(GeofenceEvent.class, triggerSubscriber);
        tracking = false;
        super.stop();
    }

    /**
     * Asks ContextMonitor for a full context (a new Wi-Fi scan and location), taken for the given
     * reason. The scheduled location job calls this too.
     */
    public void requestContext(String trigger)
    {
        requestContext(trigger, resultSubscriber);
    }

    /**
     * An explicit localization: asks for a context for the given reason and, when the answer has a
     * location, emits it as an active localization visit (its metadata the state the device is in)
     * and hands that to the callback. A failure, an answer without location or one later than
     * timeoutMillis gives onNoVisit, as does a request while not tracking.
     */
    public void requestLocalization(String reason, final VisitCallback callback, final long timeoutMillis)
    {
        if (!tracking)
        {
            callback.onNoVisit();
            return;
        }
        final long requested = clock.elapsedRealtime();
        requestContext(reason, new Subscriber<>(new EventCallback<Event>(this)
        {
            @Override
            public void onEvent(Event event)
            {
                EventContext result = event instanceof ContextResult ? filterWifi(((ContextResult) event).getContext()) : null;
                if (result == null || result.getLocationDetails() == null || clock.elapsedRealtime() - requested > timeoutMillis)
                {
                    callback.onNoVisit();
                    return;
                }
                ActivityState current = state != null ? state.getCurrent() : ActivityState.unknownState();
                Visit visit = newVisit("active_localization", helper.buildDetection(result, current.getActivityType(),
                        current.getConfidence(), Collections.<MatchResult>emptySet()), result);
                emit(visit, result);
                callback.onVisit(visit);
            }
        }));
    }

    private void requestContext(String trigger, Subscriber<Event> reply)
    {
        EventContext request = new EventContext.Builder()
                .setId(UUID.randomUUID().toString())
                .setTrigger(trigger)
                .setTimestamp(clock.currentTimeMillis())
                .setElapsedRealtime(clock.elapsedRealtime())
                .build();
        publish(new ContextRequest.Builder(UUID.randomUUID().toString())
                .setReplySubscription(reply)
                .setContext(request)
                .setRetryWifiScan(true)
                .setRetryLocation(true)
                .build());
    }

    /**
     * The visit the device is at now (its arrival), or null while not stationary.
     */
    public Visit getCurrentVisit()
    {
        return currentVisit;
    }

    /**
     * The scheduled location job's tick.
     */
    @Override
    public void onUpdate()
    {
        requestContext("location_job");
    }

    void onContext(EventContext eventContext)
    {
        if (pipeline == null)
        {
            return;
        }
        EventContext filtered = filterWifi(eventContext);
        // Without networks or a location there is nothing to tell a place by.
        if ((filtered.getWifiScan() == null || filtered.getWifiScan().getNetworkScanResults().isEmpty())
                && filtered.getLocationDetails() == null)
        {
            return;
        }
        detect(filtered);
        store.setLastEvent(filtered);
    }

    private void detect(EventContext guest)
    {
        ActivityState current = state != null ? state.getCurrent() : ActivityState.unknownState();
        if (!current.hasFingerprint())
        {
            setState(current, transit(guest, 0, null));
            return;
        }
        EventContext host = current.getFingerprint();
        // The same readings again (requests answered together) say nothing new about the stay.
        DetectionMode mode = detectionMode != null ? detectionMode : store.getDetectionMode();
        if (mode == null || Boolean.FALSE.equals(mode.getEnabled()) || mode.getThreshold() == null
                || (Objects.equals(host.getWifiScan(), guest.getWifiScan())
                && Objects.equals(host.getLocationDetails(), guest.getLocationDetails())))
        {
            return;
        }

        Set<MatchResult> results = new HashSet<>();
        for (Matcher matcher : matchers)
        {
            results.add(matcher.match(host, guest));
        }
        Score score = helper.computeScore(results);
        // Below the threshold either way, the context decides nothing.
        if (helper.magnitude(score) < mode.getThreshold())
        {
            return;
        }
        boolean samePlace = score.getValue() > 0;
        String type = samePlace ? "stationary" : "transit";
        DetectionMetadata metadata = helper.buildDetection(guest, type, score.getValue(), results);

        if (samePlace && !current.isStationary())
        {
            ActivityState place = new ActivityState.ActivityStateBuilder().setActivityType(type)
                    .setFingerprint(guest).setConfidence(score.getValue()).setDetectionMetadata(metadata).build();
            setState(current, place);
            currentVisit = newVisit("arrival", metadata, null);
            // A detected visit supersedes the active localizations still waiting in the pipeline.
            pipeline.removeActiveLocalizations();
            emit(currentVisit, guest);
        }
        else if (!samePlace)
        {
            setState(current, transit(guest, score.getValue(), metadata));
            if (current.isStationary())
            {
                currentVisit = null;
                pipeline.removeActiveLocalizations();
                emit(newVisit("departure", metadata, null), current.getFingerprint());
            }
        }
    }

    private void emit(Visit visit, EventContext visitContext)
    {
        pipeline.addEvent(1, visit);
        pipeline.flush(visitContext);
        for (Visit waiting : new ArrayList<>(pipeline.pendingEventsFor(2)))
        {
            geocode(waiting);
        }
        store.savePipeline(pipeline);
    }

    private void geocode(Visit visit)
    {
        GeoPoint point = visit.getEventContext().getLocationDetails() != null
                ? visit.getEventContext().getLocationDetails().getGeoPoint() : null;
        Address address = point != null ? geocoder.geocode(point.getLatitude(), point.getLongitude()) : null;
        pipeline.updateAddress(visit, address != null ? toSerializableAddress(address) : null);
        store.savePipeline(pipeline);
    }

    @Override
    public void onNotifiable(Visit visit)
    {
        // Called while the visit moves into status 3, so the upload runs once the move is done.
        execute(new Runnable()
        {
            @Override
            public void run()
            {
                uploadPending();
            }
        });
    }

    /**
     * Sends every notifiable visit not already on its way; a failure leaves it stored for the next
     * upload and counts a retry.
     */
    private void uploadPending()
    {
        for (final Visit visit : new ArrayList<>(pipeline.pendingEventsFor(3)))
        {
            if (!sending.add(VisitIdGenerator.from(visit)))
            {
                continue;
            }
            apiClient.send(visit, new RequestCallback<Set<Places>>()
            {
                @Override
                public void onSuccess(final Set<Places> places)
                {
                    execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            sending.remove(VisitIdGenerator.from(visit));
                            pipeline.removeEvent(3, visit);
                            store.savePipeline(pipeline);
                            store.clearBulkRetries();
                            for (Places place : places)
                            {
                                publish(withAction(place, visit.getSdkEventType()));
                            }
                        }
                    });
                }

                @Override
                public void onError(RequestError error)
                {
                    execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            sending.remove(VisitIdGenerator.from(visit));
                            store.setBulkRetries(store.getBulkRetries() + 1);
                        }
                    });
                }
            });
        }
    }

    private void setState(ActivityState previous, ActivityState current)
    {
        state = new LocationState.LocationStateBuilder().setPrevious(previous).setCurrent(current).build();
        store.setLocationState(state);
    }

    private static ActivityState transit(EventContext fingerprint, double confidence, DetectionMetadata metadata)
    {
        return new ActivityState.ActivityStateBuilder().setActivityType("transit").setFingerprint(fingerprint)
                .setConfidence(confidence).setDetectionMetadata(metadata).build();
    }

    private Visit newVisit(String type, DetectionMetadata metadata, EventContext visitContext)
    {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(process);
        return new Visit.Builder()
                .setSdkEventType(type)
                .setTimeZone(clock.getTimezone())
                .setTimestamp(clock.currentTimeMillis())
                .setEventId(UUID.randomUUID().toString())
                .setMetadata(metadata)
                .setEventContext(visitContext)
                .setTriggerReason(visitContext != null ? visitContext.getTrigger() : null)
                .setAppState(process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        ? "foreground" : "background")
                .build();
    }

    private EventContext filterWifi(EventContext eventContext)
    {
        WifiScan scan = eventContext.getWifiScan();
        if (scan == null || scan.getNetworkScanResults() == null)
        {
            return eventContext;
        }
        return eventContext.toBuilder()
                .setWifiScan(scan.toBuilder().setNetworkScanResults(scanFilter.removeInvalid(scan.getNetworkScanResults())).build())
                .build();
    }

    private static boolean hasExit(GeofenceEvent event)
    {
        for (GeofenceState geofence : event.getGeofences())
        {
            // Geofence.GEOFENCE_TRANSITION_EXIT
            if (geofence.getTransition() == 2)
            {
                return true;
            }
        }
        return false;
    }

    private static Places withAction(Places place, String action)
    {
        return new Places.Builder().setAction(action).setNamedIds(place.getNamedIds()).setIds(place.getCategories())
                .setTags(place.getTags()).setNames(place.getNames()).setPlaceId(place.getPlaceId())
                .setVenueType(place.getVenueType()).setLocation(place.getLocation()).build();
    }

    private static SerializableAddress toSerializableAddress(Address address)
    {
        SerializableAddress serializable = new SerializableAddress();
        serializable.setCountryCode(address.getCountryCode());
        serializable.setCountryName(address.getCountryName());
        serializable.setAdminArea(address.getAdminArea());
        serializable.setSubAdminArea(address.getSubAdminArea());
        serializable.setLocality(address.getLocality());
        serializable.setSubLocality(address.getSubLocality());
        serializable.setThoroughfare(address.getThoroughfare());
        serializable.setSubThoroughfare(address.getSubThoroughfare());
        serializable.setPostalCode(address.getPostalCode());
        serializable.setLocale(address.getLocale());
        return serializable;
    }

    public static class Builder
    {
        private final Context context;
        private final EventBus bus;
        private VisitsStore store;
        private GeocodingService geocoder;
        private TimeProvider clock;
        private DataStore dataStore;
        private RequestPolicy requestPolicy;

        public Builder(Context context, EventBus bus)
        {
            this.context = context;
            this.bus = bus;
        }

        public Builder withStorage(VisitsStore store)
        {
            this.store = store;
            return this;
        }

        public Builder withGeocoder(GeocodingService geocoder)
        {
            this.geocoder = geocoder;
            return this;
        }

        public Builder withClock(TimeProvider clock)
        {
            this.clock = clock;
            return this;
        }

        public Builder withDataStore(DataStore dataStore)
        {
            this.dataStore = dataStore;
            return this;
        }

        public Builder withRequestPolicy(RequestPolicy requestPolicy)
        {
            this.requestPolicy = requestPolicy;
            return this;
        }

        public VisitDetector build()
        {
            return new VisitDetector(this);
        }
    }
}
