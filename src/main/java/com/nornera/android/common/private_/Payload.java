/*
 * Marker type for data delivered to PayloadListeners through dispatchPayload.
 */
package com.nornera.android.common.private_;

public interface Payload
{
}
