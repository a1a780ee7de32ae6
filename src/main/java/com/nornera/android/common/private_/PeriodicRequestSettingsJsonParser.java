/*
 * Converts PeriodicRequestSettingsModel to and from a flat JSONObject with ten snake_case keys,
 * reading and writing the model's package-private fields directly. Any JSONException is rethrown
 * as SerializationException with the original as its cause.
 */
package com.nornera.android.common.private_;

import org.json.JSONException;
import org.json.JSONObject;

import com.nornera.android.core.private_.SerializationException;

public final class PeriodicRequestSettingsJsonParser
{

    public static JSONObject toJson(PeriodicRequestSettingsModel model) throws SerializationException
    {
        try
        {
            JSONObject object = new JSONObject();

            // These key names must match the ones read in populateFromJson, or a stored copy would
            // load with missing values.
            object.put("periodic_action", model.periodicTaskAction);
            object.put("periodic_description", model.periodicTaskDescription);
            object.put("periodic_id", model.periodicTaskId);
            object.put("period", model.period);
            object.put("period_flex", model.periodFlex);
            object.put("retry_action", model.retryTaskAction);
            object.put("retry_description", model.retryTaskDescription);
            object.put("retry_id", model.retryTaskId);
            object.put("max_retries", model.maxRetries);
            object.put("backoff_time", model.backoffTime);

            return object;
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void populateFromJson(PeriodicRequestSettingsModel model, JSONObject jsonObject) throws SerializationException
    {
        try
        {
            // isNull is true both for an absent key and for a JSON null. Such keys leave the
            // model's current value, which for a new model is 0 or null.
            if (!jsonObject.isNull("periodic_action"))
            {
                model.periodicTaskAction = jsonObject.getString("periodic_action");
            }
            if (!jsonObject.isNull("periodic_description"))
            {
                model.periodicTaskDescription = jsonObject.getString("periodic_description");
            }
            if (!jsonObject.isNull("periodic_id"))
            {
                // A value that cannot be read as an int throws JSONException, and fields copied
                // before it stay set on the model.
                model.periodicTaskId = jsonObject.getInt("periodic_id");
            }
            if (!jsonObject.isNull("period"))
            {
                model.period = jsonObject.getLong("period");
            }
            if (!jsonObject.isNull("period_flex"))
            {
                model.periodFlex = jsonObject.getLong("period_flex");
            }
            if (!jsonObject.isNull("retry_action"))
            {
                model.retryTaskAction = jsonObject.getString("retry_action");
            }
            if (!jsonObject.isNull("retry_description"))
            {
                model.retryTaskDescription = jsonObject.getString("retry_description");
            }
            if (!jsonObject.isNull("retry_id"))
            {
                model.retryTaskId = jsonObject.getInt("retry_id");
            }
            if (!jsonObject.isNull("max_retries"))
            {
                model.maxRetries = jsonObject.getInt("max_retries");
            }
            if (!jsonObject.isNull("backoff_time"))
            {
                model.backoffTime = jsonObject.getLong("backoff_time");
            }
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
