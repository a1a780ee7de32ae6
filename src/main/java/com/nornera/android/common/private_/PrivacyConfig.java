package com.nornera.android.common.private_;

import java.util.Set;

/**
 * Privacy section of the remote config: the remote opt-out and the countries where the SDK is
 * disabled. A null opt-out means the server never sent one, which counts as not opted out.
 */
public class PrivacyConfig
{
    /**
     * Consent types the SDK handles apart from ConsentTypes.ALL.
     */
    public static final Set<String> DEFAULT_OPTIONAL_TYPES = UserConsent.extraConsentTypes;

    private final Boolean optOut;

    private final Set<String> disabledCountryIsos;

    public PrivacyConfig()
    {
        this(null, null);
    }

    public PrivacyConfig(Boolean optOut, Set<String> disabledCountryIsos)
    {
        this.optOut = optOut;
        this.disabledCountryIsos = disabledCountryIsos;
    }

    public Boolean getOptOut()
    {
        return optOut;
    }

    public boolean isOptOut()
    {
        return optOut != null && optOut;
    }

    public boolean getRemoteOptOut()
    {
        return isOptOut();
    }

    public Set<String> getDisabledCountryIsos()
    {
        return disabledCountryIsos;
    }

    /**
     * The remote config carries no optional types, so the defaults apply.
     */
    public Set<String> getOptionalTypes()
    {
        return DEFAULT_OPTIONAL_TYPES;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PrivacyConfig that = (PrivacyConfig) o;

        if (optOut != null ? !optOut.equals(that.optOut) : that.optOut != null) return false;
        return disabledCountryIsos != null ? disabledCountryIsos.equals(that.disabledCountryIsos) : that.disabledCountryIsos == null;
    }

    @Override
    public int hashCode()
    {
        int result = optOut != null ? optOut.hashCode() : 0;
        result = 31 * result + (disabledCountryIsos != null ? disabledCountryIsos.hashCode() : 0);
        return result;
    }
}
