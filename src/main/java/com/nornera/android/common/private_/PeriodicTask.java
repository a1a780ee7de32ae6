/*
 * Immutable description of one periodic job: id, action, description, period, flex and a
 * persistence flag. Both constructors are private, so instances come only through builder().
 * JobRequestScheduler reads each getter to build its JobRequest.
 */
package com.nornera.android.common.private_;

public class PeriodicTask
{
    private final int taskId;

    private final String action;

    private final String description;

    /**
     * Handed to the job as its interval. PeriodicRequestHandler fills it with the already
     * randomized period, so two tasks built from the same settings usually differ.
     */
    private final long period;

    /**
     * Passed on as the job request's flex, separate from the random offset already added into
     * period.
     */
    private final long flex;

    /**
     * The handler sets this from PermissionQuery.canPersistJobs, and it reaches setPersisted
     * unchanged.
     */
    private final boolean persistent;

    private PeriodicTask(Builder builder)
    {
        this.taskId = builder.taskId;
        this.action = builder.action;
        this.description = builder.description;
        this.period = builder.period;
        this.flex = builder.flex;
        this.persistent = builder.persistent;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    public int getTaskId()
    {
        return taskId;
    }

    public String getAction()
    {
        return action;
    }

    public String getDescription()
    {
        return description;
    }

    public long getPeriod()
    {
        return period;
    }

    public long getFlex()
    {
        return flex;
    }

    public boolean isPersistent()
    {
        return persistent;
    }

    /**
     * Compares all six fields with null-safe strings. Because period carries a random offset,
     * separately built tasks are usually unequal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PeriodicTask that = (PeriodicTask) o;

        if (taskId != that.taskId) return false;
        if (period != that.period) return false;
        if (flex != that.flex) return false;
        if (persistent != that.persistent) return false;
        if (action != null ? !action.equals(that.action) : that.action != null) return false;
        return description != null ? description.equals(that.description) : that.description == null;
    }

    @Override
    public int hashCode()
    {
        int result = taskId;
        result = 31 * result + (action != null ? action.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (int) (period ^ (period >>> 32));
        result = 31 * result + (int) (flex ^ (flex >>> 32));
        result = 31 * result + (persistent ? 1 : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "PeriodicTask{" +
            "taskId=" + taskId +
            ", action='" + action + '\'' +
            ", description='" + description + '\'' +
            ", period=" + period +
            ", flex=" + flex +
            ", persistent=" + persistent +
            '}';
    }

    public static class Builder
    {
        private int taskId;

        private String action;

        private String description;

        private long period;

        private long flex;

        private boolean persistent;

        /**
         * Private, so builder() is the only way to get a Builder; unset fields default to 0, null
         * and false.
         */
        private Builder()
        {

        }

        public Builder setTaskId(int id)
        {
            this.taskId = id;
            return this;
        }

        public Builder setAction(String action)
        {
            this.action = action;
            return this;
        }

        public Builder setDescription(String description)
        {
            this.description = description;
            return this;
        }

        public Builder setPeriod(long period)
        {
            this.period = period;
            return this;
        }

        public Builder setFlex(long flex)
        {
            this.flex = flex;
            return this;
        }

        public Builder setPersistent(boolean persistent)
        {
            this.persistent = persistent;
            return this;
        }

        public PeriodicTask build()
        {
            return new PeriodicTask(this);
        }

    }
}
