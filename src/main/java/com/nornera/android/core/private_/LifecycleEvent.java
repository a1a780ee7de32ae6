package com.nornera.android.core.private_;

/**
 * A lifecycle change of one activity, named by the activity's class.
 */
public class LifecycleEvent {

    private final String name;

    public LifecycleEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
