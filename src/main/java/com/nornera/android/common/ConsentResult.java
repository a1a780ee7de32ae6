package com.nornera.android.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-type consent states from one check. An empty map means no answer and makes every query
 * return false.
 */
public class ConsentResult
{

    private final Map<String, ConsentState> result;

    ConsentResult(Map<String, ConsentState> result)
    {
        this.result = result;
    }

    ConsentResult()
    {
        this.result = new HashMap<>();
    }

    public boolean areAllConsentTypesGiven()
    {
        for (Map.Entry<String, ConsentState> entry : result.entrySet()) {
            if (!entry.getValue().equals(ConsentState.GIVEN)) {
                return false;
            }
        }
        // An empty map returns false even though the loop found no entry that isn't given.
        return !result.isEmpty();
    }

    public boolean isWaitingConsent()
    {
        for (Map.Entry<String, ConsentState> entry : result.entrySet()) {
            // One decided type is enough to return false, e.g. {location: GIVEN, engage:
            // UNDEFINED}.
            if (entry.getValue().equals(ConsentState.GIVEN) || entry.getValue().equals(ConsentState.DENIED)) {
                return false;
            }
        }
        return !result.isEmpty();
    }

    public boolean hasFinished()
    {
        return !result.isEmpty();
    }

    public Map<String, ConsentState> getResult()
    {
        return result;
    }

    @Override
    public String toString()
    {
        return result.toString();
    }
}
