/*
 * Stores a ScheduledJob in a JSON-serializable form: its spec as a JobSpecRecord, plus its two
 * trigger times. The ScheduledJob constructor captures those values and toScheduledJob rebuilds an
 * equivalent job from them. JSON handling is delegated to JobRecordSerializer.
 */
package com.nornera.android.core.private_;

import org.json.JSONObject;

public class JobRecord implements JsonSerializable {
    /**
     * Null when the source job had no spec, in which case toScheduledJob passes a null spec back.
     */
    JobSpecRecord jobSpec;
    /**
     * Both trigger times default to 0 when they are neither set from a job nor present in the
     * JSON.
     */
    long triggerElapsedRealTime;
    long triggerTime;

    public JobRecord() {
    }

    public JobRecord(final JSONObject json) throws SerializationException {
        this();
        parseFromJSON(json);
    }

    public JobRecord(final ScheduledJob scheduledJob) {
        JobSpec jobSpec = scheduledJob.getJobSpec();
        if (jobSpec != null) {
            this.jobSpec = new JobSpecRecord(jobSpec);
        }
        this.triggerElapsedRealTime = scheduledJob.getTriggerElapsedRealTime();
        this.triggerTime = scheduledJob.getTriggerTime();
    }

    public ScheduledJob toScheduledJob() {
        // The spec is rebuilt through JobSpecRecord.toJobSpec, so its service class is resolved
        // again by name.
        JobSpec jobSpec = this.jobSpec != null ? this.jobSpec.toJobSpec() : null;
        return new ScheduledJob(jobSpec, triggerElapsedRealTime, triggerTime);
    }

    @Override
    public void parseFromJSON(final JSONObject json) throws SerializationException {
        JobRecordSerializer.fromJson(this, json);
    }

    @Override
    public JSONObject parseToJSON() throws SerializationException {
        return JobRecordSerializer.toJson(this);
    }

}
