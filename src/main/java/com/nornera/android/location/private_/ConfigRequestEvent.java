package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

/**
 * Asks LocationPredictor for its current configuration: type 0 for detection, any other for
 * prediction. The answer goes to the reply dispatcher.
 */
public class ConfigRequestEvent
        implements Event
{

    private final int configType;

    private final EventDispatcher<ConfigEvent> replyDispatcher;

    public ConfigRequestEvent( int configType, EventDispatcher<ConfigEvent> replyDispatcher )
    {
        this.configType = configType;
        this.replyDispatcher = replyDispatcher;
    }

    public int getConfigType()
    {
        return configType;
    }

    public EventDispatcher<ConfigEvent> getReplyDispatcher()
    {
        return replyDispatcher;
    }
}
