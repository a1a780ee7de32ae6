package com.nornera.android.common.private_;

import com.nornera.android.common.ConsentState;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;
import java.util.Set;

/**
 * Holds the user consent plus two separate opt-out flags, remote and SDK. Consent counts as
 * granted only when none of the three is active.
 */
public interface ConsentManager {

    /**
     * Subscribes to SDK config updates
     */
    void refresh();

    /**
     * Optional consent types taken from the privacy config. This can be null until the builder or
     * a config event sets it.
     */
    Set<String> getOptionalTypes();

    /**
     * Sets the current user consent state and publishes the resulting change events on the
     * event bus.
     *
     * @param consent the new user consent state
     */
    void setConsentState(UserConsent consent);

    /**
     * Updates the state of the user consent with an optional parameter to control the publication of a
     * {@link PrivacyConsentChangedEvent}.
     *
     * @param state   the consent state to be set
     * @param publish whether to publish an event after updating the state
     */
    void updateConsentState(UserConsent state, boolean publish);

    /**
     * Get the current user consent state
     *
     * @return the current user consent state
     */
    UserConsent getConsentState();

    /**
     * Checks that no opt-out is active
     */
    boolean isGranted();

    /**
     * Returns only the user consent's own opt-out value, ignoring the remote and SDK flags.
     */
    Boolean getConsentValue();

    /**
     * Grants consent for the given types
     */
    void grantConsent(Set<String> typesToGrant);

    /**
     * Denies consent for the given types
     */
    void denyConsent(Set<String> typesToDeny);

    /**
     * Checks if the remote opt-out flag is set
     *
     * @return if the remote opt-out is active
     */
    boolean isRemoteOptOut();

    /**
     * Updates the state of the remote opt-out with an optional parameter to control
     * the publication of a {@link PrivacyConsentChangedEvent}.
     *
     * @param remoteOptOut true if the remote opt-out is active, false otherwise
     * @param publish      whether to publish an event after updating the state
     */
    void updateRemoteOptOut(boolean remoteOptOut, boolean publish);

    /**
     * Updates the state of the remote opt-out.
     *
     * @param remoteOptOut true if the remote opt-out is active, false otherwise
     */
    void setRemoteOptOut(boolean remoteOptOut);

    /**
     * Checks if the sdk opt-out flag is set
     *
     * @return if the sdk opt-out is active
     */
    boolean isSdkOptOut();

    /**
     * Updates the state of the sdk opt-out flag with an optional parameter to control the
     * publication of a {@link PrivacyConsentChangedEvent}.
     *
     * @param sdkOptOut true if the sdk opt-out is active, false otherwise
     * @param publish   whether to publish an event after updating the state
     */
    void updateSdkOptOut(boolean sdkOptOut, boolean publish);

    /**
     * Sets sdk opt-out flag
     *
     * @param sdkOptOut true if the sdk opt-out is active, false otherwise
     */
    void setSdkOptOut(boolean sdkOptOut);

    /**
     * Returns the overall consent status
     */
    String getStatus();

    /**
     * Returns the consent state of each of the given types
     *
     * @return the consent state by type
     */
    Map<String, ConsentState> getConsentStates(Set<String> types);

    /**
     * Checks if the privacy consent is required
     *
     * @return if the consent is required or not
     */
    boolean isRequired();

    /**
     * Updates if the privacy consent is required
     *
     * @param consentRequired True if the privacy consent is required. False by default
     */
    void setRequired(boolean consentRequired);

    /**
     * Consent statuses
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ConsentStatus {
        /**
         * getStatus() checks remote opt-out first and SDK opt-out second, so both outrank the
         * user's own choice.
         */
        String statusNotRequired = "not_required";
        String statusGiven = "given";
        String statusNotGiven = "not_given";
        String statusNotGivenRemote = "not_given_remote";
        String statusNotGivenSdk = "not_given_sdk";
    }
}
