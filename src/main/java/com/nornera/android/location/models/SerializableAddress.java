/*
 * Holds a geocoded address as ten plain fields with getters and setters, so it can be
 * Java-serialized and compared by value. equals and hashCode cover every field, including the
 * locale, and treat null as equal to null. toString prints only a subset of the fields.
 */
package com.nornera.android.location.models;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

/**
 * The parts of a geocoded address that the SDK keeps with a location: plain fields, so it can be
 * stored and compared.
 */
public class SerializableAddress implements Serializable
{
    /**
     * Every field starts null and may stay null; equals and hashCode handle null through Objects.
     */
    private String countryCode;
    private String countryName;
    private String adminArea;
    private String subAdminArea;
    private String locality;
    private String subLocality;
    private String thoroughfare;
    private String subThoroughfare;
    private String postalCode;
    /**
     * Locale implements Serializable, so it is written with the rest of the object.
     */
    private Locale locale;

    /**
     * Leaves every field null; callers fill in the address through the setters.
     */
    public SerializableAddress()
    {
    }

    public String getCountryCode()
    {
        return countryCode;
    }

    public void setCountryCode(String countryCode)
    {
        this.countryCode = countryCode;
    }

    public String getCountryName()
    {
        return countryName;
    }

    public void setCountryName(String countryName)
    {
        this.countryName = countryName;
    }

    public String getAdminArea()
    {
        return adminArea;
    }

    public void setAdminArea(String adminArea)
    {
        this.adminArea = adminArea;
    }

    public String getSubAdminArea()
    {
        return subAdminArea;
    }

    public void setSubAdminArea(String subAdminArea)
    {
        this.subAdminArea = subAdminArea;
    }

    public String getLocality()
    {
        return locality;
    }

    public void setLocality(String locality)
    {
        this.locality = locality;
    }

    public String getSubLocality()
    {
        return subLocality;
    }

    public void setSubLocality(String subLocality)
    {
        this.subLocality = subLocality;
    }

    public String getThoroughfare()
    {
        return thoroughfare;
    }

    public void setThoroughfare(String thoroughfare)
    {
        this.thoroughfare = thoroughfare;
    }

    public String getSubThoroughfare()
    {
        return subThoroughfare;
    }

    public void setSubThoroughfare(String subThoroughfare)
    {
        this.subThoroughfare = subThoroughfare;
    }

    public String getPostalCode()
    {
        return postalCode;
    }

    public void setPostalCode(String postalCode)
    {
        this.postalCode = postalCode;
    }

    public Locale getLocale()
    {
        return locale;
    }

    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a SerializableAddress,
        // even when all fields match.
        if (o == null || getClass() != o.getClass()) return false;
        SerializableAddress that = (SerializableAddress) o;
        // All ten fields must match, so two addresses that differ only in locale are unequal.
        return Objects.equals(countryCode, that.countryCode)
                && Objects.equals(countryName, that.countryName)
                && Objects.equals(adminArea, that.adminArea)
                && Objects.equals(subAdminArea, that.subAdminArea)
                && Objects.equals(locality, that.locality)
                && Objects.equals(subLocality, that.subLocality)
                && Objects.equals(thoroughfare, that.thoroughfare)
                && Objects.equals(subThoroughfare, that.subThoroughfare)
                && Objects.equals(postalCode, that.postalCode)
                && Objects.equals(locale, that.locale);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same ten fields that equals compares, so equal addresses hash alike. A setter
        // call changes the hash, so don't mutate an address while it is a key in a hash map or
        // set.
        return Objects.hash(countryCode, countryName, adminArea, subAdminArea, locality,
                subLocality, thoroughfare, subThoroughfare, postalCode, locale);
    }

    @Override
    public String toString()
    {
        // Prints only countryCode, adminArea, locality, thoroughfare and postalCode, with null
        // shown as 'null'. Two unequal addresses can therefore print the same string.
        return "SerializableAddress{" +
                "countryCode='" + countryCode + '\'' +
                ", adminArea='" + adminArea + '\'' +
                ", locality='" + locality + '\'' +
                ", thoroughfare='" + thoroughfare + '\'' +
                ", postalCode='" + postalCode + '\'' +
                '}';
    }
}
