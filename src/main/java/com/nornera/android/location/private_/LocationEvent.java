package com.nornera.android.location.private_;

import com.nornera.android.common.private_.BaseEvent;

/**
 * Base for this package's events. Fixes their category to "location".
 */
public abstract class LocationEvent extends BaseEvent
{

    protected LocationEvent(BaseEvent.Builder builder)
    {
        super(builder);
    }

    @Override
    protected String getCategory()
    {
        return "location";
    }

}
