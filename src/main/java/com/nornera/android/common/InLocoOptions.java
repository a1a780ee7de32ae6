package com.nornera.android.common;

import com.nornera.android.core.log.DevLogger;

import java.util.Set;

/**
 * Options for SDK initialization. There are no setters, so values are fixed once built. In the
 * Builder, boxed Booleans use null to mean "not set", and the constructor swaps in the defaults.
 */
public final class InLocoOptions
{

    /**
     * Defaults when a builder value is left null: visits on, screen tracking off, privacy consent
     * not required, logs on, background wakeup on.
     */
    private final static boolean VISITS_ENABLED_BY_DEFAULT = true;

    private final static boolean SCREEN_TRACKING_ENABLED_DEFAULT = false;

    private final static boolean PRIVACY_CONSENT_REQUIRED_DEFAULT = false;

    private final static boolean LOG_ENABLED_DEFAULT = true;

    private final static boolean BACKGROUND_WAKEUP_ENABLED_DEFAULT = true;

    private String appId;

    private boolean visitsEnabledByDefault;

    private boolean screenTrackingEnabled;

    private boolean privacyConsentRequired;

    private boolean logEnabled;

    private Set<String> developmentDevices;

    private boolean backgroundWakeupEnabled;

    private InLocoOptions(Builder builder)
    {
        this.appId = builder.appId;
        // Only null falls back to the default; an explicit false is kept.
        this.visitsEnabledByDefault = builder.visitsEnabledByDefault != null
                ? builder.visitsEnabledByDefault
                : VISITS_ENABLED_BY_DEFAULT;
        this.screenTrackingEnabled = builder.screenTrackingEnabled != null
                ? builder.screenTrackingEnabled
                : SCREEN_TRACKING_ENABLED_DEFAULT;
        this.privacyConsentRequired = builder.privacyConsentRequired != null
                ? builder.privacyConsentRequired
                : PRIVACY_CONSENT_REQUIRED_DEFAULT;
        this.logEnabled = builder.logEnabled != null
                ? builder.logEnabled
                : LOG_ENABLED_DEFAULT;
        // developmentDevices has no default and may stay null. The set is kept by reference.
        this.developmentDevices = builder.developmentDevices;
        this.backgroundWakeupEnabled = builder.backgroundWakeupEnabled != null
                ? builder.backgroundWakeupEnabled
                : BACKGROUND_WAKEUP_ENABLED_DEFAULT;
    }

    public String getAppId()
    {
        return appId;
    }

    public boolean isVisitsEnabledByDefault()
    {
        return visitsEnabledByDefault;
    }

    public boolean isScreenTrackingEnabled()
    {
        return screenTrackingEnabled;
    }

    public boolean isPrivacyConsentRequired()
    {
        return privacyConsentRequired;
    }

    public boolean isLogEnabled()
    {
        return logEnabled;
    }

    public Set<String> getDevelopmentDevices()
    {
        return developmentDevices;
    }

    public boolean isBackgroundWakeupEnabled()
    {
        return backgroundWakeupEnabled;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InLocoOptions that = (InLocoOptions) o;

        if (visitsEnabledByDefault != that.visitsEnabledByDefault) return false;
        if (screenTrackingEnabled != that.screenTrackingEnabled) return false;
        if (privacyConsentRequired != that.privacyConsentRequired) return false;
        if (logEnabled != that.logEnabled) return false;
        if (backgroundWakeupEnabled != that.backgroundWakeupEnabled) return false;
        // equals and hashCode cover the same seven fields. Keep them in step when adding a field.
        if (appId != null ? !appId.equals(that.appId) : that.appId != null) return false;
        return developmentDevices != null ? developmentDevices.equals(that.developmentDevices) :
                that.developmentDevices == null;
    }

    @Override
    public int hashCode()
    {
        // Usual 31-multiplier hash, with booleans counted as 1 or 0.
        int result = appId != null ? appId.hashCode() : 0;
        result = 31 * result + (visitsEnabledByDefault ? 1 : 0);
        result = 31 * result + (screenTrackingEnabled ? 1 : 0);
        result = 31 * result + (privacyConsentRequired ? 1 : 0);
        result = 31 * result + (logEnabled ? 1 : 0);
        result = 31 * result + (developmentDevices != null ? developmentDevices.hashCode() : 0);
        result = 31 * result + (backgroundWakeupEnabled ? 1 : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "InLocoOptions{" +
                "appId='" + appId + '\'' +
                ", visitsEnabledByDefault=" + visitsEnabledByDefault +
                ", screenTrackingEnabled=" + screenTrackingEnabled +
                ", privacyConsentRequired=" + privacyConsentRequired +
                ", logEnabled=" + logEnabled +
                ", developmentDevices=" + developmentDevices +
                ", backgroundWakeupEnabled=" + backgroundWakeupEnabled +
                '}';
    }

    public static class Builder
    {

        private String appId;

        /**
         * Boxed so that null means "not set" and the default applies.
         */
        private Boolean visitsEnabledByDefault;

        private Boolean screenTrackingEnabled;

        private Boolean privacyConsentRequired;

        private Boolean logEnabled;

        private Set<String> developmentDevices;

        private Boolean backgroundWakeupEnabled;

        public Builder()
        {
        }

        public InLocoOptions.Builder appId(String appId)
        {
            this.appId = appId;
            return this;
        }

        public InLocoOptions.Builder visitsEnabledByDefault(Boolean visitsEnabledByDefault)
        {
            this.visitsEnabledByDefault = visitsEnabledByDefault;
            return this;
        }

        public InLocoOptions.Builder screenTrackingEnabled(Boolean screenTrackingEnabled)
        {
            this.screenTrackingEnabled = screenTrackingEnabled;
            return this;
        }

        public InLocoOptions.Builder privacyConsentRequired(Boolean privacyConsentRequired)
        {
            this.privacyConsentRequired = privacyConsentRequired;
            return this;
        }

        public InLocoOptions.Builder logEnabled(Boolean logEnabled)
        {
            this.logEnabled = logEnabled;
            return this;
        }

        public InLocoOptions.Builder developmentDevices(Set<String> developmentDevices)
        {
            this.developmentDevices = developmentDevices;
            return this;
        }

        public InLocoOptions.Builder backgroundWakeupEnabled(Boolean backgroundWakeupEnabled)
        {
            this.backgroundWakeupEnabled = backgroundWakeupEnabled;
            return this;
        }

        public InLocoOptions build()
        {
            // A missing appId only logs an error; build still returns options.
            if (appId == null) {
                DevLogger.e("InLocoOptions is missing App ID: SDK won't work if " +
                                                    "initialized with this InLocoOptions");
            }

            return new InLocoOptions(this);
        }
    }
}
