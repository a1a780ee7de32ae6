/*
 * Fixed description of an alarm, set once in the constructor: id, action, receiver class, delay,
 * repeat interval, extras and a type code. Alarm uses the id as its map key and passes the type
 * through as its own.
 */
package com.nornera.android.core.private_;

/**
 * An alarm to broadcast to a receiver after a delay, and then every repeat interval when that is
 * positive.
 */
public class AlarmRequest {

    private final int id;
    private final String action;
    private final Class receiverClass;
    private final String description;
    private final long delay;
    private final long repeatInterval;
    private final ExtrasBundle extras;
    private final int type;

    public AlarmRequest(int id, String action, Class receiverClass, String description, long delay,
                        long repeatInterval, ExtrasBundle extras, int type) {
        // Values are stored as given, with no checks; the extras bundle is kept by reference.
        this.id = id;
        this.action = action;
        this.receiverClass = receiverClass;
        this.description = description;
        this.delay = delay;
        this.repeatInterval = repeatInterval;
        this.extras = extras;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getAction() {
        return action;
    }

    public Class getReceiverClass() {
        return receiverClass;
    }

    public String getDescription() {
        return description;
    }

    public long getDelay() {
        return delay;
    }

    public long getRepeatInterval() {
        return repeatInterval;
    }

    public boolean isRepeating() {
        // Zero or a negative interval means a one-shot alarm; only a positive one repeats.
        return repeatInterval > 0;
    }

    public ExtrasBundle getExtras() {
        return extras;
    }

    public int getType() {
        return type;
    }
}
