/*
 * Holds scheduled jobs by key in a JSON-serializable form and converts between that form and a
 * plain map of ScheduledJob objects. The map constructor wraps each job in a JobRecord, and toMap
 * rebuilds each one through toScheduledJob. JSON handling is delegated to JobCollectionSerializer,
 * which works on the package-visible jobs field.
 */
package com.nornera.android.core.private_;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JobCollection implements JsonSerializable {
    /**
     * Stays null after the no-argument constructor. While it is null, no "jobs" key is written and
     * toMap returns an empty map.
     */
    HashMap<String, JobRecord> jobs;

    public JobCollection() {
    }

    /**
     * Parses the JSON into the fresh instance, so jobs is set only if the JSON has a non-null
     * "jobs" key.
     */
    public JobCollection(final JSONObject json) throws SerializationException {
        this();
        parseFromJSON(json);
    }

    public JobCollection(final Map<String, ScheduledJob> jobs) {
        this.jobs = new HashMap<String, JobRecord>();
        for (Map.Entry<String, ScheduledJob> entry : jobs.entrySet()) {
            this.jobs.put(entry.getKey(), new JobRecord(entry.getValue()));
        }
    }

    /**
     * Returns a newly built map on each call; the keys are carried over unchanged from the stored
     * records.
     */
    public Map<String, ScheduledJob> toMap() {
        Map<String, ScheduledJob> map = new HashMap<String, ScheduledJob>();
        if (jobs != null) {
            for (Map.Entry<String, JobRecord> entry : jobs.entrySet()) {
                map.put(entry.getKey(), entry.getValue().toScheduledJob());
            }
        }
        return map;
    }

    @Override
    public void parseFromJSON(final JSONObject json) throws SerializationException {
        JobCollectionSerializer.fromJson(this, json);
    }

    @Override
    public JSONObject parseToJSON() throws SerializationException {
        return JobCollectionSerializer.toJson(this);
    }

}
