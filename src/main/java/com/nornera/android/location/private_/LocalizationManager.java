package com.nornera.android.location.private_;

/**
 * Knows where the user is: the current visit is the one the VisitDetector is at (its arrival).
 * Its event id is the localization id check-ins and localized events are sent with.
 */
public class LocalizationManager
{
    private final VisitDetector detector;

    public LocalizationManager(VisitDetector detector)
    {
        this.detector = detector;
    }

    /**
     * Answers from the current visit at once; timeoutMillis bounds the wait for a visit, and no
     * visit is being detected here to wait for.
     */
    public void requestVisit(String reason, VisitCallback callback, long timeoutMillis)
    {
        Visit visit = getCurrentVisit();
        if (visit != null)
        {
            callback.onVisit(visit);
        }
        else
        {
            callback.onNoVisit();
        }
    }

    public String getLocalizationId()
    {
        Visit visit = getCurrentVisit();
        return visit != null ? visit.getEventId() : null;
    }

    private Visit getCurrentVisit()
    {
        return detector.getCurrentVisit();
    }
}
