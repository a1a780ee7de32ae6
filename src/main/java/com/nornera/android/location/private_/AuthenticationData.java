/*
 * An immutable carrier of one authentication report, posted as an Event. The boxed fields
 * (security flags, model, ad tracking state and both tokens) may be null, and AuthenticationParams
 * passes them through putIfNotNull. Latitude, longitude and the mock flag are primitives and
 * always hold a value. AuthenticationRequest supplies every value through its builder.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

/**
 * What an authentication request reports: the device's security flags, model and ad tracking
 * state, the location it was made at and the tokens the app passed. Nullable fields may be null.
 */
public class AuthenticationData implements Event
{

    /**
     * A boxed Long, so an unknown value can be null rather than 0.
     */
    private final Long securityFlags;
    private final String model;
    /**
     * A boxed Boolean: null means the state was not given, which is distinct from false.
     */
    private final Boolean adTrackingEnabled;
    private final double latitude;
    private final double longitude;
    private final boolean mockProvider;
    private final String reCaptchaToken;
    private final String attestationToken;

    public AuthenticationData(Long securityFlags, String model, Boolean adTrackingEnabled, double latitude,
                              double longitude, boolean mockProvider, String reCaptchaToken, String attestationToken)
    {
        this.securityFlags = securityFlags;
        this.model = model;
        this.adTrackingEnabled = adTrackingEnabled;
        this.latitude = latitude;
        this.longitude = longitude;
        this.mockProvider = mockProvider;
        this.reCaptchaToken = reCaptchaToken;
        this.attestationToken = attestationToken;
    }

    public Long getSecurityFlags()
    {
        return securityFlags;
    }

    public String getModel()
    {
        return model;
    }

    public Boolean getAdTrackingEnabled()
    {
        return adTrackingEnabled;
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

    public String getReCaptchaToken()
    {
        return reCaptchaToken;
    }

    public String getAttestationToken()
    {
        return attestationToken;
    }
}
