/*
 * Callback interface whose single method receives a boolean consent flag.
 */
package com.nornera.android.common.private_;

public interface ConsentChangeListener {

    void onConsentChanged(boolean granted);
}
