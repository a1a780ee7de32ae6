/*
 * Value holding a consent state, an ad tracking flag and a property map, created only through
 * RegistrationBuilder. Equality and hash cover all three fields, which lets the registration
 * scheduler tell whether the current registration matches the one it stored.
 */
package com.nornera.android.common.private_;

import java.io.Serializable;
import java.util.HashMap;

public class Registration
{
    private String consentState;

    private boolean adTrackingEnabled;

    /**
     * Stored by reference from the builder, not copied, so changing the map afterwards changes
     * equals and hashCode.
     */
    private HashMap<String, Serializable> properties;

    /**
     * Unset builder fields arrive as null or false.
     */
    private Registration(RegistrationBuilder builder)
    {
        this.consentState = builder.consentState;
        this.adTrackingEnabled = builder.adTrackingEnabled;
        this.properties = builder.properties;
    }

    public String getConsentState()
    {
        return consentState;
    }

    public boolean isAdTrackingEnabled()
    {
        return adTrackingEnabled;
    }

    public HashMap<String, Serializable> getProperties()
    {
        return properties;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Registration that = (Registration) o;

        // Nulls match only nulls; the properties maps compare by their entries, so equal keys and
        // values match whatever their insertion order.
        if (adTrackingEnabled != that.adTrackingEnabled) return false;
        if (consentState != null ? !consentState.equals(that.consentState) : that.consentState != null)
            return false;
        return properties != null ? properties.equals(that.properties) : that.properties == null;
    }

    @Override
    public int hashCode()
    {
        // Example: null consent, tracking on and null properties give 0, then 31*0+1 = 1, then
        // 31*1+0 = 31.
        int result = consentState != null ? consentState.hashCode() : 0;
        result = 31 * result + (adTrackingEnabled ? 1 : 0);
        result = 31 * result + (properties != null ? properties.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "Registration{" +
                "consentState='" + consentState + '\'' +
                ", adTrackingEnabled=" + adTrackingEnabled +
                ", properties=" + properties +
                '}';
    }

    public static class RegistrationBuilder
    {
        private String consentState;

        private boolean adTrackingEnabled;

        private HashMap<String, Serializable> properties;

        public RegistrationBuilder setConsentState(String consentState)
        {
            this.consentState = consentState;
            return this;
        }

        public RegistrationBuilder setAdTrackingEnabled(boolean adTrackingEnabled)
        {
            this.adTrackingEnabled = adTrackingEnabled;
            return this;
        }

        public RegistrationBuilder setProperties(
                HashMap<String, Serializable> properties)
        {
            this.properties = properties;
            return this;
        }

        /**
         * Each call makes a new Registration that shares the builder's current map.
         */
        public Registration build()
        {
            return new Registration(this);
        }
    }
}
