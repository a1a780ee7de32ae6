/*
 * Keeps the user consent record and three flags (remote opt-out, SDK opt-out, consent required) in
 * atomic holders seeded from the builder, and derives from them a granted boolean and a status
 * string. Each update method reads the granted value first, applies the change, then recomputes
 * it. It posts a PrivacyConsentChangedEvent only when that value flips and publishing is
 * requested. Consent record updates are also written to storage, and they post a
 * ConsentsChangedEvent when the consents differ from the previous record. Once refresh registers
 * the config subscription, incoming config events reset the remote opt-out and the optional types.
 */
package com.nornera.android.common.private_;

import com.nornera.android.common.ConsentState;
import com.nornera.android.common.core.CommonModules;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class ConsentManagerImpl implements ConsentManager {

    /**
     * Dereferenced without a null check by isGranted, getStatus and the update methods, so the
     * builder must be given a state through withState before any of them runs.
     */
    private AtomicReference<UserConsent> consentState;
    /**
     * Any of these flags being true, or the user record's opt-out being true, makes isGranted
     * return false.
     */
    private AtomicBoolean remoteOptOut;
    private AtomicBoolean consentRequired;
    private AtomicBoolean sdkOptOut;

    private EventBus eventBus;
    /**
     * Replaced on every config event; a config without optional types falls back to
     * PrivacyConfig.DEFAULT_OPTIONAL_TYPES.
     */
    private Set<String> optionalTypes;

    /**
     * grantConsent, denyConsent and getConsentStates read the consent from here rather than from
     * consentState; updateConsentState writes here first.
     */
    private final SdkOptionsManager storage;

    /**
     * Built in the constructor but only registered with the bus when refresh is called.
     */
    Subscription consentSubscription;

    private ConsentManagerImpl(ConsentManagerBuilder builder) {

        consentState = new AtomicReference<>(builder.state);
        remoteOptOut = new AtomicBoolean(builder.remoteOptOut);
        consentRequired = new AtomicBoolean(builder.consentRequired);
        sdkOptOut = new AtomicBoolean(builder.sdkOptOut);
        eventBus = builder.eventBus;
        optionalTypes = builder.optionalTypes;
        storage = builder.storage;

        consentSubscription = new Subscription<>(CommonModules.MAIN_MODULE, ConsentManager.class.getName(), new EventListener<CommonSdkConfigEvent>() {
            @Override
            public void onEvent(CommonSdkConfigEvent event) {
                PrivacyConfig privacyConfig = event.getCommonSdkConfig().getPrivacyConfig();
                // Goes through the publishing setter, so a config that flips the granted value
                // posts a PrivacyConsentChangedEvent.
                setRemoteOptOut(privacyConfig.isOptOut());
                optionalTypes = privacyConfig.getOptionalTypes() != null ? privacyConfig.getOptionalTypes() : PrivacyConfig.DEFAULT_OPTIONAL_TYPES;
            }
        });
    }

    /**
     * With no event bus this does nothing, so remote opt-out and optional types keep their builder
     * values.
     */
    @Override public void refresh() {
        if (eventBus != null) {
            eventBus.subscribe(CommonSdkConfigEvent.class, consentSubscription);
        }
    }

    @Override
    public Set<String> getOptionalTypes() {
        return optionalTypes;
    }

    /**
     * {@inheritDoc}
     */
    public UserConsent getConsentState() {
        return consentState.get();
    }

    /**
     * {@inheritDoc}
     */
    @Override public boolean isGranted() {
        // Example: user opt-out false, remote false, SDK true gives false; only all three false
        // gives true.
        return isNoneOptedOut(
                consentState.get().getOptOut(),
                remoteOptOut.get(),
                sdkOptOut.get()
        );
    }

    /**
     * {@inheritDoc}
     */
    @Override public boolean isRequired() {
        return consentRequired.get();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Boolean getConsentValue() {
        // Returns only the user record's opt-out flag, so true means the user opted out; remote
        // and SDK flags are not considered.
        return consentState.get().getOptOut();
    }

    /**
     * Checks if consent is required and the current user consent is still pending.
     *
     * @return if consent is pending
     */
    private Boolean isConsentPending() {
        // True only when consent is required and every item in the current record is still
        // undefined; getStatus uses it to tell not_given from not_required.
        return isRequired() && consentState.get().isAllUndefined();
    }

    /**
     * {@inheritDoc}
     */
    @Override public boolean isRemoteOptOut() {
        return remoteOptOut.get();
    }

    /**
     * {@inheritDoc}
     */
    @Override public boolean isSdkOptOut() {
        return sdkOptOut.get();
    }

    /**
     * {@inheritDoc}
     */
    @Override public void setConsentState(UserConsent state) {
        updateConsentState(state, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override public void setRemoteOptOut(boolean remoteOptOut) {
        updateRemoteOptOut(remoteOptOut, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override public void setSdkOptOut(boolean sdkOptOut) {
        updateSdkOptOut(sdkOptOut, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override public void setRequired(boolean consentRequired) {
        // Sets the flag without posting any event; it does not enter isGranted and only affects
        // getStatus through isConsentPending.
        this.consentRequired.set(consentRequired);
    }

    /**
     * {@inheritDoc}
     */
    @Override public void updateConsentState(UserConsent state, boolean publish) {
        // Read before anything changes so it reflects the old record; computing it after the swap
        // would always compare equal.
        boolean previousConsent = isGranted();
        // Persisted before the in-memory swap, so stored and in-memory state both end up at the
        // new record even when publish is false.
        storage.setConsent(state);
        UserConsent oldState = consentState.getAndSet(state);
        boolean newConsent = isNoneOptedOut(consentState.get().getOptOut(), remoteOptOut.get(), sdkOptOut.get());
        // Compares the new record against the one it replaced; both events can be posted in one
        // call when the granted value flips and the consents differ.
        boolean isSameConsent = state.isSameConsents(oldState);
        // With publish false the state still changes in storage and memory, but no event is
        // posted.
        if (publish) {
            if (previousConsent != newConsent) {
                publishConsentChange(newConsent);
            }
            if(!isSameConsent){
                eventBus.post(new ConsentsChangedEvent(consentState.get()));
            }
        }
    }

    @Override
    public void grantConsent(Set<String> typesToGrant) {
        // Starts from the stored consent, marks the given types "given_explicit" and saves through
        // setConsentState, so events are posted as needed.
        setConsentState(UserConsent.withUpdatedTypes(storage.getConsent(), typesToGrant, "given_explicit"));
    }

    @Override
    public void denyConsent(Set<String> typesToDeny) {
        // Same path as grantConsent with status "denied".
        setConsentState(UserConsent.withUpdatedTypes(storage.getConsent(), typesToDeny, "denied"));
    }

    /**
     * {@inheritDoc}
     */
    @Override public void updateRemoteOptOut(boolean remoteOptOut, boolean publish) {
        // newConsent is computed from the incoming argument, so it is correct even though the flag
        // is stored afterwards.
        boolean previousConseent = isGranted();
        boolean newConsent = isNoneOptedOut(consentState.get().getOptOut(), remoteOptOut, sdkOptOut.get());
        this.remoteOptOut.set(remoteOptOut);

        // Example: user and SDK not opted out, remote going false to true gives previous true and
        // new false, so false is posted; setting the same value posts nothing.
        if (previousConseent != newConsent && publish) {
            publishConsentChange(newConsent);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override public void updateSdkOptOut(boolean sdkOptOut, boolean publish) {
        // Mirrors updateRemoteOptOut with the SDK flag; the new value is taken from the argument
        // before it is stored.
        boolean previousConseent = isGranted();
        boolean newConsent = isNoneOptedOut(consentState.get().getOptOut(), remoteOptOut.get(), sdkOptOut);
        this.sdkOptOut.set(sdkOptOut);

        if (previousConseent != newConsent && publish) {
            publishConsentChange(newConsent);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override public Map<String, ConsentState> getConsentStates(Set<String> types) {
        // Only types present in both the request and the stored items are included; requested
        // types without a stored item are absent from the map, and an empty request yields an
        // empty map.
        Map<String, ConsentState> result = new HashMap<>();
        Set<UserConsentItem> items = storage.getConsent().getConsentItems();
        for (UserConsentItem item : items) {
            if (types.contains(item.getType())) {
                String status = item.getStatus();
                // "given_explicit" maps to GIVEN and "denied" to DENIED; every other status, such
                // as "undefined", maps to UNDEFINED.
                if (status.equals("given_explicit")) {
                    result.put(item.getType(), ConsentState.GIVEN);
                } else if (status.equals("denied")) {
                    result.put(item.getType(), ConsentState.DENIED);
                } else {
                    result.put(item.getType(), ConsentState.UNDEFINED);
                }
            }
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override public String getStatus() {
        // Precedence is remote opt-out, then SDK opt-out, then any given consent. Example: consent
        // not required with all items undefined gives not_required, but required with all
        // undefined is pending and gives not_given.
        if (isRemoteOptOut()) {
            return ConsentStatus.statusNotGivenRemote;
        } else if (isSdkOptOut()) {
            return ConsentStatus.statusNotGivenSdk;
        } else if (consentState.get().hasGivenConsent()) {
            return ConsentStatus.statusGiven;
        } else if (!consentState.get().hasDeniedConsent() && !isConsentPending()) {
            return ConsentStatus.statusNotRequired;
        } else {
            return ConsentStatus.statusNotGiven;
        }
    }

    /**
     * Posts a {@link PrivacyConsentChangedEvent} with the given consent state.
     */
    private void publishConsentChange(boolean state) {
        eventBus.post(new PrivacyConsentChangedEvent(state));
    }

    /**
     * True only when all three opt-out flags are false.
     */
    private boolean isNoneOptedOut(boolean userConsentOptOut, boolean remoteOptOut, boolean sdkOptOut) {
        return !remoteOptOut && !sdkOptOut && !userConsentOptOut;
    }

    /**
     * Flags default to false; state, storage, event bus and optional types stay null unless set.
     * updateConsentState writes to storage and publishing posts to the bus, so both must be set
     * before those calls.
     */
    public static class ConsentManagerBuilder {
        private EventBus eventBus;
        private UserConsent state = null;
        private boolean remoteOptOut = false;
        private boolean consentRequired = false;
        private boolean sdkOptOut = false;
        private Set<String> optionalTypes;
        private SdkOptionsManager storage = null;

        public ConsentManagerBuilder withState(UserConsent state) {
            this.state = state;
            return this;
        }

        public ConsentManagerBuilder withRemoteOptOut(boolean remoteOptOut) {
            this.remoteOptOut = remoteOptOut;
            return this;
        }

        public ConsentManagerBuilder withConsentRequired(boolean consentRequired) {
            this.consentRequired = consentRequired;
            return this;
        }

        public ConsentManagerBuilder withSdkOptOut(boolean sdkOptOut) {
            this.sdkOptOut = sdkOptOut;
            return this;
        }

        public ConsentManagerBuilder withEventBus(EventBus eventBus) {
            this.eventBus = eventBus;
            return this;
        }

        public ConsentManagerBuilder withOptionalTypes(Set<String> optionalTypes) {
            this.optionalTypes = optionalTypes;
            return this;
        }

        public ConsentManagerBuilder withStorage(SdkOptionsManager storage) {
            this.storage = storage;
            return this;
        }

        public ConsentManagerImpl build() {
            return new ConsentManagerImpl(this);
        }
    }
}
