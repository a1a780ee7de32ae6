/*
 * Registers an authentication event by pairing the caller's reCAPTCHA and attestation tokens with
 * a device location and posting an AuthenticationRequest on the event bus. It first asks the
 * LocalizationManager for a visit tagged "auth" and uses that visit's geo point if it has one.
 * Otherwise it falls back to the last known network-provider location, and it fails only when
 * neither exists. The request also carries the device model and ad-tracking setting from the user
 * parameters provider, plus the security flags from the time source. The Builder supplies all five
 * collaborators and refuses to build while any of them is null.
 */
package com.nornera.android.location.authentication;

import android.location.Location;
import android.location.LocationManager;

import com.nornera.android.common.private_.UserRequestProvider;
import com.nornera.android.common.private_.UserRequestParams;
import com.nornera.android.common.private_.LocationTimeSource;
import com.nornera.android.common.private_.EventBus;
import com.nornera.android.core.util.Validator;
import com.nornera.android.location.private_.VisitCallback;
import com.nornera.android.location.private_.LocalizationManager;
import com.nornera.android.location.private_.LocationManagerHelper;
import com.nornera.android.location.private_.EventContext;
import com.nornera.android.location.private_.LocationDetails;
import com.nornera.android.location.private_.Visit;
import com.nornera.android.location.private_.AuthenticationRequest;
import com.nornera.android.location.private_.AuthLocation;

public class DefaultAuthenticationRegistrar implements AuthenticationRegistrar
{
    private EventBus eventStream;
    private UserRequestProvider userParamsProvider;
    private LocationTimeSource irregularDeviceChecker;
    private LocalizationManager localizationManager;
    private LocationManagerHelper locationManagerHelper;

    private DefaultAuthenticationRegistrar(Builder builder)
    {
        eventStream = builder.eventStream;
        userParamsProvider = builder.userParamsProvider;
        irregularDeviceChecker = builder.irregularDeviceChecker;
        localizationManager = builder.localizationManager;
        locationManagerHelper = builder.locationManagerHelper;
    }

    @Override
    public void register(
            final String reCaptchaToken,
            final String attestationToken,
            final AuthenticationRegisterListener authenticationRegisterListener)
    {
        // Long.MAX_VALUE is passed as the last argument of requestVisit. Each callback path below
        // ends in one call to the listener, either onSuccess or onFailure.
        localizationManager.requestVisit("auth", new VisitCallback()
        {
            @Override
            public void onVisit(Visit visit)
            {
                EventContext eventContext = visit.getEventContext();
                // A visit counts only when it is valid and its event context has location details
                // with a geo point. Anything else falls through to onNoVisit, so an unusable visit
                // is handled the same as no visit.
                if (visit.isValid() && eventContext.getLocationDetails() != null && eventContext.getLocationDetails().getGeoPoint() != null)
                {
                    final LocationDetails locationDetails = eventContext.getLocationDetails();
                    final AuthLocation authLocation = new AuthLocation.Builder()
                            .latitude(locationDetails.getGeoPoint().getLatitude())
                            .longitude(locationDetails.getGeoPoint().getLongitude())
                            .mockProvider(locationDetails.isFromMockProvider()).build();
                    // Success is reported as soon as the request is posted to the bus, not after
                    // any delivery or response.
                    eventStream.post(buildRequest(authLocation, reCaptchaToken, attestationToken));
                    authenticationRegisterListener.onSuccess();
                }
                else
                {
                    onNoVisit();
                }
            }

            @Override
            public void onNoVisit()
            {
                // The fallback uses only the network provider's last known fix, which may be
                // stale. Its mock-provider flag is copied just as it is for a visit.
                final Location location = locationManagerHelper.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null)
                {
                    final AuthLocation authLocation = new AuthLocation.Builder()
                            .latitude(location.getLatitude())
                            .longitude(location.getLongitude())
                            .mockProvider(location.isFromMockProvider()).build();
                    eventStream.post(buildRequest(authLocation, reCaptchaToken, attestationToken));
                    authenticationRegisterListener.onSuccess();
                }
                else
                {
                    // Failure is reported only when both the visit and the last known network
                    // location are unavailable.
                    authenticationRegisterListener.onFailure();
                }
            }
        }, Long.MAX_VALUE);
    }

    private AuthenticationRequest buildRequest(final AuthLocation authLocation, final String reCaptchaToken, final String attestationToken)
    {
        // User parameters are read again for each request.
        UserRequestParams userParam = userParamsProvider.getParams();
        // The request's lastUpdate field is filled with getSecurityFlags from the
        // LocationTimeSource.
        return new AuthenticationRequest.Builder()
                .lastUpdate(irregularDeviceChecker.getSecurityFlags())
                .model(userParam.getModel())
                .adTrackingEnabled(userParam.getAdTrackingEnabled())
                .location(authLocation)
                .reCaptchaToken(reCaptchaToken)
                .attestationToken(attestationToken).build();
    }

    public static class Builder
    {
        private EventBus eventStream;
        private UserRequestProvider userParamsProvider;
        private LocationTimeSource irregularDeviceChecker;
        private LocalizationManager localizationManager;
        private LocationManagerHelper locationManagerHelper;

        public Builder setEventStream(EventBus eventStream)
        {
            this.eventStream = eventStream;
            return this;
        }

        public Builder setUserParamsProvider(UserRequestProvider userParamsProvider)
        {
            this.userParamsProvider = userParamsProvider;
            return this;
        }

        public Builder setIrregularDeviceChecker(LocationTimeSource irregularDeviceChecker)
        {
            this.irregularDeviceChecker = irregularDeviceChecker;
            return this;
        }

        public Builder setLocalizationManager(LocalizationManager localizationManager)
        {
            this.localizationManager = localizationManager;
            return this;
        }

        public Builder setLocationManagerHelper(LocationManagerHelper locationManagerHelper)
        {
            this.locationManagerHelper = locationManagerHelper;
            return this;
        }

        /**
         * Every collaborator is mandatory, and Validator.notNull checks each one in field order
         * before the private constructor copies them.
         */
        public DefaultAuthenticationRegistrar build()
        {
            Validator.notNull(eventStream, "Stream");
            Validator.notNull(userParamsProvider, "User Params Provider");
            Validator.notNull(irregularDeviceChecker, "Irregular Device Checker");
            Validator.notNull(localizationManager, "Localization Manager");
            Validator.notNull(locationManagerHelper, "Location Manager Helper");
            return new DefaultAuthenticationRegistrar(this);
        }
    }
}
