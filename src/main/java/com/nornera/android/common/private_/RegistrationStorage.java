/*
 * Persistence contract for the last sent registration, the time it was stored and a retry count.
 */
package com.nornera.android.common.private_;

public interface RegistrationStorage
{
    Registration getRegistration();

    void setRegistration(Registration registration);

    void setRegistrationTime(long registrationTime);

    long getRegistrationTime();

    int getRetryCount();
}
