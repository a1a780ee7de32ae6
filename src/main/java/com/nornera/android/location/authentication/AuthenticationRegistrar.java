/*
 * Registers reCAPTCHA and attestation tokens and reports the result through a listener.
 */
package com.nornera.android.location.authentication;

public interface AuthenticationRegistrar
{
    void register(
            String reCaptchaToken,
            String attestationToken,
            AuthenticationRegisterListener authenticationRegisterListener);
}
