package com.nornera.android.location.private_;

/**
 * The answer to LocalizationManager.requestVisit: the current visit or an active localization, or none.
 */
public interface VisitCallback
{
    void onVisit(Visit visit);

    void onNoVisit();
}
