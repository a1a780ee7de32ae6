package com.nornera.android.core.private_;

/**
 * Priority of a send. Realtime requests leave the RequestQueue before bulk ones.
 */
public enum SendPriority {
    REALTIME,
    BULK;

    /**
     * "realtime" gives REALTIME; any other type is sent as BULK.
     */
    public static SendPriority of(String type) {
        return "realtime".equals(type) ? REALTIME : BULK;
    }
}
