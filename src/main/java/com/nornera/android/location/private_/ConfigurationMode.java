/*
 * Contract for one mode: read an event, record overrides into shared state.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

public interface ConfigurationMode
{

    void apply( Event event, ConfigurationModes state );

}
