/*
 * Marker type for objects that the event bus routes by their runtime class.
 */
package com.nornera.android.common.private_;

public interface Event
{
}
