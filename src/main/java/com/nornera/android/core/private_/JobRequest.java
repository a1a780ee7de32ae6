/*
 * Immutable job description copied field by field from its Builder; fields never set keep Java
 * defaults (0, false or null). Several answers are derived rather than stored, and the deadline,
 * charging and extras getters return fixed values whatever the builder held.
 */
package com.nornera.android.core.private_;

/**
 * A job to schedule through {@link JobScheduler}: run by its job service through Android's
 * JobScheduler, or broadcast to its receiver through an alarm. An interval makes it periodic, and
 * the scheduler type "job" gives it its own JobScheduler job.
 */
public class JobRequest {

    private final int jobId;
    private final String action;
    private final String description;
    private final long interval;
    /**
     * Boxed so it can be null when no flex was set; unboxing it then throws, so callers check
     * first.
     */
    private final Long periodFlex;
    /**
     * Filled by Builder.setInitialDelay.
     */
    private final long latency;
    private final boolean periodic;
    private final int type;
    private final String schedulerType;
    private final boolean requiresNetwork;
    private final boolean persisted;
    private final Class jobService;
    private final Class receiver;

    private JobRequest(Builder builder) {
        jobId = builder.jobId;
        action = builder.action;
        description = builder.description;
        interval = builder.interval;
        periodFlex = builder.periodFlex;
        latency = builder.latency;
        periodic = builder.periodic;
        type = builder.type;
        schedulerType = builder.schedulerType;
        requiresNetwork = builder.requiresNetwork;
        persisted = builder.persisted;
        jobService = builder.jobService;
        receiver = builder.receiver;
    }

    public int getJobId() {
        return jobId;
    }

    public String getAction() {
        return action;
    }

    public String getDescription() {
        return description;
    }

    public long getInterval() {
        return interval;
    }

    public Long getPeriodFlex() {
        return periodFlex;
    }

    public long getLatency() {
        return latency;
    }

    /**
     * Requests carry no deadline, no charging constraint and no extras.
     */
    public long getMaxDelay() {
        // Constant 0, whatever the builder held.
        return 0;
    }

    public boolean isPeriodic() {
        // Either source makes it periodic: setPeriodic(false) with an interval of 60000 still
        // gives true; only an unset flag with an interval of 0 or less gives false.
        return periodic || interval > 0;
    }

    /**
     * The request type is its backoff policy code (1 exponential, otherwise linear).
     */
    public int getBackoffPolicy() {
        // An unset type is 0, which falls on the linear side.
        return type;
    }

    /**
     * 1 (any network) when a network is required, otherwise 0 (none).
     */
    public int getNetworkType() {
        return requiresNetwork ? 1 : 0;
    }

    public boolean requiresCharging() {
        // Constant false; the builder has no setting for it.
        return false;
    }

    public ExtrasBundle getExtras() {
        // The builder has no setter for extras, so this is always null.
        return null;
    }

    public Class getJobService() {
        return jobService;
    }

    public Class getReceiver() {
        return receiver;
    }

    public boolean isDedicatedSchedule() {
        // Comparing from the constant makes an unset, null scheduler type give false instead of
        // throwing; the match is case-sensitive, so "Job" is not dedicated.
        return "job".equals(schedulerType);
    }

    public boolean isPersisted() {
        return persisted;
    }

    /**
     * Setters store values unchecked and return the builder for chaining; build may be called
     * again, each time making a new request from the current values.
     */
    public static class Builder {
        private int jobId;
        private String action;
        private String description;
        private long interval;
        private Long periodFlex;
        private long latency;
        private boolean periodic;
        private int type;
        private String schedulerType;
        private boolean requiresNetwork;
        private boolean persisted;
        private Class jobService;
        private Class receiver;

        public Builder setJobId(int jobId) {
            this.jobId = jobId;
            return this;
        }

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        /**
         * Passing null leaves the request with no flex.
         */
        public Builder setFlex(Long periodFlex) {
            this.periodFlex = periodFlex;
            return this;
        }

        public Builder setInitialDelay(long latency) {
            this.latency = latency;
            return this;
        }

        public Builder setPeriodic(boolean periodic) {
            this.periodic = periodic;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setSchedulerType(String schedulerType) {
            this.schedulerType = schedulerType;
            return this;
        }

        public Builder setRequiresNetwork(boolean requiresNetwork) {
            this.requiresNetwork = requiresNetwork;
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            this.persisted = persisted;
            return this;
        }

        public Builder setJobService(Class jobService) {
            this.jobService = jobService;
            return this;
        }

        public Builder setReceiver(Class receiver) {
            this.receiver = receiver;
            return this;
        }

        public JobRequest build() {
            return new JobRequest(this);
        }
    }
}
