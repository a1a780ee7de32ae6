/*
 * Mutable, serializable form of a user address that bridges UserAddress, Android's Address, JSON,
 * a Serializable map and an encrypted string. The locale is held as a LocaleCodec string and falls
 * back to the default locale when missing. Field-level JSON work goes to UserAddressJsonMapper.
 * The encrypted form is that JSON text passed through CryptoUtils, so the String constructor reads
 * what toEncryptedString writes.
 */
package com.nornera.android.common.private_;

import android.location.Address;

import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Locale;

import com.nornera.android.core.private_.CryptoUtils;
import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.LocaleCodec;
import com.nornera.android.core.private_.SerializationException;
import com.nornera.android.core.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAddressRecord implements JsonSerializable {

    /**
     * Index of the address line written into an Address by toAddress.
     */
    static final int DEFAULT_FLAG = 0;

    /**
     * Encoded locale string from LocaleCodec.encode, decoded again in toUserAddress and toAddress.
     */
    String locale;

    String countryName;

    String countryCode;

    String adminArea;

    String subAdminArea;

    String locality;

    String subLocality;

    String thoroughfare;

    String subThoroughfare;

    String postalCode;

    Double latitude;

    Double longitude;

    String addressLine;

    boolean areCoordinatesFromGeocoder;

    public UserAddressRecord() {
    }

    /**
     * Expects the output of toEncryptedString; decryption and JSON failures propagate to the
     * caller.
     */
    public UserAddressRecord(String addressString)
            throws GeneralSecurityException, SerializationException, JSONException {
        this();
        parseEncrypted(addressString);
    }

    /**
     * Turns the map back into JSON with JsonUtils and reads it like the JSONObject form, reversing
     * toMap.
     */
    public UserAddressRecord(HashMap<String, Serializable> map) throws SerializationException {
        parseFromJSON(JsonUtils.toJson(map));
    }

    public UserAddressRecord(JSONObject jsonObject) throws SerializationException {
        this();
        parseFromJSON(jsonObject);
    }

    public UserAddressRecord(UserAddress userAddress) {
        this.locale = LocaleCodec.encode(userAddress.getLocale());
        this.countryName = userAddress.getCountryName();
        this.countryCode = userAddress.getCountryCode();
        this.adminArea = userAddress.getAdminArea();
        this.subAdminArea = userAddress.getSubAdminArea();
        this.locality = userAddress.getLocality();
        this.subLocality = userAddress.getSubLocality();
        this.thoroughfare = userAddress.getThoroughfare();
        this.subThoroughfare = userAddress.getSubThoroughfare();
        this.postalCode = userAddress.getPostalCode();
        this.latitude = userAddress.getLatitude();
        this.longitude = userAddress.getLongitude();
        this.addressLine = userAddress.getAddressLine();
        this.areCoordinatesFromGeocoder = userAddress.isAreCoordinatesFromGeocoder();
    }

    /**
     * Only the first address line is kept, and coordinates are copied only when the Address has
     * both. The flag is set to false because these coordinates arrive with the address.
     */
    public UserAddressRecord(Address address) {
        // Example: an Address without a locale is recorded with the device default locale,
        // encoded.
        this.locale = LocaleCodec.encode(address.getLocale() != null ? address.getLocale() : Locale.getDefault());
        this.countryName = address.getCountryName();
        this.countryCode = address.getCountryCode();
        this.adminArea = address.getAdminArea();
        this.subAdminArea = address.getSubAdminArea();
        this.locality = address.getLocality();
        this.subLocality = address.getSubLocality();
        this.thoroughfare = address.getThoroughfare();
        this.subThoroughfare = address.getSubThoroughfare();
        this.postalCode = address.getPostalCode();

        if (address.hasLatitude() && address.hasLongitude()) {
            this.latitude = address.getLatitude();
            this.longitude = address.getLongitude();
        }
        this.addressLine = address.getAddressLine(0);

        this.areCoordinatesFromGeocoder = false;
    }

    public UserAddress toUserAddress() {
        return new UserAddress.UserAddressBuilder(
                locale != null ? LocaleCodec.decode(locale) : Locale.getDefault())
                .setCountryName(countryName)
                .setCountryCode(countryCode)
                .setAdminArea(adminArea)
                .setSubAdminArea(subAdminArea)
                .setLocality(locality)
                .setSubLocality(subLocality)
                .setThoroughfare(thoroughfare)
                .setSubThoroughfare(subThoroughfare)
                .setPostalCode(postalCode)
                .setLatitude(latitude)
                .setLongitude(longitude)
                .setAddressLine(addressLine)
                .setFromGeocoder(areCoordinatesFromGeocoder)
                .build();
    }

    public Address toAddress() {
        Address address = new Address(locale != null ? LocaleCodec.decode(locale) : Locale.getDefault());
        address.setCountryName(countryName);
        address.setCountryCode(countryCode);
        address.setAdminArea(adminArea);
        address.setSubAdminArea(subAdminArea);
        address.setLocality(locality);
        address.setSubLocality(subLocality);
        address.setThoroughfare(thoroughfare);
        address.setSubThoroughfare(subThoroughfare);
        address.setPostalCode(postalCode);

        // Coordinates marked as geocoder-derived are left off the Address, so only coordinates
        // that came with the address reach it; the flag itself is not carried over.
        if (!areCoordinatesFromGeocoder && latitude != null && longitude != null) {
            address.setLatitude(latitude);
            address.setLongitude(longitude);
        }
        // Matches the getAddressLine(0) read in the Address constructor.
        address.setAddressLine(DEFAULT_FLAG, addressLine);

        return address;
    }

    /**
     * Goes through the JSON form and returns null rather than throwing on any failure, so callers
     * receive null on error.
     */
    public HashMap<String, Serializable> toMap() {
        try {
            JSONObject json = parseToJSON();
            return JsonUtils.toMap(json);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void parseFromJSON(JSONObject jsonObject) throws SerializationException {
        UserAddressJsonMapper.fromJson(this, jsonObject);
    }

    @Override
    public JSONObject parseToJSON() throws SerializationException {
        return UserAddressJsonMapper.toJson(this);
    }

    /**
     * Decrypts first, then parses the plaintext as a JSON object and reads it into this record.
     */
    private void parseEncrypted(String encryptedAddressString)
            throws GeneralSecurityException, SerializationException, JSONException {
        String addressString = CryptoUtils.decrypt(encryptedAddressString);
        JSONObject addressJSON = new JSONObject(addressString);
        parseFromJSON(addressJSON);
    }

    public String toEncryptedString() throws GeneralSecurityException, SerializationException {
        return CryptoUtils.encrypt(parseToJSON().toString());
    }
}
