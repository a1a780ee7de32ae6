package com.nornera.android.common.private_;

/**
 * Event to be triggered when a device/user opens the app for the first time.
 */
public class FirstOpeningEvent implements Event {

}
