/*
 * Holds the location settings in volatile fields, so other threads see each replacement. update
 * parses every part into local variables first and assigns the fields only after all parsing
 * succeeds. A failure partway through therefore leaves the previous values in place. The
 * LocationConfig constructor sets only the storage cipher; the other parts stay null and
 * geolocation stays at its default.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.RemoteConfig;
import com.nornera.android.core.log.DevLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The location layer's settings, read from the "location" section of the remote config: the
 * visits storage's cipher ("storage"), the detection and prediction modes ("detection",
 * "prediction", in their stored form), the mode settings ("modes"), the context assembly
 * settings ("geolocation") and the user profile report's ("user_apps"). update replaces them all when a new remote config arrives, so holders
 * of this object read the current values.
 */
public class StorageConfig
{
    static final String LOCATION_CONFIG = "location";

    private volatile LocationConfig locationConfig;

    /**
     * Initialised here so that the LocationConfig constructor, which does not call update, still
     * has geolocation settings with the default 30-second maximum age.
     */
    private volatile GeolocationConfig geolocationConfig = new GeolocationConfig( new RecencyThreshold() );

    private volatile DetectionMode detectionConfig;

    private volatile PredictionMode predictionConfig;

    private volatile ModeSettings modeSettings;

    private volatile UserAppsConfig userAppsConfig;

    public StorageConfig(LocationConfig locationConfig)
    {
        this.locationConfig = locationConfig;
    }

    public StorageConfig( RemoteConfig remoteConfig )
    {
        // If the section cannot be read here, every field keeps its initial value: null for all
        // parts except the default geolocation settings.
        update( remoteConfig );
    }

    /**
     * A missing section leaves every part unset (null, the geolocation settings at their
     * defaults); an unreadable one leaves the current values.
     */
    public void update( RemoteConfig remoteConfig )
    {
        // A null remote config and a missing section both become an empty object. The parse below
        // then runs normally and resets every part.
        JSONObject json = remoteConfig != null ? remoteConfig.getConfig( LOCATION_CONFIG ) : null;
        if ( json == null )
        {
            json = new JSONObject();
        }
        try
        {
            JSONObject storage = json.optJSONObject( "storage" );
            JSONObject detection = json.optJSONObject( "detection" );
            JSONObject prediction = json.optJSONObject( "prediction" );
            JSONObject modes = json.optJSONObject( "modes" );
            JSONObject geolocation = json.optJSONObject( "geolocation" );
            JSONObject userApps = json.optJSONObject( "user_apps" );

            // optString with a null fallback leaves absent cipher fields null instead of turning
            // them into empty strings.
            LocationConfig newLocationConfig = storage == null ? null : new LocationConfig( storage.optString( "key", null ),
                    storage.optString( "iv", null ), storage.optString( "salt", null ), storage.optString( "algorithm", null ) );
            DetectionMode newDetection = detection == null ? null : new DetectionModeSerializer( detection ).deserialize();
            PredictionMode newPrediction = prediction == null ? null : new PredictionModeSerializer( prediction ).deserialize();
            ModeSettings newSettings = modes == null ? null : parseModeSettings( modes );
            // max_age is read with getLong, so a value that is not a number throws and the whole
            // update is dropped. For example, {"max_age": 60000} gives a 60000 ms (one-minute)
            // threshold.
            RecencyThreshold threshold = geolocation == null || !geolocation.has( "max_age" )
                    ? new RecencyThreshold() : new RecencyThreshold( geolocation.getLong( "max_age" ) );
            // Defaults when keys are absent: enabled true, interval
            // UserAppsConfig.DEFAULT_INTERVAL, collection_disabled false and sharing_allowed
            // false.
            UserAppsConfig newUserApps = userApps == null ? null : new UserAppsConfig( userApps.optBoolean( "enabled", true ),
                    userApps.optLong( "interval", UserAppsConfig.DEFAULT_INTERVAL ), userApps.optBoolean( "collection_disabled", false ),
                    userApps.optBoolean( "sharing_allowed", false ) );

            // Reached only after every part has parsed, so an exception above leaves all six
            // fields at their previous values.
            locationConfig = newLocationConfig;
            detectionConfig = newDetection;
            predictionConfig = newPrediction;
            modeSettings = newSettings;
            geolocationConfig = new GeolocationConfig( threshold );
            userAppsConfig = newUserApps;
        }
        catch ( Exception e )
        {
            // Logs the problem and keeps the current values; the caller is not told that the
            // update failed.
            DevLogger.w( "Invalid location config: " + e.getMessage() );
        }
    }

    /**
     * Each absent key falls back to its ModeSettings default, and enabled defaults to true. A
     * network list that is missing becomes an empty list.
     */
    private static ModeSettings parseModeSettings( JSONObject json ) throws JSONException
    {
        return new ModeSettings(
                json.optBoolean( "enabled", true ),
                json.optLong( "state_interval", ModeSettings.DEFAULT_STATE_INTERVAL ),
                json.optInt( "home_work_accuracy", ModeSettings.DEFAULT_HOME_WORK_ACCURACY ),
                json.optLong( "home_work_max_interval", ModeSettings.DEFAULT_HOME_WORK_MAX_INTERVAL ),
                strings( json.optJSONArray( "shopping_mall_networks" ) ),
                strings( json.optJSONArray( "grocery_store_networks" ) ),
                (float) json.optDouble( "speed_threshold", ModeSettings.DEFAULT_SPEED_THRESHOLD ) );
    }

    private static List<String> strings( JSONArray array ) throws JSONException
    {
        List<String> out = new ArrayList<String>();
        // A null array yields an empty list, never null. Entries keep their order.
        for ( int i = 0; array != null && i < array.length(); i++ )
        {
            out.add( array.getString( i ) );
        }
        return out;
    }

    public LocationConfig getLocationConfig()
    {
        return locationConfig;
    }

    public GeolocationConfig getGeolocationConfig()
    {
        return geolocationConfig;
    }

    public DetectionMode getDetectionConfig()
    {
        return detectionConfig;
    }

    public PredictionMode getPredictionConfig()
    {
        return predictionConfig;
    }

    public ModeSettings getModeSettings()
    {
        return modeSettings;
    }

    public UserAppsConfig getUserAppsConfig()
    {
        return userAppsConfig;
    }
}
