package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

/**
 * A batch of backlogged contexts; ContextMonitor subscribes to it and takes no action on it.
 */
public class BacklogBatch implements Event
{
}
