package com.nornera.android.location.private_;

import com.nornera.android.common.core.CommonModules;
import com.nornera.android.common.private_.AnalyticsEvent;
import com.nornera.android.common.private_.BaseEvent;
import com.nornera.android.common.private_.CommonSdkConfigEvent;
import com.nornera.android.common.private_.Event;
import com.nornera.android.common.private_.EventBus;
import com.nornera.android.common.private_.EventListener;
import com.nornera.android.common.private_.EventsConfig;
import com.nornera.android.common.private_.EventsConfigEvent;
import com.nornera.android.common.private_.Lifecycle;
import com.nornera.android.common.private_.RequestBuilder;
import com.nornera.android.common.private_.Subscription;
import com.nornera.android.common.private_.UserRequestParams;
import com.nornera.android.common.private_.UserRequestProvider;
import com.nornera.android.core.private_.TimeProvider;

import java.util.Arrays;
import java.util.List;

/**
 * The location counterpart of common's EventManager: turns the location data posted on the bus
 * into their analytics events and posts each record as an AnalyticsEvent, which AnalyticsManager
 * stores or sends under the events config handed over for the "location" category: the one given
 * at start, then each new one common applies.
 */
public class LocationEventManager implements Lifecycle, RequestBuilder
{
    private static final String tag = LocationEventManager.class.getSimpleName();

    private static final List<Class<? extends Event>> eventTypes = Arrays.<Class<? extends Event>>asList(
            CheckInData.class, CustomData.class, WifiScanData.class, ActivityRecognitionData.class,
            AuthenticationData.class, AuthenticationRequest.class, BluetoothScanData.class, MobileNetworkInfoData.class, BufferNoiseData.class,
            ConnectionData.class, DailyStandbyBucketsData.class, HealthData.class, RuntimePermissionsData.class,
            SensorsData.class, UserProfileData.class);

    private final EventBus eventBus;
    private final UserRequestProvider userRequestProvider;
    private final TimeProvider timeProvider;
    private final EventsConfig eventsConfig;
    private final Subscription<Event> subscription;
    private final Subscription<CommonSdkConfigEvent> configSubscription;

    public LocationEventManager(EventBus eventBus, UserRequestProvider userRequestProvider, TimeProvider timeProvider,
                                EventsConfig eventsConfig)
    {
        this.eventBus = eventBus;
        this.userRequestProvider = userRequestProvider;
        this.timeProvider = timeProvider;
        this.eventsConfig = eventsConfig;
        this.subscription = new Subscription<>(CommonModules.EVENTS_MODULE, tag, new EventListener<Event>()
        {
            @Override
            public void onEvent(Event event)
            {
                AnalyticsEvent record = buildRequest(event);
                if (record != null)
                {
                    LocationEventManager.this.eventBus.post(record);
                }
            }
        });
        this.configSubscription = new Subscription<>(CommonModules.EVENTS_MODULE, tag, new EventListener<CommonSdkConfigEvent>()
        {
            @Override
            public void onEvent(CommonSdkConfigEvent event)
            {
                LocationEventManager.this.eventBus.post(new EventsConfigEvent(LocationEvent.CATEGORY,
                        event.getCommonSdkConfig().getEventsConfig()));
            }
        });
    }

    @Override
    public void resume()
    {
        eventBus.subscribe(CommonSdkConfigEvent.class, configSubscription);
        eventBus.post(new EventsConfigEvent(LocationEvent.CATEGORY, eventsConfig));
        for (Class<? extends Event> type : eventTypes)
        {
            eventBus.subscribe(type, subscription);
        }
    }

    @Override
    public void pause()
    {
        eventBus.unsubscribe(CommonSdkConfigEvent.class, configSubscription);
        for (Class<? extends Event> type : eventTypes)
        {
            eventBus.unsubscribe(type, subscription);
        }
    }

    /**
     * Builds the analytics record of one location data, or null for any other event.
     */
    @Override
    public AnalyticsEvent buildRequest(Event event)
    {
        UserRequestParams params = userRequestProvider.getParams();
        long time = timeProvider.currentTimeMillis();

        // The first build() makes the location event and the second its AnalyticsEvent.
        if (event instanceof CheckInData)
        {
            return stamp(new CheckInEvent.Builder(), params, time).setData((CheckInData) event).build().build();
        }
        else if (event instanceof CustomData)
        {
            CustomData data = (CustomData) event;
            CustomEvent.Builder builder = stamp(new CustomEvent.Builder(), params, time).setData(data);
            builder.setName(data.getName());
            builder.setTags(data.getExtras());
            return builder.build().build();
        }
        else if (event instanceof WifiScanData)
        {
            return stamp(new WifiScanEvent.Builder(), params, time).setData((WifiScanData) event).build().build();
        }
        else if (event instanceof BluetoothScanData)
        {
            return stamp(new BluetoothScanEvent.Builder(), params, time).setData((BluetoothScanData) event).build().build();
        }
        else if (event instanceof MobileNetworkInfoData)
        {
            return stamp(new MobileNetworkInfoEvent.Builder(), params, time).setData((MobileNetworkInfoData) event).build().build();
        }
        else if (event instanceof ActivityRecognitionData)
        {
            return stamp(new ActivityRecognitionEvent.Builder(), params, time).setData((ActivityRecognitionData) event).build().build();
        }
        else if (event instanceof AuthenticationData)
        {
            return stamp(new AuthenticationRequestEvent.Builder(), params, time).setData((AuthenticationData) event).build().build();
        }
        else if (event instanceof BufferNoiseData)
        {
            return stamp(new BufferNoiseDiscardedEvent.Builder(), params, time).setData((BufferNoiseData) event).build().build();
        }
        else if (event instanceof ConnectionData)
        {
            return stamp(new ConnectionEvent.Builder(), params, time).setData((ConnectionData) event).build().build();
        }
        else if (event instanceof DailyStandbyBucketsData)
        {
            return stamp(new DailyStandbyBucketsEvent.Builder(), params, time).setData((DailyStandbyBucketsData) event).build().build();
        }
        else if (event instanceof HealthData)
        {
            return stamp(new HealthEvent.Builder(), params, time).setData((HealthData) event).build().build();
        }
        else if (event instanceof RuntimePermissionsData)
        {
            return stamp(new RuntimePermissionsEvent.Builder(), params, time).setData((RuntimePermissionsData) event).build().build();
        }
        else if (event instanceof SensorsData)
        {
            return stamp(new SensorsEvent.Builder(), params, time).setData((SensorsData) event).build().build();
        }
        else if (event instanceof UserProfileData)
        {
            return stamp(new UserProfileEvent.Builder(), params, time).setData((UserProfileData) event).build().build();
        }
        return null;
    }

    private static <B extends BaseEvent.Builder> B stamp(B builder, UserRequestParams params, long time)
    {
        builder.setRequestParams(params);
        builder.setTimestamp(time);
        return builder;
    }
}
