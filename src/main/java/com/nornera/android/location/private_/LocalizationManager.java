package com.nornera.android.location.private_;

/**
 * Knows where the user is: the current visit is the newest visit in the stored visits pipeline,
 * unless it is a departure. Its event id is the localization id check-ins and localized events are
 * sent with.
 */
public class LocalizationManager
{
    private final VisitsRepository store;

    public LocalizationManager(VisitsRepository store)
    {
        this.store = store;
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
        VisitsPipeline pipeline = store.loadPipeline();
        Visit newest = null;
        for (int status = 0; pipeline != null && status <= 4; status++)
        {
            for (Visit visit : pipeline.pendingEventsFor(status))
            {
                if (newest == null || visit.getTimestamp() > newest.getTimestamp())
                {
                    newest = visit;
                }
            }
        }
        return newest == null || "departure".equals(newest.getSdkEventType()) ? null : newest;
    }
}
