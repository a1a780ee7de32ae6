package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

/**
 * A detection or prediction configuration sent out by LocationPredictor.
 */
public abstract class ConfigEvent
        implements Event
{
}
