/*
 * Converts SessionUpdateConfig's interval to and from JSON under the single key sess_upd_inter.
 * JSONException is wrapped in SerializationException.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.SerializationException;
import org.json.JSONException;
import org.json.JSONObject;

public final class SessionUpdateConfigJson
{
    public static JSONObject toJson( SessionUpdateConfig sessionUpdateConfig ) throws SerializationException
    {
        JSONObject json = null;
        try
        {
            json = new JSONObject();
            // A null interval puts null, which removes the key, so the result is an empty object.
            json.put( "sess_upd_inter",
                    sessionUpdateConfig.sessionUpdateInterval);
        }
        catch ( JSONException ex )
        {
            throw new SerializationException( "Failed to parse json: " + ex.getMessage(), ex );
        }
        return json;
    }

    public static void fromJson( SessionUpdateConfig sessionUpdateConfig, JSONObject json ) throws SerializationException
    {
        try
        {
            // A missing or null key keeps the current value. getLong also accepts numeric strings.
            if( !json.isNull( "sess_upd_inter" ) )
            {
                sessionUpdateConfig.sessionUpdateInterval = json.getLong( "sess_upd_inter" );
            }
        }
        catch ( JSONException ex )
        {
            throw new SerializationException( "Failed to parse json: " + ex.getMessage(), ex );
        }
    }
}
