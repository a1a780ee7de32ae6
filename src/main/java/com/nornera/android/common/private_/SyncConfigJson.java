/*
 * Serialises RemoteConfigState to a flat JSON object and reads it back, using fixed keys that
 * differ from the field names. toJson and fromJson use the same key for each field, so a round
 * trip preserves the values. The per-task options are nested under events, with each
 * TaskOptionsState handling its own JSON. Both methods wrap JSONException in
 * SerializationException.
 */
package com.nornera.android.common.private_;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.nornera.android.core.private_.SerializationException;
import org.json.JSONException;
import org.json.JSONObject;

public final class SyncConfigJson
{
    public static JSONObject toJson(RemoteConfigState config) throws SerializationException
    {
        JSONObject json = null;
        try
        {
            json = new JSONObject();
            // Field-to-key pairs, which fromJson mirrors: configVersion → max_transf_3g,
            // lastUpdateTime → tt_interval, expiryTime → min_space_req, maxRetries → max_mem_size,
            // minIntervalMs → max_file_size, batchSize → max_db_rows, retryDelay →
            // max_request_size, cacheEnabled → v2_enabled. A null boxed value removes its key
            // instead of writing null.
            json.put( "max_transf_3g", config.configVersion );
            json.put( "tt_interval", config.lastUpdateTime );
            json.put( "min_space_req", config.expiryTime );
            json.put( "max_mem_size", config.maxRetries );
            json.put( "max_file_size", config.minIntervalMs );
            json.put( "max_db_rows", config.batchSize );
            json.put( "max_request_size", config.retryDelay );
            json.put( "v2_enabled", config.cacheEnabled );
            // events is written only when the map exists. Entries with null values are skipped, so
            // they do not come back after a round trip.
            if( config.taskOptionsByName != null )
            {
                JSONObject events = new JSONObject(  );
                for ( Map.Entry<String,TaskOptionsState> entry : config.taskOptionsByName.entrySet() )
                {
                    if ( entry.getValue() != null )
                    {
                        events.put( entry.getKey(), entry.getValue().parseToJSON() );
                    }
                }
                json.put( "events", events );
            }
            // eventsEnabled is stored under enabled, and privacyEnabled under gzip_enabled.
            json.put( "enabled", config.eventsEnabled );
            json.put( "gzip_enabled", config.privacyEnabled );

        } catch( JSONException ex )
        {
            throw new SerializationException( "Failed to parse json: " + ex.getMessage(), ex );
        }

        return json;
    }

    public static void fromJson(RemoteConfigState config, JSONObject json) throws SerializationException
    {
        try
        {
            // Each field is assigned only when its key is present and non-null. Otherwise the
            // value already in config survives, so fromJson can overlay partial JSON onto existing
            // state.
            if( !json.isNull( "max_transf_3g" ) )
            {
                config.configVersion = json.getInt( "max_transf_3g" );
            }
            if( !json.isNull( "tt_interval" ) )
            {
                config.lastUpdateTime = json.getLong( "tt_interval" );
            }
            if( !json.isNull( "min_space_req" ) )
            {
                config.expiryTime = json.getLong( "min_space_req" );
            }
            if( !json.isNull( "max_mem_size" ) )
            {
                config.maxRetries = json.getInt( "max_mem_size" );
            }
            if( !json.isNull( "max_file_size" ) )
            {
                config.minIntervalMs = json.getLong( "max_file_size" );
            }
            if( !json.isNull( "max_db_rows" ) )
            {
                config.batchSize = json.getInt( "max_db_rows" );
            }
            if( !json.isNull( "max_request_size" ) )
            {
                config.retryDelay = json.getLong( "max_request_size" );
            }
            if( !json.isNull( "v2_enabled" ) )
            {
                config.cacheEnabled = json.getBoolean( "v2_enabled" );
            }
            if( !json.isNull( "events" ) )
            {
                // A present events key always replaces the old map with a new one. If the value is
                // not an object, optJSONObject returns null and the map is left empty.
                config.taskOptionsByName = new HashMap<String, TaskOptionsState>(  );
                JSONObject eventsJson = json.optJSONObject( "events" );
                if( eventsJson != null )
                {
                    Iterator<String> keysIterator = eventsJson.keys();
                    while ( keysIterator.hasNext() )
                    {
                        String key = keysIterator.next();
                        TaskOptionsState taskOptionsState = new TaskOptionsState(  );
                        // getJSONObject throws JSONException, reported as SerializationException,
                        // when an entry is not an object. An error from
                        // TaskOptionsState.parseFromJSON propagates unchanged. Entries processed
                        // before the failure have already been added to the new map.
                        taskOptionsState.parseFromJSON( eventsJson.getJSONObject( key ) );
                        config.taskOptionsByName.put(key, taskOptionsState);
                    }
                }
            }
            if( !json.isNull( "enabled" ) )
            {
                config.eventsEnabled = json.getBoolean( "enabled" );
            }
            if( !json.isNull( "gzip_enabled" ) )
            {
                config.privacyEnabled = json.getBoolean( "gzip_enabled" );
            }
        } catch ( JSONException ex )
        {
            // Fields assigned before the failing key keep their new values; the exception does not
            // roll them back.
            throw new SerializationException( "Failed to parse json: " + ex.getMessage(), ex );
        }
    }
}
