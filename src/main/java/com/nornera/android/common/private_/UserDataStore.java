/*
 * Keeps the user ID and address in a Properties store under "user_id" and "user_address" and
 * announces changes on an EventBus. Each mutating method reads the current InLocoUser, changes one
 * key and reads the state again. It posts a UserUpdatedEvent with the new state only when the two
 * reads differ. The address is stored as the map form of a UserAddressRecord and rebuilt into a
 * UserAddress on every read.
 */
package com.nornera.android.common.private_;

import java.io.Serializable;
import java.util.HashMap;

public class UserDataStore implements EventStreamController {

    private EventBus dispatcher;

    private Properties store;

    public UserDataStore(EventBus dispatcher, Properties store) {
        this.dispatcher = dispatcher;
        this.store = store;
    }

    @Override
    public void setStreamKey(String userId) {
        InLocoUser user = getState();
        store.setString("user_id", userId);
        notifyIfChanged(user, getState());
    }

    @Override
    public void configure(UserAddress userAddress) {
        InLocoUser user = getState();
        UserAddressRecord userAddressRecord = new UserAddressRecord(userAddress);
        store.setMap("user_address", userAddressRecord.toMap());
        notifyIfChanged(user, getState());
    }

    /**
     * Clears only the stored user ID; the address stays.
     */
    @Override
    public void initialize() {
        InLocoUser user = getState();
        store.removeProperty("user_id");
        notifyIfChanged(user, getState());
    }

    /**
     * Clears only the stored address; the ID stays.
     */
    @Override
    public void release() {
        InLocoUser user = getState();
        store.removeProperty("user_address");
        notifyIfChanged(user, getState());
    }

    @Override
    public InLocoUser getState() {

        HashMap<String, Serializable> properties = store.getProperties(
                new String[]{"user_id", "user_address"}
        );

        return new InLocoUser.InLocoUserBuilder()
                .setUserId(getStoredUserId(properties))
                .setUserAddress(getStoredUserAddress(properties))
                .build();
    }

    private String getStoredUserId(HashMap<String, Serializable> properties) {
        if(properties.get("user_id") instanceof String) {
            return (String) properties.get("user_id");
        } else {
            return null;
        }
    }

    /**
     * Any failure while rebuilding, such as a value of the wrong type, yields a null address and
     * removes the entry from the fetched properties map.
     */
    private UserAddress getStoredUserAddress(HashMap<String, Serializable> properties) {
        UserAddress userAddress;
        try {
            HashMap<String, Serializable> address = (HashMap<String, Serializable>) properties
                    .get("user_address");
            userAddress = new UserAddressRecord(address).toUserAddress();
        } catch (Exception e) {
            userAddress = null;
            properties.remove("user_address");
        }
        return userAddress;
    }

    private void notifyIfChanged(InLocoUser oldState, InLocoUser newState) {
        // getState never returns null, so the event is posted exactly when equals finds a
        // different ID or address. Writing the same values again posts nothing.
        boolean changed = (newState != null) != (oldState != null);
        if (newState != null) {
            changed = !newState.equals(oldState);
        }
        if (changed) {
            dispatcher.post(new UserUpdatedEvent(newState));
        }
    }

}
