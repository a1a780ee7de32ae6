/*
 * Immutable event carrying a privacy consent status, an optional UserConsent, remote and SDK
 * opt-out flags, and whether privacy consent is required, built from a PrivacyEventBuilder. The
 * constructor copies the builder's fields once, so later builder calls do not change an event
 * already built. equals, hashCode and toString cover all five fields and treat null as a value of
 * its own.
 */
package com.nornera.android.common.private_;

public class PrivacyEvent implements Event
{

    private String privacyConsentStatus;
    private UserConsent userConsent;
    /**
     * Boolean rather than boolean, so each flag has three states: true, false, and null for not
     * set.
     */
    private Boolean remoteOptOut;
    private Boolean sdkOptOut;
    private Boolean privacyConsentRequired;

    public PrivacyEvent(PrivacyEventBuilder privacyEventBuilder)
    {
        this.privacyConsentStatus = privacyEventBuilder.privacyConsentStatus;
        this.userConsent = privacyEventBuilder.userConsent;
        this.remoteOptOut = privacyEventBuilder.remoteOptOut;
        this.sdkOptOut = privacyEventBuilder.sdkOptOut;
        this.privacyConsentRequired = privacyEventBuilder.privacyConsentRequired;
    }

    public String getPrivacyConsentStatus()
    {
        return privacyConsentStatus;
    }

    public UserConsent getUserConsent()
    {
        return userConsent;
    }

    public Boolean getRemoteOptOut()
    {
        return remoteOptOut;
    }

    public Boolean getSdkOptOut()
    {
        return sdkOptOut;
    }

    public Boolean getPrivacyConsentRequired()
    {
        return privacyConsentRequired;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PrivacyEvent that = (PrivacyEvent) o;

        // Each field is compared null-safely: null matches only null; otherwise the values' own
        // equals decides.
        if (privacyConsentStatus != null ? !privacyConsentStatus.equals(that.privacyConsentStatus) : that.privacyConsentStatus != null)
            return false;
        // UserConsent equality compares whole item sets, including each item's timestamp.
        if (userConsent != null ? !userConsent.equals(that.userConsent) : that.userConsent != null)
            return false;
        if (remoteOptOut != null ? !remoteOptOut.equals(that.remoteOptOut) : that.remoteOptOut != null)
            return false;
        if (sdkOptOut != null ? !sdkOptOut.equals(that.sdkOptOut) : that.sdkOptOut != null)
            return false;
        return privacyConsentRequired != null ? privacyConsentRequired.equals(that.privacyConsentRequired) : that.privacyConsentRequired == null;
    }

    @Override
    public int hashCode()
    {
        // Folds the fields with multiplier 31, with a null field adding 0. With only
        // privacyConsentRequired set to TRUE, the result is 0 through the first four steps and
        // then 31*0 + 1231 = 1231, since Boolean.TRUE hashes to 1231.
        int result = privacyConsentStatus != null ? privacyConsentStatus.hashCode() : 0;
        result = 31 * result + (userConsent != null ? userConsent.hashCode() : 0);
        result = 31 * result + (remoteOptOut != null ? remoteOptOut.hashCode() : 0);
        result = 31 * result + (sdkOptOut != null ? sdkOptOut.hashCode() : 0);
        result = 31 * result + (privacyConsentRequired != null ? privacyConsentRequired.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "PrivacyEvent{" +
                "privacyConsentStatus='" + privacyConsentStatus + '\'' +
                ", userConsent=" + userConsent +
                ", remoteOptOut=" + remoteOptOut +
                ", sdkOptOut=" + sdkOptOut +
                ", privacyConsentRequired=" + privacyConsentRequired +
                '}';
    }

    /**
     * Mutable builder whose fields start null. Each setter stores its argument and returns the
     * builder for chaining, and any field never set stays null in the event.
     */
    public static class PrivacyEventBuilder
    {
        private String privacyConsentStatus;
        private UserConsent userConsent;
        private Boolean remoteOptOut;
        private Boolean sdkOptOut;
        private Boolean privacyConsentRequired;

        public PrivacyEvent.PrivacyEventBuilder setPrivacyConsentStatus(String privacyConsentStatus)
        {
            this.privacyConsentStatus = privacyConsentStatus;
            return this;
        }

        public PrivacyEvent.PrivacyEventBuilder setUserConsent(UserConsent userConsent)
        {
            this.userConsent = userConsent;
            return this;
        }

        public PrivacyEvent.PrivacyEventBuilder setRemoteOptOut(Boolean remoteOptOut)
        {
            this.remoteOptOut = remoteOptOut;
            return this;
        }
        public PrivacyEvent.PrivacyEventBuilder setSdkOptOut(Boolean sdkOptOut)
        {
            this.sdkOptOut = sdkOptOut;
            return this;
        }

        public PrivacyEvent.PrivacyEventBuilder setPrivacyConsentRequired(Boolean privacyConsentRequired)
        {
            this.privacyConsentRequired = privacyConsentRequired;
            return this;
        }

        /**
         * Each call creates a new event from the current values, so one builder can produce
         * several events.
         */
        public PrivacyEvent build()
        {
            return new PrivacyEvent(this);
        }
    }
}
