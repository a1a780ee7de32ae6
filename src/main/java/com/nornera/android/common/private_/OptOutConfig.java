/*
 * Persists the privacy opt-out flag and the set of disabled country ISO codes, and converts them
 * to and from PrivacyConfig. Serialisation is delegated to OptOutConfigJson, which reads and
 * writes the package-private fields directly. Both fields may be null, meaning "no value".
 */
package com.nornera.android.common.private_;

import java.util.Set;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;
import org.json.JSONObject;

public class OptOutConfig implements JsonSerializable
{
    /**
     * Package-private so OptOutConfigJson can assign them. Null means no value stored.
     */
    Boolean optOut;
    Set<String> disabledCountryIsos;

    public OptOutConfig()
    {
    }

    /**
     * Copies the references from the PrivacyConfig, so the set is shared with it rather than
     * duplicated.
     */
    public OptOutConfig( PrivacyConfig privacyConfig )
    {
        this.optOut = privacyConfig.getOptOut();
        this.disabledCountryIsos = privacyConfig.getDisabledCountryIsos();
    }

    public OptOutConfig( JSONObject json ) throws SerializationException
    {
        parseFromJSON( json );
    }


    public void setOptOut( Boolean optOut )
    {
        this.optOut = optOut;
    }

    public PrivacyConfig toConfig()
    {
        return new PrivacyConfig( optOut, disabledCountryIsos );
    }

    /**
     * After clear, toJson writes no opt_out key (a null put removes it), and toConfig passes nulls
     * to PrivacyConfig.
     */
    public void clear()
    {
        this.optOut = null;
        this.disabledCountryIsos = null;
    }

    @Override
    public void parseFromJSON( JSONObject json ) throws SerializationException
    {
        OptOutConfigJson.fromJson( this, json );
    }

    @Override
    public JSONObject parseToJSON() throws SerializationException
    {
        return OptOutConfigJson.toJson( this );
    }

}
