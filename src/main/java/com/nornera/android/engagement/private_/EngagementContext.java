package com.nornera.android.engagement.private_;

import android.content.Context;

/**
 * The application context the engagement calls work with.
 */
public class EngagementContext
{
    private final Context context;

    public EngagementContext(Context context)
    {
        this.context = context.getApplicationContext();
    }

    public Context getContext()
    {
        return context;
    }
}
