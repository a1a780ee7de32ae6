/*
 * Immutable value pairing a user ID with a UserAddress, created only through InLocoUserBuilder.
 * Either part may be null. equals and hashCode compare both parts, and UserDataStore uses that
 * comparison to decide whether a stored change is announced.
 */
package com.nornera.android.common.private_;

public final class InLocoUser {

    private final String userId;

    private final UserAddress userAddress;

    private InLocoUser(InLocoUserBuilder builder) {
        this.userId = builder.userId;
        this.userAddress = builder.userAddress;
    }

    public String getUserId() {
        return userId;
    }

    public UserAddress getUserAddress() {
        return userAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        InLocoUser inLocoUser = (InLocoUser) o;

        // Two users are equal only when both the IDs and the addresses match, where two nulls
        // count as a match.
        if (userId != null ? !userId.equals(inLocoUser.userId) : inLocoUser.userId != null) {
            return false;
        }
        return userAddress != null ? userAddress.equals(inLocoUser.userAddress)
                : inLocoUser.userAddress == null;

    }

    @Override
    public int hashCode() {
        int result = userId != null ? userId.hashCode() : 0;
        // Hashes the same two fields as equals, with 0 for null and multiplier 31, so equal users
        // hash alike.
        result = 31 * result + (userAddress != null ? userAddress.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "InLocoUser{"
                + "userId='" + userId + '\''
                + ", userAddress=" + userAddress
                + '}';
    }

    public static class InLocoUserBuilder {

        private String userId;

        private UserAddress userAddress;

        public InLocoUserBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public InLocoUserBuilder setUserAddress(UserAddress userAddress) {
            this.userAddress = userAddress;
            return this;
        }

        /**
         * Unset fields stay null; build does no validation.
         */
        public InLocoUser build() {
            return new InLocoUser(this);
        }

    }
}
