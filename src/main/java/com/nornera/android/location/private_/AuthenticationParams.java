/*
 * Converts an AuthenticationData into a serializable param map. The coordinates and the mock flag
 * are always put, while the other five values go through MapUtils.putIfNotNull.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.util.MapUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Params of an authentication request; absent values are left out.
 */
public class AuthenticationParams
{

    private final AuthenticationData data;

    public AuthenticationParams(AuthenticationData data)
    {
        this.data = data;
    }

    public Map<String, Serializable> toParams()
    {
        Map<String, Serializable> params = new HashMap<>();
        MapUtils.putIfNotNull(params, "security_flags", data.getSecurityFlags());
        MapUtils.putIfNotNull(params, "model", data.getModel());
        MapUtils.putIfNotNull(params, "ad_tracking_enabled", data.getAdTrackingEnabled());
        // The primitive doubles and the boolean are boxed to Double and Boolean here, so an unset
        // coordinate is sent as 0.0 rather than as an absent key.
        params.put("latitude", data.getLatitude());
        params.put("longitude", data.getLongitude());
        params.put("mock_provider", data.isMockProvider());
        MapUtils.putIfNotNull(params, "recaptcha_token", data.getReCaptchaToken());
        MapUtils.putIfNotNull(params, "attestation_token", data.getAttestationToken());
        return params;
    }
}
