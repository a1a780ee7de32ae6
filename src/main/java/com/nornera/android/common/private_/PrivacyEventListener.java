/*
 * Contract for registering with the bus and handling privacy events.
 */
package com.nornera.android.common.private_;

public interface PrivacyEventListener {

    void subscribe();

    void onPrivacyEvent();
}
