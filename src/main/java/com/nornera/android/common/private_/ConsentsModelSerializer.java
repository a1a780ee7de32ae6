/*
 * Writes and reads the consents array of a ConsentsModel and hands each element to
 * ConsentItemModel. Each JSONException is rethrown as SerializationException.
 */
package com.nornera.android.common.private_;

import java.util.HashSet;

import com.nornera.android.core.private_.SerializationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConsentsModelSerializer
{
    public static JSONObject toJson(ConsentsModel instance) throws SerializationException
    {
        try
        {
            JSONObject json = new JSONObject();
            // A null set writes no consents key, while an empty set writes an empty array, so the
            // two stay distinct after a round trip.
            if (instance.consents != null)
            {
                JSONArray consentsArray = new JSONArray();
                for (ConsentItemModel value : instance.consents)
                {
                    if (value != null)
                        consentsArray.put(value.parseToJSON());
                }
                json.put("consents", consentsArray);
            }
            return json;
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(ConsentsModel instance, JSONObject json) throws SerializationException
    {
        try
        {
            // A present consents value always replaces the set, even when it is not an array:
            // optJSONArray then returns null and the model ends with an empty set.
            if (!json.isNull("consents"))
            {
                instance.consents = new HashSet<>();
                JSONArray consentsArray = json.optJSONArray("consents");
                if (consentsArray != null)
                {
                    for (int i =0; i < consentsArray.length(); i++)
                    {
                        ConsentItemModel item = new ConsentItemModel();
                        // A non-object element makes getJSONObject throw. A SerializationException
                        // from the item parse is not caught here and reaches the caller unwrapped.
                        item.parseFromJSON(consentsArray.getJSONObject(i));
                        instance.consents.add(item);
                    }
                }
            }
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
