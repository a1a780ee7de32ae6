/*
 * Flattens a PrivacyEvent into package-visible fields, stores them as JSON through
 * PrivacyConsentModelSerializer or as a Serializable map, and rebuilds a PrivacyEvent from them.
 * When the event has a UserConsent, the constructor also stores summaries that UserConsent
 * computes from its items: the opt-out status, the explicitly given types, and the latest
 * timestamp and time zone. toEvent rebuilds the consent only from the item set, so those summaries
 * feed only the JSON and map outputs.
 */
package com.nornera.android.common.private_;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;
import com.nornera.android.core.util.MapUtils;

import org.json.JSONObject;

public class PrivacyConsentModel
        implements JsonSerializable
{

    /**
     * Every field is boxed or a collection, so null can mean not known; null fields produce no key
     * in the JSON and are guarded before they enter the map.
     */
    String privacyConsentStatus;
    Boolean privacyConsentRequired;
    Boolean localOptOut;
    Boolean remoteOptOut;
    Boolean sdkOptOut;
    Set<String> consentTypes;
    Long consentTs;
    String consentTz;
    Set<ConsentItemModel> consents;

    public PrivacyConsentModel()
    {

    }

    /**
     * Without a UserConsent, localOptOut, consentTypes, consentTs, consentTz and consents all stay
     * null.
     */
    public PrivacyConsentModel(PrivacyEvent privacyEvent)
    {
        this.privacyConsentStatus = privacyEvent.getPrivacyConsentStatus();
        this.privacyConsentRequired = privacyEvent.getPrivacyConsentRequired();
        this.remoteOptOut = privacyEvent.getRemoteOptOut();
        this.sdkOptOut = privacyEvent.getSdkOptOut();
        UserConsent userConsent = privacyEvent.getUserConsent();
        if (userConsent != null)
        {
            this.localOptOut = userConsent.getOptOutStatus();
            // getGivenConsentTypes returns null when every item is undefined or given by terms,
            // which keeps consentTypes null and out of both outputs.
            this.consentTypes = userConsent.getGivenConsentTypes();
            this.consentTs = userConsent.getConsentTimestamp();
            this.consentTz = userConsent.getConsentTimeZone();
            this.consents = new HashSet<>();
            for (UserConsentItem item : userConsent.getConsentItems())
            {
                this.consents.add(new ConsentItemModel(item));
            }
        }
    }

    public PrivacyConsentModel(JSONObject jsonObject) throws SerializationException
    {
        this();
        parseFromJSON(jsonObject);
    }

    public PrivacyEvent toEvent()
    {
        UserConsent userConsent = null;
        Set<UserConsentItem> consentItem = null;
        // A null item set gives the event a null UserConsent, while an empty set gives a
        // UserConsent with no items.
        if (this.consents != null)
        {
            consentItem = new HashSet<>();
            for (ConsentItemModel itemModel : this.consents)
            {
                consentItem.add(itemModel.toUserConsentItem());
            }
        }
        if (consentItem != null)
        {
            userConsent = new UserConsent(consentItem);
        }
        PrivacyEvent event =
                new PrivacyEvent.PrivacyEventBuilder()
                .setPrivacyConsentStatus(this.privacyConsentStatus)
                .setPrivacyConsentRequired(this.privacyConsentRequired)
                .setUserConsent(userConsent)
                .setRemoteOptOut(this.remoteOptOut)
                .setSdkOptOut(this.sdkOptOut)
                .build();

        return event;
    }

    public Map<String, Serializable> toMap()
    {
        Map<String, Serializable> privacyConsentMap = new HashMap<>();
        MapUtils.putIfNotNull(privacyConsentMap, "privacy_consent_status", this.privacyConsentStatus);
        MapUtils.putIfNotNull(privacyConsentMap, "privacy_consent_required", this.privacyConsentRequired);
        MapUtils.putIfNotNull(privacyConsentMap, "local_opt_out", this.localOptOut);
        MapUtils.putIfNotNull(privacyConsentMap, "remote_opt_out", this.remoteOptOut);
        MapUtils.putIfNotNull(privacyConsentMap, "sdk_opt_out", this.sdkOptOut);
        MapUtils.putIfNotNull(privacyConsentMap, "consent_ts", this.consentTs);
        MapUtils.putIfNotNull(privacyConsentMap, "consent_tz", this.consentTz);
        // The map's values must be Serializable and the Set interface is not, so the types are
        // copied into a HashSet.
        if (consentTypes != null)
            privacyConsentMap.put("consent_types", new HashSet<>(this.consentTypes));
        if (consents != null)
        {
            // HashMap compares by content, so two items with the same type, status, timestamp and
            // zone collapse into one map in this set.
            HashSet<Map<String, Serializable>> consentsMapList = new HashSet<>();
            for (ConsentItemModel itemModel : consents)
            {
                consentsMapList.add(itemModel.toMap());
            }
            privacyConsentMap.put("consents", consentsMapList);
        }

        return privacyConsentMap;
    }

    @Override
    public void parseFromJSON(JSONObject jsonObject) throws SerializationException
    {
        PrivacyConsentModelSerializer.fromJson(this, jsonObject);
    }

    @Override
    public JSONObject parseToJSON() throws SerializationException
    {
        return PrivacyConsentModelSerializer.toJson(this);
    }

}
