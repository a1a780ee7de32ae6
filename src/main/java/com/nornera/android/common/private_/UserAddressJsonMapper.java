/*
 * Converts UserAddressRecord fields to and from a flat JSONObject, using one snake_case key per
 * field. toJson writes a new object and fromJson reads into an existing record, and
 * UserAddressRecord's parseToJSON and parseFromJSON call them. Any JSONException is rethrown as
 * SerializationException with the original as its cause.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserAddressJsonMapper {

    /**
     * Null fields are put as null, which org.json treats as removing the key, so they are absent
     * from the output rather than stored as JSON null. The locale is written as the encoded string
     * held on the record.
     */
    public static JSONObject toJson(UserAddressRecord model) throws SerializationException {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("locale", model.locale);
            jsonObject.put("country_name", model.countryName);
            jsonObject.put("country_code", model.countryCode);
            jsonObject.put("admin_area", model.adminArea);
            jsonObject.put("sub_admin_area", model.subAdminArea);
            jsonObject.put("locality", model.locality);
            jsonObject.put("sub_locality", model.subLocality);
            jsonObject.put("thoroughfare", model.thoroughfare);
            jsonObject.put("sub_thoroughfare", model.subThoroughfare);
            jsonObject.put("postal_code", model.postalCode);
            // A NaN or infinite coordinate makes put throw, which surfaces as
            // SerializationException.
            jsonObject.put("latitude", model.latitude);
            jsonObject.put("longitude", model.longitude);
            jsonObject.put("address_line", model.addressLine);
            jsonObject.put("are_coordinates_from_geocoder", model.areCoordinatesFromGeocoder);

            return jsonObject;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    /**
     * Fills only the fields whose keys are present and not JSON null, leaving the instance's other
     * fields untouched. Reading into a fresh record therefore gives null, or false for the flag,
     * for whatever the JSON lacks.
     */
    public static void fromJson(UserAddressRecord instance, JSONObject json)
            throws SerializationException {
        try {

            if (!json.isNull("locale")) {
                instance.locale = json.getString("locale");
            }

            if (!json.isNull("country_name")) {
                instance.countryName = json.getString("country_name");
            }

            if (!json.isNull("country_code")) {
                instance.countryCode = json.getString("country_code");
            }

            if (!json.isNull("admin_area")) {
                instance.adminArea = json.getString("admin_area");
            }

            if (!json.isNull("sub_admin_area")) {
                instance.subAdminArea = json.getString("sub_admin_area");
            }

            if (!json.isNull("locality")) {
                instance.locality = json.getString("locality");
            }

            if (!json.isNull("sub_locality")) {
                instance.subLocality = json.getString("sub_locality");
            }

            if (!json.isNull("thoroughfare")) {
                instance.thoroughfare = json.getString("thoroughfare");
            }

            if (!json.isNull("sub_thoroughfare")) {
                instance.subThoroughfare = json.getString("sub_thoroughfare");
            }

            if (!json.isNull("postal_code")) {
                instance.postalCode = json.getString("postal_code");
            }

            if (!json.isNull("latitude")) {
                // getDouble also accepts numeric strings and throws on anything else. A malformed
                // latitude aborts the rest of the read, with the earlier fields already written
                // into the instance.
                instance.latitude = json.getDouble("latitude");
            }

            if (!json.isNull("longitude")) {
                instance.longitude = json.getDouble("longitude");
            }

            if (!json.isNull("address_line")) {
                instance.addressLine = json.getString("address_line");
            }

            if (!json.isNull("are_coordinates_from_geocoder")) {
                instance.areCoordinatesFromGeocoder = json.getBoolean("are_coordinates_from_geocoder");
            }

        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
