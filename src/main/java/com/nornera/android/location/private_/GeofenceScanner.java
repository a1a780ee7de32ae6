/*
 * Watches one geofence around the most recent location fix. The base class is given both
 * GeofenceRequest and LocationUpdateEvent, and both arrive at onRequest: a location update only
 * replaces lastLocation, while a request registers the geofence. The states come later, when
 * handle receives the client's intent extras. Of the add call itself, only its failure is answered
 * directly.
 */
package com.nornera.android.location.private_;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.nornera.android.common.private_.Event;
import com.nornera.android.common.private_.EventBus;
import com.nornera.android.core.private_.TimeProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The geofence source: a GeofenceRequest adds, with Google Play services' GeofencingClient
 * (LocationServices.getGeofencingClient), a geofence around the last location fix; the client's
 * answer (its PendingIntent's extras, handed to handle) posts a GeofenceEvent with the states of
 * the triggering geofences. No fix yet, a failed client call or an error in the answer is a
 * Failure.
 */
public class GeofenceScanner extends SourceScanner
{
    static final String ACTION = "GEOFENCE";
    static final String GEOFENCE_ID = "current";
    static final float RADIUS_METERS = 100;

    private final GeofencingClient client;
    /**
     * Null until the first LocationUpdateEvent; each later update replaces it, and nothing here
     * clears it.
     */
    private GeoPoint lastLocation;

    @SuppressWarnings("unchecked")
    public GeofenceScanner(Context context, EventBus eventBus, TimeProvider clock, GeofencingClient client)
    {
        super(context, eventBus, clock, GeofenceRequest.class, LocationUpdateEvent.class);
        this.client = client;
    }

    @Override
    protected void onRequest(Event request)
    {
        if (request instanceof LocationUpdateEvent)
        {
            lastLocation = ((LocationUpdateEvent) request).getLocation();
            return;
        }
        if (lastLocation == null)
        {
            // A request before any fix is answered with a Failure at once and registers nothing.
            answer(Failure.error(10));
            return;
        }
        // The fixed id means each add replaces the geofence registered before rather than stacking
        // another, so the circle follows the latest fix.
        Geofence geofence = new Geofence.Builder().setRequestId(GEOFENCE_ID)
                .setCircularRegion(lastLocation.getLatitude(), lastLocation.getLongitude(), RADIUS_METERS)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
        // INITIAL_TRIGGER_ENTER makes the client fire an enter right away when the device is
        // already inside the circle.
        GeofencingRequest geofencingRequest = new GeofencingRequest.Builder().addGeofence(geofence)
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                .build();
        // Success is not answered here; the states arrive through handle once the PendingIntent
        // fires.
        client.addGeofences(geofencingRequest, servicePendingIntent(ACTION, 0))
                .addOnFailureListener(new OnFailureListener()
                {
                    @Override
                    public void onFailure(Exception e)
                    {
                        answer(Failure.error(10));
                    }
                });
    }

    /**
     * Takes the extras of an intent with this scanner's action.
     */
    public void handle(String action, Bundle extras)
    {
        GeofencingEvent event = GeofencingEvent.fromIntent(new Intent(action).putExtras(extras));
        if (event == null || event.hasError())
        {
            answer(Failure.error(10));
            return;
        }
        List<GeofenceState> states = new ArrayList<GeofenceState>();
        for (Geofence geofence : event.getTriggeringGeofences())
        {
            // Every triggering geofence gets the event's single transition type.
            states.add(new GeofenceState(geofence.getRequestId(), event.getGeofenceTransition()));
        }
        // The time is the scanner's clock when handle runs, not a time carried in the geofencing
        // event.
        answer(new GeofenceEvent(states, clock.currentTimeMillis()));
    }
}
