/*
 * Holds one consent entry (type, status, Long timestamp, time zone) in package-visible fields and
 * converts it between UserConsentItem, a key-value map and JSON. JSON reading and writing go
 * through ConsentItemModelSerializer, which touches these fields directly, so the field set here
 * and the keys there must change together.
 */
package com.nornera.android.common.private_;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;
import com.nornera.android.core.util.MapUtils;

import org.json.JSONObject;

public class ConsentItemModel
        implements JsonSerializable
{
    String consentType;
    String consentStatus;
    Long consentTs;
    String consentTz;

    public ConsentItemModel() {

    }

    /**
     * Fields are still null when parsing starts, so any key missing from the JSON leaves its field
     * null. A malformed value surfaces as SerializationException.
     */
    public ConsentItemModel(JSONObject jsonObject) throws SerializationException
    {
        this();
        parseFromJSON(jsonObject);
    }

    /**
     * Copies all four values as they are, nulls included, so toUserConsentItem gives back an item
     * equal to the one passed in.
     */
    public ConsentItemModel(UserConsentItem userConsentItem)
    {
        this.consentType = userConsentItem.getType();
        this.consentStatus = userConsentItem.getStatus();
        this.consentTs = userConsentItem.getTimestamp();
        this.consentTz = userConsentItem.getTimeZone();
    }

    public UserConsentItem toUserConsentItem()
    {
        return new UserConsentItem.UserConsentItemBuilder()
                .setType(this.consentType)
                .setStatus(this.consentStatus)
                .setTimestamp(this.consentTs)
                .setTimeZone(this.consentTz)
                .build();
    }

    /**
     * Uses the same snake_case keys as the JSON form. The timestamp is a Long, which is
     * Serializable, so every value fits the map's value type.
     */
    public Map<String, Serializable> toMap()
    {
        Map<String, Serializable> consentMap = new HashMap<>();
        MapUtils.putIfNotNull(consentMap, "consent_type", this.consentType);
        MapUtils.putIfNotNull(consentMap, "consent_status", this.consentStatus);
        MapUtils.putIfNotNull(consentMap, "consent_ts", this.consentTs);
        MapUtils.putIfNotNull(consentMap, "consent_tz", this.consentTz);

        return consentMap;
    }

    @Override
    public void parseFromJSON(JSONObject jsonObject) throws SerializationException
    {
        ConsentItemModelSerializer.fromJson(this, jsonObject);
    }

    @Override
    public JSONObject parseToJSON() throws SerializationException
    {
        return ConsentItemModelSerializer.toJson(this);
    }
}
