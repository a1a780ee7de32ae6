/*
 * Maps OptOutConfig to JSON under opt_out and disabled_country_isos, and back. Any JSONException
 * is rethrown as SerializationException.
 */
package com.nornera.android.common.private_;

import java.util.HashSet;

import com.nornera.android.core.private_.SerializationException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OptOutConfigJson
{
    public static JSONObject toJson( OptOutConfig optOutConfig ) throws SerializationException
    {
        JSONObject json = null;
        try
        {
            json = new JSONObject();
            // A null optOut is passed to put, which leaves no opt_out key in the result.
            json.put( "opt_out", optOutConfig.optOut );
            // The array is written only when the set exists. An empty set yields an empty array,
            // and null members are dropped. Example: {"DE", null} is written as ["DE"].
            if( optOutConfig.disabledCountryIsos != null )
            {
                JSONArray ja = new JSONArray();
                for( String country : optOutConfig.disabledCountryIsos )
                {
                    if( country != null )
                    {
                        ja.put( country );
                    }
                }
                json.put( "disabled_country_isos", ja );
            }
        }
        catch ( JSONException ex )
        {
            throw new SerializationException( "Failed to parse json: " + ex.getMessage(), ex );
        }
        return json;
    }

    public static void fromJson( OptOutConfig optOutConfig, JSONObject json ) throws SerializationException
    {
        try
        {
            // isNull is true for a missing key and for JSON null, so absent values leave the
            // existing field untouched instead of clearing it.
            if( !json.isNull( "opt_out" ) )
            {
                optOutConfig.optOut = json.getBoolean( "opt_out" );
            }
            if( !json.isNull( "disabled_country_isos" ) )
            {
                // A fresh set replaces any previous one. If the value is not an array,
                // optJSONArray returns null and the field ends as an empty set. A failure part-way
                // leaves the fields already assigned changed.
                optOutConfig.disabledCountryIsos = new HashSet<String>();
                JSONArray ja = json.optJSONArray( "disabled_country_isos" );
                if( ja != null )
                {
                    for( int i = 0; i < ja.length(); i++ )
                    {
                        optOutConfig.disabledCountryIsos.add( ja.getString( i ) );
                    }
                }
            }
        }
        catch ( JSONException ex )
        {
            throw new SerializationException( "Failed to parse json: " + ex.getMessage(), ex );
        }
    }
}
