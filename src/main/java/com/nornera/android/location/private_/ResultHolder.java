package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Subscription;

/**
 * One source's state in ContextMonitor: the subscription its answers reach, whether a request or
 * timer is out (waiting) and its result (null unanswered, true delivered, false failed).
 */
public class ResultHolder
{
    private final Subscription subscriber;
    private Boolean result;
    private boolean waiting;

    public ResultHolder(Subscription subscriber)
    {
        this.subscriber = subscriber;
    }

    public Subscription getSubscriber()
    {
        return subscriber;
    }

    public Boolean getResult()
    {
        return result;
    }

    public void setResult(Boolean result)
    {
        this.result = result;
    }

    public boolean isWaiting()
    {
        return waiting;
    }

    public void setWaiting(boolean waiting)
    {
        this.waiting = waiting;
    }

    /**
     * Back to unanswered and not waiting, so the next request asks the source again.
     */
    public void reset()
    {
        this.result = null;
        this.waiting = false;
    }
}
