/*
 * Holds a set of UserConsentItem values and answers questions about them: whether any consent is
 * given or denied, whether all are undefined, the opt-out state, the explicitly given types, and
 * the latest timestamp and time zone. Static factories build a full item set from a chosen type
 * set, or replace the items for some types with a new status. Every query scans the items on each
 * call and nothing is cached, so answers follow any change made through the set that
 * getConsentItems returns.
 */
package com.nornera.android.common.private_;

import com.nornera.android.common.ConsentTypes;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

public class UserConsent
{

    private Set<UserConsentItem> consentItems;
    /**
     * Types handled beside ConsentTypes.ALL. Unlike those, they never get given_by_terms and are
     * undefined when no choice is passed.
     */
    public static final Set<String> extraConsentTypes = new HashSet<>(Collections.singletonList("covid_19_aid"));


    public UserConsent(Set<UserConsentItem> consentItems)
    {
        this.consentItems = consentItems;
    }

    /**
     * A null consentTypes means no explicit choice: ALL types become given_by_terms, or undefined
     * when termsDisabled is true. Otherwise each type is given_explicit if listed and denied if
     * not; for example, {"covid_19_aid"} denies every ALL type and gives the extra one. Listed
     * types outside both sets are ignored, and every item shares one timestamp and zone.
     */
    public static UserConsent fromConsentTypes(Set<String> consentTypes, boolean termsDisabled)
    {
        Set<UserConsentItem> items = new HashSet<>();
        long now = System.currentTimeMillis();
        String timezone = TimeZone.getDefault().getID();
        for (String consentType : ConsentTypes.ALL)
        {
            String status;
            if (consentTypes != null)
                status = consentTypes.contains(consentType) ? ConsentStatus.givenExplicit : ConsentStatus.denied;
            else
                status = termsDisabled ? ConsentStatus.undefined : ConsentStatus.givenByTerms;
            UserConsentItem item = new UserConsentItem.UserConsentItemBuilder()
                    .setType(consentType)
                    .setStatus(status)
                    .setTimestamp(now)
                    .setTimeZone(timezone)
                    .build();
            items.add(item);
        }
        for(String consentType: extraConsentTypes){
            String status;
            if (consentTypes != null)
                status = consentTypes.contains(consentType) ? ConsentStatus.givenExplicit : ConsentStatus.denied;
            else
                status = ConsentStatus.undefined;

            UserConsentItem item = new UserConsentItem.UserConsentItemBuilder()
                    .setType(consentType)
                    .setStatus(status)
                    .setTimestamp(now)
                    .setTimeZone(timezone)
                    .build();
            items.add(item);
        }
        return new UserConsent(items);
    }

    /**
     * Keeps the old items whose type is not being updated and adds one new item per updated type
     * with the given status and the current time and zone, so each updated type ends with exactly
     * one item. oldConsents and updatedTypes must be non-null.
     */
    public static UserConsent withUpdatedTypes (UserConsent oldConsents, Set<String> updatedTypes, String status) {
        Set<UserConsentItem> updatedConsentItems = new HashSet<>();
        Set<UserConsentItem> oldConsentItems = oldConsents.getConsentItems();
        for (UserConsentItem oldConsentItem : oldConsentItems)
        {
            if (!updatedTypes.contains(oldConsentItem.getType()))
                updatedConsentItems.add(oldConsentItem);
        }
        for (String updated: updatedTypes) {
            // The clock is read per item, so updated items can carry timestamps a millisecond
            // apart.
            UserConsentItem updatedConsentItem = new UserConsentItem.UserConsentItemBuilder()
                    .setType(updated)
                    .setStatus(status)
                    .setTimestamp(System.currentTimeMillis())
                    .setTimeZone(TimeZone.getDefault().getID())
                    .build();

            updatedConsentItems.add(updatedConsentItem);
        }

        return new UserConsent(updatedConsentItems);
    }

    public boolean hasNoGivenConsent()
    {
        return !hasGivenConsent();
    }

    /**
     * Both given_explicit and given_by_terms count as given; an empty set gives false.
     */
    public boolean hasGivenConsent()
    {
        boolean hasAnyConsentGiven = false;

        for (UserConsentItem item : consentItems)
        {
            if (ConsentStatus.givenExplicit.equals(item.getStatus()) || ConsentStatus.givenByTerms.equals(item.getStatus()))
            {
                hasAnyConsentGiven = true;
                break;
            }
        }

        return hasAnyConsentGiven;
    }

