/*
 * Immutable description of one one-shot retry job: id, action, description, backoff delay and a
 * persistence flag. It is built only through builder(). PeriodicRequestHandler fills it from the
 * settings and the current retry count, and JobRequestScheduler turns it into a non-periodic
 * JobRequest.
 */
package com.nornera.android.common.private_;

public class RetryTask
{
    private final int taskId;

    private final String action;

    private final String description;

    /**
     * Becomes the job's initial delay. The handler sets it to the retry count times 30 minutes in
     * ms, so the first retry (count 0) has no delay and the third waits 3,600,000 ms.
     */
    private final long backoff;

    private final boolean persistent;

    private RetryTask(Builder builder)
    {
        this.taskId = builder.taskId;
        this.action = builder.action;
        this.description = builder.description;
        this.backoff = builder.backoff;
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

    public long getBackoff()
    {
        return backoff;
    }

    public boolean isPersistent()
    {
        return persistent;
    }

    /**
     * Compares all five fields with null-safe strings. hashCode mixes the same fields and folds
     * the two 32-bit halves of backoff together.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RetryTask retryTask = (RetryTask) o;

        if (taskId != retryTask.taskId) return false;
        if (backoff != retryTask.backoff) return false;
        if (persistent != retryTask.persistent) return false;
        if (action != null ? !action.equals(retryTask.action) : retryTask.action != null) return false;
        return description != null ? description.equals(retryTask.description) : retryTask.description == null;
    }

    @Override
    public int hashCode()
    {
        int result = taskId;
        result = 31 * result + (action != null ? action.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (int) (backoff ^ (backoff >>> 32));
        result = 31 * result + (persistent ? 1 : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "RetryTask{" +
            "taskId=" + taskId +
            ", action='" + action + '\'' +
            ", description='" + description + '\'' +
            ", backoff=" + backoff +
            ", persistent=" + persistent +
            '}';
    }

    public static class Builder
    {
        private int taskId;

        private String action;

        private String description;

        private long backoff;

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

        public Builder setBackoff(long backoff)
        {
            this.backoff = backoff;
            return this;
        }

        public Builder setPersistent(boolean persistent)
        {
            this.persistent = persistent;
            return this;
        }

        public RetryTask build()
        {
            return new RetryTask(this);
        }

    }
}
