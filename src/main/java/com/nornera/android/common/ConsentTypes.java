package com.nornera.android.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ConsentTypes
{

    public static final String ADDRESS_VALIDATION = "address_validation";

    public static final String ADVERTISEMENT = "advertisement";

    public static final String ENGAGE = "engage";

    public static final String EVENTS = "analytics";

    public static final String INSTALLED_APPS = "installed_apps";

    public static final String LOCATION = "location";

    public static final String CONTEXT_PROVIDER = "context_provider";

    public static final String COVID_19_AID = "covid_19_aid";

    /**
     * ALL leaves out COVID_19_AID, so givePrivacyConsent(context, true) does not grant it.
     */
    public static final Set<String> ALL = new HashSet<>(Arrays.asList(ADDRESS_VALIDATION, ADVERTISEMENT, ENGAGE, EVENTS,
            INSTALLED_APPS, LOCATION, CONTEXT_PROVIDER));

    /**
     * NONE is a shared immutable empty set.
     */
    public static final Set<String> NONE = Collections.emptySet();

}
