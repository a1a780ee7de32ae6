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
     * Answers from the current visit at once; without one, the detector localizes the device for
     * the reason (an active localization), and an answer later than timeoutMillis is none.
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
            detector.requestLocalization(reason, callback, timeoutMillis);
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
