/*
 * Persists a single optional session update interval and converts it to and from
 * UserSessionConfig. JSON handling lives in SessionUpdateConfigJson, which writes the
 * package-private field directly.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;
import org.json.JSONObject;

public class SessionUpdateConfig implements JsonSerializable{
    /**
     * Null means no interval stored; toConfig then passes null to UserSessionConfig.
     */
    Long sessionUpdateInterval;

    public SessionUpdateConfig(){}

    public SessionUpdateConfig( UserSessionConfig config )
    {
        this.sessionUpdateInterval = config.getUpdateInterval();
    }

    /**
     * Calls SessionUpdateConfigJson directly; it behaves the same as calling parseFromJSON.
     */
    public SessionUpdateConfig( JSONObject json ) throws SerializationException
    {
        SessionUpdateConfigJson.fromJson( this, json );
    }

    public UserSessionConfig toConfig()
    {
        return new UserSessionConfig( sessionUpdateInterval );
    }

    public void clear()
    {
        this.sessionUpdateInterval = null;
    }

    @Override
    public void parseFromJSON( JSONObject json ) throws SerializationException
    {
        SessionUpdateConfigJson.fromJson( this, json );
    }

    @Override
    public JSONObject parseToJSON() throws SerializationException
    {
        return SessionUpdateConfigJson.toJson( this );
    }

}
