/*
 * Immutable latitude, longitude and mock-provider flag, filled through the Builder, which
 * AuthenticationRequest reads when it is built. Unset builder fields give 0.0, 0.0 and false.
 */
package com.nornera.android.location.private_;

/**
 * Where an authentication request was made, and whether the fix came from a mock provider.
 */
public class AuthLocation
{
    private final double latitude;
    private final double longitude;
    private final boolean mockProvider;

    /**
     * Copies the builder's values at build time, so later builder calls do not reach an
     * AuthLocation already built.
     */
    private AuthLocation(Builder builder)
    {
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.mockProvider = builder.mockProvider;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public boolean isMockProvider()
    {
        return mockProvider;
    }

    public static class Builder
    {
        private double latitude;
        private double longitude;
        private boolean mockProvider;

        /**
         * There is no range check, so any double, including NaN or a value beyond ±90, is stored
         * as given.
         */
        public Builder latitude(double latitude)
        {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude)
        {
            this.longitude = longitude;
            return this;
        }

        public Builder mockProvider(boolean mockProvider)
        {
            this.mockProvider = mockProvider;
            return this;
        }

        public AuthLocation build()
        {
            return new AuthLocation(this);
        }
    }
}
