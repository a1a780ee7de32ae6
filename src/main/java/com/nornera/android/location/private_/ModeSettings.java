package com.nornera.android.location.private_;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Settings of the configuration modes, from the "modes" part of the location config. Networks are
 * Wi-Fi SSIDs.
 */
public class ModeSettings
{

    static final long DEFAULT_STATE_INTERVAL = TimeUnit.MINUTES.toMillis( 30 );
    static final int DEFAULT_HOME_WORK_ACCURACY = 100;
    static final long DEFAULT_HOME_WORK_MAX_INTERVAL = TimeUnit.HOURS.toMillis( 2 );
    static final float DEFAULT_SPEED_THRESHOLD = 10f;

    private final boolean enabled;
    private final long stateInterval;
    private final int homeWorkAccuracy;
    private final long homeWorkMaxInterval;
    private final List<String> shoppingMallNetworks;
    private final List<String> groceryStoreNetworks;
    private final float speedThreshold;

    /**
     * Enabled, with the default intervals, accuracy and speed threshold and no networks.
     */
    public ModeSettings()
    {
        this( true, DEFAULT_STATE_INTERVAL, DEFAULT_HOME_WORK_ACCURACY, DEFAULT_HOME_WORK_MAX_INTERVAL,
                Collections.<String>emptyList(), Collections.<String>emptyList(), DEFAULT_SPEED_THRESHOLD );
    }

    public ModeSettings( boolean enabled, long stateInterval, int homeWorkAccuracy, long homeWorkMaxInterval,
            List<String> shoppingMallNetworks, List<String> groceryStoreNetworks, float speedThreshold )
    {
        this.enabled = enabled;
        this.stateInterval = stateInterval;
        this.homeWorkAccuracy = homeWorkAccuracy;
        this.homeWorkMaxInterval = homeWorkMaxInterval;
        this.shoppingMallNetworks = shoppingMallNetworks;
        this.groceryStoreNetworks = groceryStoreNetworks;
        this.speedThreshold = speedThreshold;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * The fixed prediction interval while the app is outside the active standby bucket, in ms.
     */
    public long getStateInterval()
    {
        return stateInterval;
    }

    public int getHomeWorkAccuracy()
    {
        return homeWorkAccuracy;
    }

    public long getHomeWorkMaxInterval()
    {
        return homeWorkMaxInterval;
    }

    public List<String> getShoppingMallNetworks()
    {
        return shoppingMallNetworks;
    }

    public List<String> getGroceryStoreNetworks()
    {
        return groceryStoreNetworks;
    }

    /**
     * In metres per second.
     */
    public float getSpeedThreshold()
    {
        return speedThreshold;
    }
}
