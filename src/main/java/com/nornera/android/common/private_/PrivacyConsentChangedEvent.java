/*
 * Event carrying one boolean for whether privacy consent is held, with equality based on that
 * value.
 */
package com.nornera.android.common.private_;

public class PrivacyConsentChangedEvent implements Event
{
    private boolean hasPrivacyConsent;

    /**
     * The flag is the only state, so two events with the same flag are equal and interchangeable.
     */
    public PrivacyConsentChangedEvent(boolean hasConsent)
    {
        this.hasPrivacyConsent = hasConsent;
    }

    public boolean getHasPrivacyConsent()
    {
        return hasPrivacyConsent;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PrivacyConsentChangedEvent that = (PrivacyConsentChangedEvent) o;

        return hasPrivacyConsent == that.hasPrivacyConsent;
    }

    @Override
    public int hashCode()
    {
        // Maps true to 1 and false to 0, matching equals, which compares only this flag.
        return (hasPrivacyConsent ? 1 : 0);
    }

    @Override
    public String toString()
    {
        return "PrivacyConsentChangedEvent{" +
                "hasPrivacyConsent=" + hasPrivacyConsent +
                '}';
    }

}
