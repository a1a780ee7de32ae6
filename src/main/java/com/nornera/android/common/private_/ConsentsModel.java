/*
 * Holds a set of ConsentItemModel values and converts it to and from UserConsent and, through
 * ConsentsModelSerializer, to and from JSON with a consents array.
 */
package com.nornera.android.common.private_;

import java.util.HashSet;
import java.util.Set;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

import org.json.JSONObject;

public class ConsentsModel
        implements JsonSerializable
{
    /**
     * ConsentItemModel does not override equals, so this set keeps every element, even two with
     * identical content.
     */
    Set<ConsentItemModel> consents;

    public ConsentsModel() {

    }

    public ConsentsModel(UserConsent userConsent)
    {
        this.consents = new HashSet<>();
        for (UserConsentItem item : userConsent.getConsentItems())
        {
            this.consents.add(new ConsentItemModel(item));
        }
    }

    public ConsentsModel(JSONObject jsonObject) throws SerializationException
    {
        this();
        parseFromJSON(jsonObject);
    }

    /**
     * Needs consents to be set, either by the UserConsent constructor or by JSON that had a
     * consents key. The items are gathered in a HashSet, where UserConsentItem's content equality
     * merges duplicates.
     */
    public UserConsent toUserConsent()
    {
        Set<UserConsentItem> consentItems = new HashSet<>();
        for (ConsentItemModel model : consents)
        {
            consentItems.add(model.toUserConsentItem());
        }
        return new UserConsent(consentItems);
    }

    @Override
    public void parseFromJSON(JSONObject jsonObject) throws SerializationException
    {
        ConsentsModelSerializer.fromJson(this, jsonObject);
    }

    @Override
    public JSONObject parseToJSON() throws SerializationException
    {
        return ConsentsModelSerializer.toJson(this);
    }
}