    public boolean hasDeniedConsent()
    {
        boolean hasAnyConsentDenied = false;

        for (UserConsentItem item : consentItems)
        {
            if (ConsentStatus.denied.equals(item.getStatus()))
            {
                hasAnyConsentDenied = true;
                break;
            }
        }

        return hasAnyConsentDenied;
    }

    /**
     * An empty set counts as all undefined and gives true.
     */
    public boolean isAllUndefined()
    {
        boolean isAllUndefined = true;

        for (UserConsentItem item : consentItems)
        {
            if (!ConsentStatus.undefined.equals(item.getStatus()))
            {
                isAllUndefined = false;
                break;
            }
        }

        return isAllUndefined;
    }

    // false if any consent is given explicitly, null if every consent is undefined or given by terms
    public Boolean getOptOutStatus()
    {

        int notGivenConsentCount = 0;

        for (UserConsentItem item : consentItems)
        {
            if (ConsentStatus.undefined.equals(item.getStatus()) || ConsentStatus.givenByTerms.equals(item.getStatus()))
            {
                notGivenConsentCount++;
            }
            else if (ConsentStatus.givenExplicit.equals(item.getStatus()))
            {
                return false;
            }
        }

        // Reaching here means no item was given_explicit. If every item was undefined or given by
        // terms, including an empty set where 0 equals 0, there was no explicit choice. Otherwise
        // some item is denied or has another status and the result is true; for example, {denied,
        // given_by_terms} counts 1 of 2 and returns true.
        if (consentItems.size() == notGivenConsentCount)
        {
            return null;
        }

        return true;
    }

    // true only when getOptOutStatus is true; no explicit choice counts as not opted out
    public boolean getOptOut()
    {
        return Boolean.TRUE.equals(getOptOutStatus());
    }

    /**
     * Returns the internal set itself, so changes made through it alter this consent and its
     * equality.
     */
    public Set<UserConsentItem> getConsentItems()
    {
        return consentItems;
    }

    // null if every consent is undefined or given by terms
    public Set<String> getGivenConsentTypes()
    {
        Set<String> consentTypes = new HashSet<>();

        // Items with other statuses, such as denied, count on neither side: a set of only denied
        // items gives an empty set rather than null.
        int notGivenConsentCount = 0;
        for (UserConsentItem item : consentItems)
        {
            if (ConsentStatus.givenExplicit.equals(item.getStatus()))
            {
                consentTypes.add(item.getType());
            }
            else if (ConsentStatus.givenByTerms.equals(item.getStatus()) || ConsentStatus.undefined.equals(item.getStatus()))
            {
                notGivenConsentCount++;
            }
        }

        if (notGivenConsentCount == consentItems.size())
        {
            return null;
        }

        return consentTypes;
    }

    public Long getConsentTimestamp()
    {
        if (!consentItems.isEmpty())
        {
            // Starts at 0 and keeps the largest timestamp, so the result is the latest consent
            // time. Each item needs a non-null timestamp, since the comparison unboxes it.
            Long consentTimestamp = 0L;
            for (UserConsentItem item : consentItems)
            {
                if (item.getTimestamp() > consentTimestamp)
                {
                    consentTimestamp = item.getTimestamp();
                }
            }
            return consentTimestamp;
        }

        return null;
    }

    public String getConsentTimeZone()
    {
        String consentTimeZone = null;
        if (!consentItems.isEmpty())
        {
            Long consentTimestamp = 0L;
            for (UserConsentItem item : consentItems)
            {
                // Strict greater-than keeps the first item met among equal timestamps, and that
                // order comes from the HashSet. If no timestamp exceeds 0, the result stays null.
                if (item.getTimestamp() > consentTimestamp)
                {
                    consentTimestamp = item.getTimestamp();
                    consentTimeZone = item.getTimeZone();
                }
            }
        }
        return consentTimeZone;
    }

    /**
     * Same comparison as equals, but it takes a UserConsent directly and returns false for null.
     */
    public boolean isSameConsents(UserConsent userConsent)
    {
        if (userConsent == null)
            return false;
        return consentItems.equals(userConsent.consentItems);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserConsent that = (UserConsent) o;

        // Items compare on type, status, timestamp and zone, so the same statuses recorded at
        // different times are not equal.
        return consentItems.equals(that.consentItems);
    }

    @Override
    public int hashCode()
    {
        return consentItems.hashCode();
    }

    @Override
    public String toString()
    {
        return "UserConsent{" +
                "consentItems=" + consentItems +
                '}';
    }


}
