/*
 * Holds the ten values that describe the periodic job and its retry job: an action, description
 * and id for each, the period and its flex, the retry limit and the backoff time. There are no
 * setters; values come only through Builder. PeriodicRequestHandler compares a new instance
 * against the stored copy with equals to decide whether to reschedule, so equals and hashCode
 * cover every field.
 */
package com.nornera.android.common.private_;

public class PeriodicRequestSettings
{

    private String periodicTaskAction;

    private String periodicTaskDescription;

    /**
     * The handler schedules, looks up and cancels the periodic job by this id. If it equalled
     * retryTaskId, the handler's retry check would treat the periodic job as an already queued
     * retry.
     */
    private int periodicTaskId;

    private long period;

    /**
     * Upper bound for the random extra added to the period. The handler passes it to
     * Random.nextInt, so it must be positive and fit in an int.
     */
    private long periodFlex;

    private String retryTaskAction;

    private String retryTaskDescription;

    private int retryTaskId;

    /**
     * Compared against the stored retry count; 0 disables retries.
     */
    private int maxRetries;

    /**
     * Delay the fallback task uses after a failed update, and when a retry job cannot be queued.
     */
    private long backoffTime;

    private PeriodicRequestSettings(Builder builder)
    {
        this.periodicTaskAction = builder.periodicTaskAction;
        this.periodicTaskDescription = builder.periodicTaskDescription;
        this.periodicTaskId = builder.periodicTaskId;
        this.period = builder.period;
        this.periodFlex = builder.periodFlex;
        this.retryTaskAction = builder.retryTaskAction;
        this.retryTaskDescription = builder.retryTaskDescription;
        this.retryTaskId = builder.retryTaskId;
        this.maxRetries = builder.maxRetries;
        this.backoffTime = builder.backoffTime;
    }

    public String getPeriodicTaskAction()
    {
        return periodicTaskAction;
    }

    public String getPeriodicTaskDescription()
    {
        return periodicTaskDescription;
    }

    public int getPeriodicTaskId()
    {
        return periodicTaskId;
    }

    public long getPeriod()
    {
        return period;
    }

    public long getPeriodFlex()
    {
        return periodFlex;
    }

    public String getRetryTaskAction()
    {
        return retryTaskAction;
    }

    public String getRetryTaskDescription()
    {
        return retryTaskDescription;
    }

    public int getRetryTaskId()
    {
        return retryTaskId;
    }

    public int getMaxRetries()
    {
        return maxRetries;
    }

    public long getBackoffTime()
    {
        return backoffTime;
    }

    /**
     * Compares primitives first and then the strings null-safely, so two settings with both
     * actions null count as equal. Any single difference, such as a changed period, makes the
     * handler cancel and reschedule.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PeriodicRequestSettings that = (PeriodicRequestSettings) o;

        if (periodicTaskId != that.periodicTaskId) return false;
        if (period != that.period) return false;
        if (periodFlex != that.periodFlex) return false;
        if (retryTaskId != that.retryTaskId) return false;
        if (maxRetries != that.maxRetries) return false;
        if (backoffTime != that.backoffTime) return false;
        if (periodicTaskAction != null ? !periodicTaskAction.equals(that.periodicTaskAction) : that.periodicTaskAction != null)
        {
            return false;
        }
        if (periodicTaskDescription != null ? !periodicTaskDescription.equals(that.periodicTaskDescription) : that.periodicTaskDescription != null)
        {
            return false;
        }
        if (retryTaskAction != null ? !retryTaskAction.equals(that.retryTaskAction) : that.retryTaskAction != null) return false;
        return retryTaskDescription != null ? retryTaskDescription.equals(that.retryTaskDescription) : that.retryTaskDescription == null;
    }

    @Override
    public int hashCode()
    {
        int result = periodicTaskAction != null ? periodicTaskAction.hashCode() : 0;
        result = 31 * result + (periodicTaskDescription != null ? periodicTaskDescription.hashCode() : 0);
        result = 31 * result + periodicTaskId;
        // Folds each long into an int by XORing its high and low halves, as Long.hashCode does. A
        // period of 3600000 fits in the low half, so it contributes 3600000 before the multiply.
        result = 31 * result + (int) (period ^ (period >>> 32));
        result = 31 * result + (int) (periodFlex ^ (periodFlex >>> 32));
        result = 31 * result + (retryTaskAction != null ? retryTaskAction.hashCode() : 0);
        result = 31 * result + (retryTaskDescription != null ? retryTaskDescription.hashCode() : 0);
        result = 31 * result + retryTaskId;
        result = 31 * result + maxRetries;
        result = 31 * result + (int) (backoffTime ^ (backoffTime >>> 32));
        return result;
    }

    @Override
    public String toString()
    {
        return "PeriodicRequestSettings{" +
            "periodicTaskAction='" + periodicTaskAction + '\'' +
            ", periodicTaskDescription='" + periodicTaskDescription + '\'' +
            ", periodicTaskId=" + periodicTaskId +
            ", period=" + period +
            ", periodFlex=" + periodFlex +
            ", retryTaskAction='" + retryTaskAction + '\'' +
            ", retryTaskDescription='" + retryTaskDescription + '\'' +
            ", retryTaskId=" + retryTaskId +
            ", maxRetries=" + maxRetries +
            ", backoffTime=" + backoffTime +
            '}';
    }

    /**
     * Unset fields keep Java defaults, 0 for numbers and null for strings. build performs no
     * checks, so a zero flex reaches the handler unchanged.
     */
    public static class Builder
    {

        private String periodicTaskAction;

        private String periodicTaskDescription;

        private int periodicTaskId;

        private long period;

        private long periodFlex;

        private String retryTaskAction;

        private String retryTaskDescription;

        private int retryTaskId;

        private int maxRetries;

        private long backoffTime;

        public Builder setPeriodicTaskAction(String periodicTaskAction)
        {
            this.periodicTaskAction = periodicTaskAction;
            return this;
        }

        public Builder setPeriodicTaskDescription(String periodicTaskDescription)
        {
            this.periodicTaskDescription = periodicTaskDescription;
            return this;
        }

        public Builder setPeriodicTaskId(int periodicTaskId)
        {
            this.periodicTaskId = periodicTaskId;
            return this;
        }

        public Builder setPeriod(long period)
        {
            this.period = period;
            return this;
        }

        public Builder setPeriodFlex(long periodFlex)
        {
            this.periodFlex = periodFlex;
            return this;
        }

        public Builder setRetryTaskAction(String retryTaskAction)
        {
            this.retryTaskAction = retryTaskAction;
            return this;
        }

        public Builder setRetryTaskDescription(String retryTaskDescription)
        {
            this.retryTaskDescription = retryTaskDescription;
            return this;
        }

        public Builder setRetryTaskId(int retryTaskId)
        {
            this.retryTaskId = retryTaskId;
            return this;
        }

        public Builder setMaxRetries(int maxRetries)
        {
            this.maxRetries = maxRetries;
            return this;
        }

        public Builder setBackoffTime(long backoffTime)
        {
            this.backoffTime = backoffTime;
            return this;
        }

        public PeriodicRequestSettings build()
        {
            return new PeriodicRequestSettings(this);
        }

    }
}
