/*
 * Records privacy state changes and posts each change on the event bus. Once subscribe registers
 * the two subscriptions, a PrivacyConsentChangedEvent or ConsentsChangedEvent triggers
 * onPrivacyEvent, which builds a PrivacyEvent snapshot from the ConsentManager. The snapshot is
 * compared with the last one stored in shared preferences. Only when they differ is it stored, the
 * current time recorded, and the snapshot posted. Preferences are reached through Core.getContext
 * on every access.
 */
package com.nornera.android.common.private_;

import com.nornera.android.common.core.CommonModules;
import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.Preferences;
import com.nornera.android.core.private_.Preferences.PreferencesEditor;
import com.nornera.android.core.private_.SerializationException;
import com.nornera.android.core.private_.TimeProvider;

import org.json.JSONObject;

public class PrivacyEventTracker implements PrivacyEventListener {

    /**
     * Used only as the name of the preference file holding the last event and its timestamp.
     */
    static final String privacyEventManagerClass = "com.nornera.android.common.core.PrivacyEventManager";
    static final String lastPrivacyEventKey = "last_privacy_event";
    static final String lastEventTimestampKey = "last_event_timestamp";
    private static final String logTag = LogFactory.getTag(PrivacyEventTracker.class);

    /**
     * Both subscriptions use the same module and listener name and both lead to onPrivacyEvent.
     */
    Subscription<PrivacyConsentChangedEvent> consentChangedSubscription;
    Subscription<ConsentsChangedEvent> privacyEventSubscription;

    private ConsentManager consentManager;
    private TimeProvider storage;
    private EventBus eventBus;

    private PrivacyEventTracker(PrivacyEventTrackerBuilder builder) {

        consentManager = builder.consentManager;
        storage = builder.storage;
        eventBus = builder.eventBus;

        consentChangedSubscription = new Subscription<>(CommonModules.SDK_MODULE, PrivacyEventTracker.class.getSimpleName(), new EventListener<PrivacyConsentChangedEvent>() {
            @Override
            public void onEvent(PrivacyConsentChangedEvent event) {
                onPrivacyEvent();
            }
        });

        privacyEventSubscription = new Subscription<>(CommonModules.SDK_MODULE, PrivacyEventTracker.class.getSimpleName(), new EventListener<ConsentsChangedEvent>() {
            @Override
            public void onEvent(ConsentsChangedEvent event) {
                onPrivacyEvent();
            }
        });
    }

    @Override public void onPrivacyEvent() {
        PrivacyEvent current = new PrivacyEvent.PrivacyEventBuilder()
                .setPrivacyConsentStatus(consentManager.getStatus())
                .setUserConsent(consentManager.getConsentState())
                .setRemoteOptOut(consentManager.isRemoteOptOut())
                .setSdkOptOut(consentManager.isSdkOptOut())
                .setPrivacyConsentRequired(consentManager.isRequired())
                .build();
        // Store, timestamp, then post, so a listener reacting to the posted event already sees the
        // new snapshot saved.
        if (isChanged(current)) {
            savePrivacyEvent(current);
            // The time comes from the injected TimeProvider.
            saveTimestamp(storage.currentTimeMillis());
            eventBus.post(current);
        }
    }

    @Override public void subscribe() {
        eventBus.subscribe(PrivacyConsentChangedEvent.class, consentChangedSubscription);
        eventBus.subscribe(ConsentsChangedEvent.class, privacyEventSubscription);
    }

    private boolean isChanged(PrivacyEvent current) {
        PrivacyEvent last = loadLastPrivacyEvent();
        // When the stored event is missing or unreadable, last is null and any snapshot counts as
        // changed.
        return current != null && !current.equals(last);
    }

    private PrivacyEvent loadLastPrivacyEvent() {
        try {
            PreferencesEditor preferences = getPreferences();
            // A missing entry or malformed JSON throws and goes to the catch.
            JSONObject json = new JSONObject(preferences.getString(lastPrivacyEventKey));
            return new PrivacyConsentModel(json).toEvent();
        } catch (Throwable error) {
            // The bad entry is removed so the next comparison starts clean.
            getPreferences().remove(lastPrivacyEventKey).commit();
            return null;
        }
    }

    private void savePrivacyEvent(PrivacyEvent event) {
        if (event != null) {
            try {
                String content = new PrivacyConsentModel(event).parseToJSON().toString();
                getPreferences().putString(lastPrivacyEventKey, content).commit();
            } catch (SerializationException exception) {
                // A snapshot that cannot be serialized removes the stored one, so the next call
                // treats its snapshot as changed.
                getPreferences().remove(lastPrivacyEventKey).commit();
            }
        }
    }

    private void saveTimestamp(long timestamp) {
        getPreferences().putLong(lastEventTimestampKey, timestamp).commit();
    }

    private PreferencesEditor getPreferences() {
        try {
            Preferences preferences = Preferences.getInstance(Core.getContext());
            return preferences.getEditor(privacyEventManagerClass);
        } catch (IllegalArgumentException exception){
            Preferences preferences = Preferences.getInstance(Core.getContext());
            return preferences.getEditor(privacyEventManagerClass);
        }
    }

    /**
     * Collects the consent manager, time provider and event bus; onPrivacyEvent and subscribe use
     * all three without null checks.
     */
    public static class PrivacyEventTrackerBuilder {
        private ConsentManager consentManager;
        private TimeProvider storage;
        private EventBus eventBus;

        public PrivacyEventTrackerBuilder withConsentManager(ConsentManager consentManager) {
            this.consentManager = consentManager;
            return this;
        }

        public PrivacyEventTrackerBuilder withStorage(TimeProvider storage) {
            this.storage = storage;
            return this;
        }

        public PrivacyEventTrackerBuilder withEventBus(EventBus eventBus) {
            this.eventBus = eventBus;
            return this;
        }

        public PrivacyEventTracker build() {
            return new PrivacyEventTracker(this);
        }
    }
}
