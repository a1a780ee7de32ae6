/*
 * Stores a JobSpec as plain fields that JobSpecRecordSerializer can write to JSON and read back.
 * The JobSpec constructor flattens the spec: the service class becomes its name and the extras
 * bundle becomes a map. toJobSpec reverses this through JobSpec.Builder, resolving the class again
 * by name.
 */
package com.nornera.android.core.private_;

import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

import com.nornera.android.core.log.LogFactory;

public class JobSpecRecord implements JsonSerializable {

    private static final String LOG_TAG = LogFactory.getTag(JobSpecRecord.class);

    /**
     * These fields are package-visible so that JobSpecRecordSerializer can read and assign them
     * directly.
     */
    int jobId;
    long interval;
    long maxDelay;
    long latency;
    String jobService;
    String action;
    String description;
    /**
     * Plain map form of the spec's ExtrasBundle, or null when the spec had none.
     */
    Map<String, Object> extras;
    int networkType;
    int backoffPolicy;
    boolean requiresCharging;
    /**
     * Boxed so that null can mean no flex was set, separately from a flex of 0.
     */
    Long periodFlex;
    boolean dedicatedSchedule;
    boolean persisted;

    public JobSpecRecord() {
    }

    public JobSpecRecord(final JSONObject json) throws SerializationException {
        this();
        parseFromJSON(json);
    }

    public JobSpecRecord(final JobSpec jobSpec) {
        this.jobId = jobSpec.getJobId();
        this.interval = jobSpec.getInterval();
        this.maxDelay = jobSpec.getMaxDelay();
        this.latency = jobSpec.getLatency();
        // Only the class name is kept, because a Class object cannot be written to JSON.
        this.jobService = jobSpec.getJobService() != null ? jobSpec.getJobService().getName() : null;
        this.action = jobSpec.getAction();
        this.description = jobSpec.getDescription();
        this.extras = jobSpec.getExtras() != null ? jobSpec.getExtras().toMap() : null;
        this.networkType = jobSpec.getNetworkType();
        this.backoffPolicy = jobSpec.getBackoffPolicy();
        this.requiresCharging = jobSpec.requiresCharging();
        this.periodFlex = jobSpec.getPeriodFlex();
        this.dedicatedSchedule = jobSpec.isDedicatedSchedule();
        this.persisted = jobSpec.isPersisted();
    }

    public JobSpec toJobSpec() {
        ExtrasBundle bundle = this.extras != null ? new ExtrasBundle(this.extras) : null;
        Class serviceClass = null;
        try {
            // Class.forName resolves the saved name again in the running process.
            serviceClass = this.jobService != null ? Class.forName(this.jobService) : null;
        } catch (ClassNotFoundException e) {
            // An unresolvable class name is logged, and the spec is still built with a null
            // service.
            Log.e(LOG_TAG, "Could not find class " + this.jobService, e);
        }
        return new JobSpec.Builder().setJobId(this.jobId).setInterval(this.interval).setMaxDelay(this.maxDelay).setLatency(this
                .latency).setJobService(serviceClass).setAction(this.action).setDescription(this.description).setExtras(bundle).setNetworkType
                (this.networkType).setBackoffPolicy(this.backoffPolicy).setRequiresCharging(this.requiresCharging).setPeriodFlex
                (this.periodFlex)
                .setDedicatedSchedule(this.dedicatedSchedule).setPersisted(this.persisted).build();
    }

    @Override
    public void parseFromJSON(final JSONObject json) throws SerializationException {
        JobSpecRecordSerializer.fromJson(this, json);
    }

    @Override
    public JSONObject parseToJSON() throws SerializationException {
        return JobSpecRecordSerializer.toJson(this);
    }

}
