/*
 * Contract to start registration tracking and to send a registration.
 */
package com.nornera.android.common.private_;

public interface RegistrationScheduler
{
    void start();

    void sendRegistration();
}
