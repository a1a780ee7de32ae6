/*
 * Event wrapping a UserConsent, compared, hashed and printed entirely through that consent, so two
 * events over equal item sets are equal.
 */
package com.nornera.android.common.private_;

/**
 * Represents an event that is triggered when any consent changes
 * @see UserConsent
 */
public class ConsentsChangedEvent implements Event
{
    private UserConsent consent;

    public ConsentsChangedEvent(UserConsent consent)
    {
        this.consent = consent;
    }

    public UserConsent getConsent()
    {
        return consent;
    }

    /**
     * The consent must be non-null here and in hashCode, since both call its methods directly.
     * UserConsent equality compares the whole item sets.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConsentsChangedEvent that = (ConsentsChangedEvent) o;

        return consent.equals(that.consent);
    }

    @Override
    public int hashCode()
    {
        return consent.hashCode();
    }

    @Override
    public String toString()
    {
        return "ConsentsChangedEvent{" +
                "consent=" + consent +
                '}';
    }
}
