package com.nornera.android.common;

/**
 * Value stored per type in ConsentResult maps. Only UNDEFINED counts as still waiting.
 */
public enum ConsentState
{

    /**
     * Consent has been granted for this consent type.
     */
    GIVEN,

    /**
     * Consent has been denied for this consent type.
     */
    DENIED,

    /**
     * Consent has been neither given nor denied for this consent type.
     */
    UNDEFINED

}
