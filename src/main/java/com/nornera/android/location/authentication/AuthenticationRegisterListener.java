/*
 * Receives the outcome of an authentication registration, either success or failure.
 */
package com.nornera.android.location.authentication;

public interface AuthenticationRegisterListener
{

    void onSuccess();

    void onFailure();

}
