/*
 * Passes each remote config change to the location components. resume subscribes a listener to
 * RemoteConfigChangedEvent, which updates the shared StorageConfig and then calls onConfigUpdated
 * through every component given at construction. pause removes that same subscription.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.EventBus;
import com.nornera.android.common.private_.EventListener;
import com.nornera.android.common.private_.RemoteConfigChangedEvent;
import com.nornera.android.common.private_.Subscription;
import com.nornera.android.location.core.LocationConstants;

import java.util.Arrays;
import java.util.List;

/**
 * Hands the "location" section of each new remote config to location: while resumed, every
 * RemoteConfigChangedEvent updates the StorageConfig, then each component gets onConfigUpdated
 * on its own stream.
 */
public class LocationConfigProvider
{

    private final EventBus eventBus;

    private final Subscription<RemoteConfigChangedEvent> remoteConfigSubscription;

    public LocationConfigProvider( EventBus eventBus, final StorageConfig config, EventComponent... components )
    {
        this.eventBus = eventBus;
        // The component list is fixed here, so components created later never get updates.
        final List<EventComponent> listeners = Arrays.asList( components );
        remoteConfigSubscription = new Subscription<RemoteConfigChangedEvent>( LocationConstants.MODULE,
                LocationConfigProvider.class.getSimpleName(), new EventListener<RemoteConfigChangedEvent>()
        {
            @Override
            public void onEvent( RemoteConfigChangedEvent event )
            {
                // The config is updated before any component's execute call, so each component
                // reads the new values when its onConfigUpdated runs.
                config.update( event.getConfig() );
                for ( final EventComponent component : listeners )
                {
                    component.execute( new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            component.onConfigUpdated();
                        }
                    } );
                }
            }
        } );
    }

    public void resume()
    {
        // Subscribes the single Subscription built in the constructor, which pause removes.
        // Changes posted while unsubscribed are missed, and LocationComponents.resume reloads the
        // cached config right after this call to cover them.
        eventBus.subscribe( RemoteConfigChangedEvent.class, remoteConfigSubscription );
    }

    public void pause()
    {
        eventBus.unsubscribe( RemoteConfigChangedEvent.class, remoteConfigSubscription );
    }

}
