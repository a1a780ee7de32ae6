package com.nornera.android.core.private_;

import java.util.HashMap;
import java.util.Map;

/**
 * Extras of a job, kept as plain values so they can be stored and turned into a Bundle.
 */
public class ExtrasBundle {

    private final Map<String, Object> values;

    public ExtrasBundle(Map<String, Object> values) {
        this.values = new HashMap<>(values);
    }

    public Map<String, Object> toMap() {
        return new HashMap<>(values);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExtrasBundle && values.equals(((ExtrasBundle) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
