/*
 * Immutable postal address with optional coordinates, built only through UserAddressBuilder and
 * copied for edits through toBuilder. The fields match those read from an Android Address, plus a
 * flag telling whether the coordinates came from geocoding. The constructor stores latitude and
 * longitude only as a pair, so every instance has both or neither. AddressGeocoding relies on that
 * pairing when deciding whether to look an address up, and UserAddressRecord converts instances to
 * and from stored and Android forms.
 */
package com.nornera.android.common.private_;

import java.util.Locale;

public class UserAddress {

    /**
     * Passed to the geocoder. equals and hashCode call it directly, so any instance that is
     * compared or hashed needs a non-null locale.
     */
    private Locale locale;

    private String countryName;

    private String countryCode;

    private String adminArea;

    private String subAdminArea;

    private String locality;

    private String subLocality;

    private String thoroughfare;

    private String subThoroughfare;

    private String postalCode;

    /**
     * Null when no coordinates are known; set together with longitude or not at all.
     */
    private Double latitude;

    private Double longitude;

    private String addressLine;

    /**
     * True when the coordinates were filled in by AddressGeocoding rather than supplied with the
     * address.
     */
    private boolean areCoordinatesFromGeocoder;

    /**
     * Copies every builder field, so later changes to the builder do not reach this instance.
     */
    private UserAddress(UserAddressBuilder builder) {
        this.locale = builder.locale;
        this.countryName = builder.countryName;
        this.countryCode = builder.countryCode;
        this.adminArea = builder.adminArea;
        this.subAdminArea = builder.subAdminArea;
        this.locality = builder.locality;
        this.subLocality = builder.subLocality;
        this.thoroughfare = builder.thoroughfare;
        this.subThoroughfare = builder.subThoroughfare;
        this.postalCode = builder.postalCode;
        // Example: a builder with latitude 1.5 and a null longitude yields an address with both
        // null, so a half pair is dropped.
        if (builder.latitude != null && builder.longitude != null) {
            this.latitude = builder.latitude;
            this.longitude = builder.longitude;
        }
        this.addressLine = builder.addressLine;
        this.areCoordinatesFromGeocoder = builder.areCoordinatesFromGeocoder;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAdminArea() {
        return adminArea;
    }

    public String getSubAdminArea() {
        return subAdminArea;
    }

    public String getLocality() {
        return locality;
    }

    public String getSubLocality() {
        return subLocality;
    }

    public String getThoroughfare() {
        return thoroughfare;
    }

    public String getSubThoroughfare() {
        return subThoroughfare;
    }

    public String getPostalCode() {
        return postalCode;
    }

    /**
     * Null when the address has no coordinates.
     */
    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getAddressLine() {
        return addressLine;
    }

    /**
     * Reports the value given to setFromGeocoder, whether or not coordinates are present.
     */
    public boolean isAreCoordinatesFromGeocoder() {
        return areCoordinatesFromGeocoder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UserAddress address = (UserAddress) o;

        // The boolean is compared first. locale then goes through equals, and each remaining field
        // treats two nulls as equal.
        if (areCoordinatesFromGeocoder != address.areCoordinatesFromGeocoder) {
            return false;
        }
        if (!locale.equals(address.locale)) {
            return false;
        }
        if (countryName != null ? !countryName.equals(address.countryName)
                : address.countryName != null) {
            return false;
        }
        if (countryCode != null ? !countryCode.equals(address.countryCode)
                : address.countryCode != null) {
            return false;
        }
        if (adminArea != null ? !adminArea.equals(address.adminArea) : address.adminArea != null) {
            return false;
        }
        if (subAdminArea != null ? !subAdminArea.equals(address.subAdminArea)
                : address.subAdminArea != null) {
            return false;
        }
        if (locality != null ? !locality.equals(address.locality) : address.locality != null) {
            return false;
        }
        if (subLocality != null ? !subLocality.equals(address.subLocality)
                : address.subLocality != null) {
            return false;
        }
        if (thoroughfare != null ? !thoroughfare.equals(address.thoroughfare)
                : address.thoroughfare != null) {
            return false;
        }
        if (subThoroughfare != null ? !subThoroughfare.equals(address.subThoroughfare)
                : address.subThoroughfare != null) {
            return false;
        }
        if (postalCode != null ? !postalCode.equals(address.postalCode)
                : address.postalCode != null) {
            return false;
        }
        // Double.equals compares bit patterns, so 0.0 and -0.0 differ while two NaN values match.
        if (latitude != null ? !latitude.equals(address.latitude) : address.latitude != null) {
            return false;
        }
        if (longitude != null ? !longitude.equals(address.longitude) : address.longitude != null) {
            return false;
        }
        return addressLine != null ? addressLine.equals(address.addressLine)
                : address.addressLine == null;

    }

    @Override
    public int hashCode() {
        // Folds in every field that equals compares, in the same order with multiplier 31 and the
        // geocoder flag as 1 or 0, so equal addresses hash alike.
        int result = locale.hashCode();
        result = 31 * result + (countryName != null ? countryName.hashCode() : 0);
        result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);
        result = 31 * result + (adminArea != null ? adminArea.hashCode() : 0);
        result = 31 * result + (subAdminArea != null ? subAdminArea.hashCode() : 0);
        result = 31 * result + (locality != null ? locality.hashCode() : 0);
        result = 31 * result + (subLocality != null ? subLocality.hashCode() : 0);
        result = 31 * result + (thoroughfare != null ? thoroughfare.hashCode() : 0);
        result = 31 * result + (subThoroughfare != null ? subThoroughfare.hashCode() : 0);
        result = 31 * result + (postalCode != null ? postalCode.hashCode() : 0);
        result = 31 * result + (latitude != null ? latitude.hashCode() : 0);
        result = 31 * result + (longitude != null ? longitude.hashCode() : 0);
        result = 31 * result + (addressLine != null ? addressLine.hashCode() : 0);
        result = 31 * result + (areCoordinatesFromGeocoder ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, showing null for unset ones.
        return "UserAddress{"
                + "locale=" + locale
                + ", countryName='" + countryName + '\''
                + ", countryCode='" + countryCode + '\''
                + ", adminArea='" + adminArea + '\''
                + ", subAdminArea='" + subAdminArea + '\''
                + ", locality='" + locality + '\''
                + ", subLocality='" + subLocality + '\''
                + ", thoroughfare='" + thoroughfare + '\''
                + ", subThoroughfare='" + subThoroughfare + '\''
                + ", postalCode='" + postalCode + '\''
                + ", latitude=" + latitude
                + ", longitude=" + longitude
                + ", addressLine='" + addressLine + '\''
                + ", areCoordinatesFromGeocoder=" + areCoordinatesFromGeocoder
                + '}';
    }

    /**
     * Returns a builder preloaded with every field, including the flag, so a caller can change one
     * value and build a new instance; AddressGeocoding uses it to add coordinates.
     */
    public UserAddressBuilder toBuilder() {
        return new UserAddressBuilder(locale)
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
                .setFromGeocoder(areCoordinatesFromGeocoder);
    }

    /**
     * Mutable: each setter overwrites one field and returns the builder for chaining. build can be
     * called repeatedly, and each call makes an independent instance.
     */
    public static class UserAddressBuilder {

        private String countryName;

        private String countryCode;

        private String adminArea;

        private String subAdminArea;

        private String locality;

        private String subLocality;

        private String thoroughfare;

        private String subThoroughfare;

        private String postalCode;

        private Double latitude;

        private Double longitude;

        private String addressLine;

        private boolean areCoordinatesFromGeocoder;

        private Locale locale;

        /**
         * The locale is the only constructor argument; all other fields start null, and the flag
         * starts false.
         */
        public UserAddressBuilder(Locale locale) {
            this.locale = locale;
        }

        public UserAddressBuilder setCountryName(String countryName) {
            this.countryName = countryName;
            return this;
        }

        public UserAddressBuilder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public UserAddressBuilder setAdminArea(String adminArea) {
            this.adminArea = adminArea;
            return this;
        }

        public UserAddressBuilder setSubAdminArea(String subAdminArea) {
            this.subAdminArea = subAdminArea;
            return this;
        }

        public UserAddressBuilder setLocality(String locality) {
            this.locality = locality;
            return this;
        }

        public UserAddressBuilder setSubLocality(String subLocality) {
            this.subLocality = subLocality;
            return this;
        }

        public UserAddressBuilder setThoroughfare(String thoroughfare) {
            this.thoroughfare = thoroughfare;
            return this;
        }

        public UserAddressBuilder setSubThoroughfare(String subThoroughfare) {
            this.subThoroughfare = subThoroughfare;
            return this;
        }

        public UserAddressBuilder setPostalCode(String postalCode) {
            this.postalCode = postalCode;
            return this;
        }

        /**
         * Takes effect only if longitude is also non-null when build runs.
         */
        public UserAddressBuilder setLatitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        public UserAddressBuilder setLongitude(Double longitude) {
            this.longitude = longitude;
            return this;
        }

        public UserAddressBuilder setAddressLine(String addressLine) {
            this.addressLine = addressLine;
            return this;
        }

        /**
         * Sets the flag independently of whether coordinates are present.
         */
        public UserAddressBuilder setFromGeocoder(boolean areCoordinatesFromGeocoder) {
            this.areCoordinatesFromGeocoder = areCoordinatesFromGeocoder;
            return this;
        }

        public UserAddress build() {
            return new UserAddress(this);
        }
    }

}
