/*
 * Pairs a JobSpec with two trigger times, the elapsed real time and triggerTime, and orders jobs
 * by the elapsed time. compare and compareTo both end up in compareByTrigger. equals and hashCode
 * cover the spec and both times. Ordering uses only the elapsed time, so two jobs with equal
 * elapsed times compare as 0 even when equals tells them apart.
 */
package com.nornera.android.core.private_;

public class ScheduledJob implements JobComparable {

    private JobSpec jobSpec;
    private long triggerElapsedRealTime;
    private long triggerTime;

    @Override
    public int compare(Object first, Object second) {
        // Both arguments are cast to JobComparable and then ordered by the first one's compareTo.
        return compareJobs((JobComparable) first, (JobComparable) second);
    }

    @Override
    public int compareTo(Object another) {
        return compareByTrigger((JobComparable) another);
    }

    public ScheduledJob(final JobSpec jobSpec) {
        // Both trigger times are 0 for a job built from a spec alone.
        this(jobSpec, 0, 0);
    }

    public ScheduledJob(final JobSpec jobSpec, final long triggerElapsedRealTime, final long
            triggerTime) {
        this.jobSpec = jobSpec;
        this.triggerElapsedRealTime = triggerElapsedRealTime;
        this.triggerTime = triggerTime;
    }

    public JobSpec getJobSpec() {
        return jobSpec;
    }

    @Override
    public long getTriggerTime() {
        return this.triggerTime;
    }

    @Override
    public long getTriggerElapsedRealTime() {
        return this.triggerElapsedRealTime;
    }

    @Override
    public String getKey() {
        // The key is the spec's job id in decimal, so id 42 gives the key "42".
        return Integer.toString(jobSpec.getJobId());
    }

    public int compareJobs(JobComparable job1, JobComparable job2) {
        return job1.compareTo(job2);
    }

    public int compareByTrigger(JobComparable another) {
        // Returns the sign of the difference rather than the difference itself, which could
        // overflow an int. For example, 5000 minus 2000 gives 3000, so 1 is returned.
        long diff = this.getTriggerElapsedRealTime() - another.getTriggerElapsedRealTime();
        return diff < 0 ? -1 : (diff > 0 ? 1 : 0); // only -1, 0 and 1 are returned
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ScheduledJob job = (ScheduledJob)o;

        if (triggerElapsedRealTime != job.triggerElapsedRealTime) {
            return false;
        }
        if (triggerTime != job.triggerTime) {
            return false;
        }

        // Two jobs whose specs are both null are equal when their times match.
        return jobSpec != null ? jobSpec.equals(job.jobSpec) : job.jobSpec == null;

    }

    @Override
    public int hashCode() {
        int result = jobSpec != null ? jobSpec.hashCode() : 0;
        // Folds the 64-bit time into 32 bits by XOR-ing its high and low halves. This matches the
        // equals check on the same field.
        result = 31 * result + (int)(triggerElapsedRealTime ^ (triggerElapsedRealTime >>> 32));
        result = 31 * result + (int)(triggerTime ^ (triggerTime >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "Job{" +
                "info=" + jobSpec +
                ", triggerElapsedRealTime=" + triggerElapsedRealTime +
                ", triggerTime=" + triggerTime +
                '}';
    }
}
