/*
 * Fills in missing coordinates on a UserAddress by geocoding a text query built from the address's
 * own fields. geocodeAddress builds the query with buildAddressQuery and sends it, with the
 * address's locale, to the geocoding service from SdkComponentAccessor. When the result has both
 * coordinates, it returns a rebuilt copy that carries them and is marked as geocoder-sourced; in
 * every other case the original instance comes back unchanged.
 */
package com.nornera.android.common.private_;

import android.location.Address;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressGeocoding {

    public static UserAddress geocodeAddress(UserAddress userAddress) {
        UserAddress correctedAddress = userAddress;

        String query = buildAddressQuery(userAddress);

        // Only addresses without coordinates are looked up. UserAddress keeps coordinates only as
        // a pair, so both are null or neither is. A null query, meaning no usable fields, skips
        // the lookup.
        if (userAddress.getLatitude() == null && userAddress.getLongitude() == null
                && query != null) {
            Address geocodeAddress = SdkComponentAccessor
                    .getGeocodingService()
                    .geocode(userAddress.getLocale(), query);

            // A null result, or one lacking either coordinate, leaves the input address as the
            // return value.
            if (geocodeAddress != null
                    && geocodeAddress.hasLatitude() && geocodeAddress.hasLongitude()) {
                correctedAddress = userAddress.toBuilder()
                        .setLatitude(geocodeAddress.getLatitude())
                        .setLongitude(geocodeAddress.getLongitude())
                        .setFromGeocoder(true)
                        .build();
            }

        }

        return correctedAddress;
    }

    /**
     * Returns the address line verbatim when it is set, even if other fields are filled. Otherwise
     * it joins the non-null components from most specific to broadest, and returns null when none
     * is set.
     */
    private static String buildAddressQuery(UserAddress userAddress) {
        String query;
        if (userAddress.getAddressLine() != null) {
            query = userAddress.getAddressLine();
        } else {
            List<String> queryComposition = new ArrayList<>();
            if (userAddress.getThoroughfare() != null) {
                queryComposition.add(userAddress.getThoroughfare());
            }
            if (userAddress.getSubThoroughfare() != null) {
                queryComposition.add(userAddress.getSubThoroughfare());
            }
            if (userAddress.getPostalCode() != null) {
                queryComposition.add(userAddress.getPostalCode());
            }
            if (userAddress.getSubLocality() != null) {
                queryComposition.add(userAddress.getSubLocality());
            }
            if (userAddress.getLocality() != null) {
                queryComposition.add(userAddress.getLocality());
            }
            if (userAddress.getSubAdminArea() != null) {
                queryComposition.add(userAddress.getSubAdminArea());
            }
            if (userAddress.getAdminArea() != null) {
                queryComposition.add(userAddress.getAdminArea());
            }
            if (userAddress.getCountryName() != null) {
                queryComposition.add(userAddress.getCountryName());
            }

            if (queryComposition.isEmpty()) {
                query = null;
            } else {
                // Example: thoroughfare "Main St", subThoroughfare "12" and locality "Springfield"
                // give "Main St,12,Springfield", with no space after the commas.
                query = TextUtils.join(",", queryComposition);
            }
        }
        return query;
    }

}
