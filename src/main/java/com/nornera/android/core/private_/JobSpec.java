package com.nornera.android.core.private_;

import java.util.Objects;

/**
 * What a scheduled job runs and under which constraints. A positive interval makes it periodic.
 */
public class JobSpec {

    private final int jobId;
    private final long interval;
    private final long maxDelay;
    private final long latency;
    private final Class jobService;
    private final String action;
    private final String description;
    private final ExtrasBundle extras;
    private final int networkType;
    private final int backoffPolicy;
    private final boolean requiresCharging;
    private final Long periodFlex;
    private final boolean dedicatedSchedule;
    private final boolean persisted;

    private JobSpec(Builder builder) {
        jobId = builder.jobId;
        interval = builder.interval;
        maxDelay = builder.maxDelay;
        latency = builder.latency;
        jobService = builder.jobService;
        action = builder.action;
        description = builder.description;
        extras = builder.extras;
        networkType = builder.networkType;
        backoffPolicy = builder.backoffPolicy;
        requiresCharging = builder.requiresCharging;
        periodFlex = builder.periodFlex;
        dedicatedSchedule = builder.dedicatedSchedule;
        persisted = builder.persisted;
    }

    public int getJobId() {
        return jobId;
    }

    public long getInterval() {
        return interval;
    }

    public long getMaxDelay() {
        return maxDelay;
    }

    public long getLatency() {
        return latency;
    }

    public Class getJobService() {
        return jobService;
    }

    public String getAction() {
        return action;
    }

    public String getDescription() {
        return description;
    }

    public ExtrasBundle getExtras() {
        return extras;
    }

    public int getNetworkType() {
        return networkType;
    }

    public int getBackoffPolicy() {
        return backoffPolicy;
    }

    public boolean requiresCharging() {
        return requiresCharging;
    }

    public Long getPeriodFlex() {
        return periodFlex;
    }

    public boolean isDedicatedSchedule() {
        return dedicatedSchedule;
    }

    public boolean isPersisted() {
        return persisted;
    }

    public boolean isPeriodic() {
        return interval > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        JobSpec spec = (JobSpec) o;
        return jobId == spec.jobId && interval == spec.interval && maxDelay == spec.maxDelay
                && latency == spec.latency && networkType == spec.networkType
                && backoffPolicy == spec.backoffPolicy && requiresCharging == spec.requiresCharging
                && dedicatedSchedule == spec.dedicatedSchedule && persisted == spec.persisted
                && Objects.equals(jobService, spec.jobService) && Objects.equals(action, spec.action)
                && Objects.equals(description, spec.description)
                && Objects.equals(periodFlex, spec.periodFlex)
                && Objects.equals(extras != null ? extras.toMap() : null,
                spec.extras != null ? spec.extras.toMap() : null);
    }

    @Override
    public int hashCode() {
        return Objects.hash(jobId, interval, maxDelay, latency, jobService, action, description,
                networkType, backoffPolicy, requiresCharging, periodFlex, dedicatedSchedule, persisted);
    }

    public static class Builder {
        private int jobId;
        private long interval;
        private long maxDelay;
        private long latency;
        private Class jobService;
        private String action;
        private String description;
        private ExtrasBundle extras;
        private int networkType;
        private int backoffPolicy;
        private boolean requiresCharging;
        private Long periodFlex;
        private boolean dedicatedSchedule;
        private boolean persisted;

        public Builder setJobId(int jobId) {
            this.jobId = jobId;
            return this;
        }

        public Builder setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        public Builder setMaxDelay(long maxDelay) {
            this.maxDelay = maxDelay;
            return this;
        }

        public Builder setLatency(long latency) {
            this.latency = latency;
            return this;
        }

        public Builder setJobService(Class jobService) {
            this.jobService = jobService;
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

        public Builder setExtras(ExtrasBundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setNetworkType(int networkType) {
            this.networkType = networkType;
            return this;
        }

        public Builder setBackoffPolicy(int backoffPolicy) {
            this.backoffPolicy = backoffPolicy;
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            this.requiresCharging = requiresCharging;
            return this;
        }

        public Builder setPeriodFlex(Long periodFlex) {
            this.periodFlex = periodFlex;
            return this;
        }

        public Builder setDedicatedSchedule(boolean dedicatedSchedule) {
            this.dedicatedSchedule = dedicatedSchedule;
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            this.persisted = persisted;
            return this;
        }

        public JobSpec build() {
            return new JobSpec(this);
        }
    }
}
