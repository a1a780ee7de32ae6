package com.nornera.android.location.private_;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.nornera.android.common.private_.Event;
import com.nornera.android.common.private_.EventBus;
import com.nornera.android.core.private_.TimeProvider;

/**
 * The location source: a LocationUpdateRequest starts LocationManager updates as the current
 * PredictionMode says (GPS when its accuracy asks for 100 m or better, the network provider
 * otherwise; its min interval and distance), and every fix posts a LocationUpdateEvent. The
 * updates go on until stop; a provider that can't be used is a Failure.
 */
public class LocationScanner extends SourceScanner
{
    static final int FINE_ACCURACY_METERS = 100;

    private final LocationManager locationManager;
    private PredictionMode mode = new PredictionMode.Builder().build();

    private final LocationListener listener = new LocationListener()
    {
        @Override
        public void onLocationChanged(Location location)
        {
            answer(new LocationUpdateEvent(new GeoPoint.Builder().setProvider(location.getProvider())
                    .setLatitude(location.getLatitude())
                    .setLongitude(location.getLongitude())
                    .setAltitude(location.hasAltitude() ? location.getAltitude() : null)
                    .setAccuracy(location.hasAccuracy() ? location.getAccuracy() : null)
                    .setSpeed(location.hasSpeed() ? location.getSpeed() : null)
                    .setBearing(location.getBearing())
                    .setTimestamp(location.getTime())
                    .build()));
            // The speed reaches LocationPredictor's arrival mode.
            if (location.hasSpeed())
            {
                eventBus.post(new SpeedEvent(location.getSpeed()));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
        }

        @Override
        public void onProviderEnabled(String provider)
        {
        }

        @Override
        public void onProviderDisabled(String provider)
        {
        }
    };

    @SuppressWarnings("unchecked")
    public LocationScanner(Context context, EventBus eventBus, TimeProvider clock)
    {
        super(context, eventBus, clock, LocationUpdateRequest.class, PredictionConfigEvent.class);
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void stop()
    {
        locationManager.removeUpdates(listener);
        super.stop();
    }

    @Override
    protected void onRequest(Event request)
    {
        if (request instanceof PredictionConfigEvent)
        {
            mode = ((PredictionConfigEvent) request).getPredictionConfig();
            return;
        }
        Integer accuracy = mode.getAccuracy();
        String provider = accuracy != null && accuracy <= FINE_ACCURACY_METERS
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try
        {
            locationManager.requestLocationUpdates(provider,
                    mode.getMinInterval() != null ? mode.getMinInterval() : 0,
                    mode.getDistance() != null ? mode.getDistance() : 0,
                    listener, Looper.myLooper());
        }
        catch (SecurityException | IllegalArgumentException e)
        {
            answer(Failure.error(8));
        }
    }
}
