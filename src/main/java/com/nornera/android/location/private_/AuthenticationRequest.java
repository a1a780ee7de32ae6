/*
 * Builds AuthenticationData from a fluent Builder that groups the location into one AuthLocation.
 * The constructor unpacks that AuthLocation into latitude, longitude and the mock flag, so
 * location must be set before build; a null location throws NullPointerException there. The
 * builder's lastUpdate value becomes the data's security flags.
 */
package com.nornera.android.location.private_;

/**
 * The authentication request DefaultAuthenticationRegistrar posts on the bus: its data, which
 * LocationEventManager sends as authentication_request_event.
 */
public class AuthenticationRequest extends AuthenticationData
{
    private AuthenticationRequest(Builder builder)
    {
        // The argument order must match AuthenticationData's constructor: lastUpdate lands in the
        // securityFlags slot, and the three location values are read from the AuthLocation at this
        // moment.
        super(builder.lastUpdate, builder.model, builder.adTrackingEnabled, builder.location.getLatitude(),
                builder.location.getLongitude(), builder.location.isMockProvider(), builder.reCaptchaToken,
                builder.attestationToken);
    }

    public static class Builder
    {
        private Long lastUpdate;
        private String model;
        private Boolean adTrackingEnabled;
        private AuthLocation location;
        private String reCaptchaToken;
        private String attestationToken;

        /**
         * The device's security flags (LocationTimeSource.getSecurityFlags).
         */
        public Builder lastUpdate(Long lastUpdate)
        {
            this.lastUpdate = lastUpdate;
            return this;
        }

        public Builder model(String model)
        {
            this.model = model;
            return this;
        }

        public Builder adTrackingEnabled(Boolean adTrackingEnabled)
        {
            this.adTrackingEnabled = adTrackingEnabled;
            return this;
        }

        public Builder location(AuthLocation location)
        {
            this.location = location;
            return this;
        }

        public Builder reCaptchaToken(String reCaptchaToken)
        {
            this.reCaptchaToken = reCaptchaToken;
            return this;
        }

        public Builder attestationToken(String attestationToken)
        {
            this.attestationToken = attestationToken;
            return this;
        }

        /**
         * Each call makes a new request from the builder's current values; the unset string and
         * boxed fields stay null.
         */
        public AuthenticationRequest build()
        {
            return new AuthenticationRequest(this);
        }
    }
}
