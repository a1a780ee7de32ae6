/*
 * Carries a throwable together with the thread it was raised on, the module it is attributed to
 * and a fatal flag, so the bus can report listener and task failures as ordinary events. Instances
 * are value objects whose equality and hash cover all four fields.
 */
package com.nornera.android.common.private_;

import com.nornera.android.common.core.SdkModule;

public class UncaughtExceptionEvent implements Event
{
    private Thread thread;
    private Throwable throwable;
    private SdkModule origin;
    private boolean fatal;

    /**
     * Defaults fatal to true; every failure the bus reports uses this form.
     */
    public UncaughtExceptionEvent(Thread thread, Throwable throwable, SdkModule origin)
    {
        this (thread, throwable, origin, true);
    }

    public UncaughtExceptionEvent(Thread thread, Throwable throwable, SdkModule origin, boolean fatal)
    {
        this.thread = thread;
        this.throwable = throwable;
        this.origin = origin;
        this.fatal = fatal;
    }

    public Thread getThread()
    {
        return thread;
    }

    public Throwable getThrowable()
    {
        return throwable;
    }

    public SdkModule getOrigin()
    {
        return origin;
    }

    public boolean isFatal()
    {
        return fatal;
    }

    /**
     * Thread and Throwable keep Object's identity equality, so two events are equal only when they
     * hold the same thread and throwable objects plus an equal origin and the same fatal flag.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        UncaughtExceptionEvent that = (UncaughtExceptionEvent) o;

        if (fatal != that.fatal)
        {
            return false;
        }
        if (thread != null ? !thread.equals(that.thread) : that.thread != null)
        {
            return false;
        }
        if (throwable != null ? !throwable.equals(that.throwable) : that.throwable != null)
        {
            return false;
        }
        return origin != null ? origin.equals(that.origin) : that.origin == null;

    }

    /**
     * Combines the same four fields as equals with the usual 31 multiplier; null fields count as 0
     * and a true fatal flag adds 1.
     */
    @Override
    public int hashCode()
    {
        int result = thread != null ? thread.hashCode() : 0;
        result = 31 * result + (throwable != null ? throwable.hashCode() : 0);
        result = 31 * result + (origin != null ? origin.hashCode() : 0);
        result = 31 * result + (fatal ? 1 : 0);
        return result;
    }
}
