/*
 * Event carrying the InLocoUser state after a change, posted by UserDataStore.
 */
package com.nornera.android.common.private_;

public class UserUpdatedEvent implements Event {

    private InLocoUser user;

    public UserUpdatedEvent(InLocoUser user) {
        this.user = user;
    }

    public InLocoUser getUser() {
        return user;
    }
}
