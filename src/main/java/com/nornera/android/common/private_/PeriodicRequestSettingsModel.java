/*
 * Mutable, JSON-persisted mirror of PeriodicRequestSettings with the same ten fields, filled
 * directly by PeriodicRequestSettingsJsonParser. Settings go through the model to JSON and come
 * back through toSettings. A field added to the settings therefore has to be added here, in both
 * conversions and in the parser.
 */
package com.nornera.android.common.private_;

import org.json.JSONObject;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

public class PeriodicRequestSettingsModel implements JsonSerializable
{

    String periodicTaskAction;

    String periodicTaskDescription;

    int periodicTaskId;

    long period;

    long periodFlex;

    String retryTaskAction;

    String retryTaskDescription;

    int retryTaskId;

    int maxRetries;

    long backoffTime;

    public PeriodicRequestSettingsModel()
    {

    }

    /**
     * Keys missing from the JSON keep the field defaults, 0 or null.
     */
    public PeriodicRequestSettingsModel(JSONObject json) throws SerializationException
    {
        this();
        parseFromJSON(json);
    }

    public PeriodicRequestSettingsModel(PeriodicRequestSettings settings)
    {
        this.periodicTaskAction = settings.getPeriodicTaskAction();
        this.periodicTaskDescription = settings.getPeriodicTaskDescription();
        this.periodicTaskId = settings.getPeriodicTaskId();
        this.period = settings.getPeriod();
        this.periodFlex = settings.getPeriodFlex();
        this.retryTaskAction = settings.getRetryTaskAction();
        this.retryTaskDescription = settings.getRetryTaskDescription();
        this.retryTaskId = settings.getRetryTaskId();
        this.maxRetries = settings.getMaxRetries();
        this.backoffTime = settings.getBackoffTime();
    }

    /**
     * Builds a fresh settings value. Because equals covers all ten fields, a round trip through
     * JSON gives settings equal to the original only when every field survived.
     */
    public PeriodicRequestSettings toSettings()
    {
        return new PeriodicRequestSettings.Builder()
            .setPeriodicTaskAction(periodicTaskAction)
            .setPeriodicTaskDescription(periodicTaskDescription)
            .setPeriodicTaskId(periodicTaskId)
            .setPeriod(period)
            .setPeriodFlex(periodFlex)
            .setRetryTaskAction(retryTaskAction)
            .setRetryTaskDescription(retryTaskDescription)
            .setRetryTaskId(retryTaskId)
            .setMaxRetries(maxRetries)
            .setBackoffTime(backoffTime)
            .build();
    }

    @Override
    public void parseFromJSON(JSONObject json) throws SerializationException
    {
        PeriodicRequestSettingsJsonParser.populateFromJson(this, json);
    }

    @Override
    public JSONObject parseToJSON() throws SerializationException
    {
        return PeriodicRequestSettingsJsonParser.toJson(this);
    }
}
