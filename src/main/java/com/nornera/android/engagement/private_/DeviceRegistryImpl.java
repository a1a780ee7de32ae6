/*
 * Keeps this device's push state in two stores. Provider, token and the enabled flag live in the
 * shared Properties. Notification source and opt-in live in a named Preferences registry, which is
 * looked up again on every access.
 */
package com.nornera.android.engagement.private_;

import android.content.Context;

import com.nornera.android.common.private_.EventStreamController;
import com.nornera.android.common.private_.Properties;
import com.nornera.android.core.private_.Preferences;
import com.nornera.android.engagement.request.PushProvider;

/**
 * Provider, token and enabled flag are registration properties, so each change is sent with the
 * next registration. Source and opt-in are kept in the engagement device registry preferences.
 */
public class DeviceRegistryImpl implements DeviceRegistry
{
    /**
     * Name of the Preferences registry that holds SOURCE and OPT_IN.
     */
    static final String REGISTRY = "com.nornera.android.engagement.core.data.local.DeviceRegistry";
    static final String PROVIDER_NAME = "push_provider_name";
    static final String PROVIDER_TOKEN = "push_provider_token";
    static final String ENABLED = "push_notifications_enabled";
    static final String SOURCE = "notification_source";
    static final String OPT_IN = "notification_opt_in";

    private final Context context;
    private final Properties properties;

    public DeviceRegistryImpl(Context context, Properties properties, EventStreamController eventStreamController)
    {
        this.context = context;
        this.properties = properties;
    }

    @Override
    public void setPushProvider(PushProvider pushProvider)
    {
        // pushProvider must not be null. The name and the token are written as two separate
        // properties.
        properties.setString(PROVIDER_NAME, pushProvider.getName());
        properties.setString(PROVIDER_TOKEN, pushProvider.getToken());
    }

    @Override
    public void clearPushProvider()
    {
        // Clears both keys, so hasPushProvider turns false.
        properties.removeProperty(PROVIDER_NAME);
        properties.removeProperty(PROVIDER_TOKEN);
    }

    @Override
    public boolean hasPushProvider()
    {
        // Only the token counts, so a stored name without a token reports no provider.
        return properties.getString(PROVIDER_TOKEN) != null;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        properties.setBoolean(ENABLED, enabled);
    }

    @Override
    public boolean isEnabled()
    {
        // Push counts as enabled when the flag was never set. Only a stored false disables it.
        return !Boolean.FALSE.equals(properties.getBoolean(ENABLED));
    }

    @Override
    public String getNotificationSource()
    {
        return registry().getString(SOURCE);
    }

    @Override
    public void setNotificationSource(String source)
    {
        registry().putString(SOURCE, source).apply();
    }

    @Override
    public boolean hasOptIn()
    {
        // Lets callers tell "never set" apart from a stored false, since isOptedIn returns false
        // in both cases.
        return registry().contains(OPT_IN);
    }

    @Override
    public boolean isOptedIn()
    {
        // Defaults to false when nothing has been stored.
        return registry().getBoolean(OPT_IN, false);
    }

    @Override
    public void setOptedIn(boolean optedIn)
    {
        registry().putBoolean(OPT_IN, optedIn).apply();
    }

    /**
     * Nothing is cached in this object; each call asks Preferences for the editor of REGISTRY.
     */
    private Preferences.PreferencesEditor registry()
    {
        return Preferences.getInstance(context).getEditor(REGISTRY);
    }
}
