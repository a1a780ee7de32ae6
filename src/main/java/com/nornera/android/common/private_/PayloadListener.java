/*
 * Event listener that can also receive payloads sent through the bus's dispatchPayload.
 */
package com.nornera.android.common.private_;

public interface PayloadListener<T extends Event, U extends Payload> extends EventListener<T>
{
    void onPayload(U payload);
}
