package com.nornera.android.core.private_;

import android.content.Context;

/**
 * State of the host app, read through its context.
 */
public class AppState {

    private final Context context;

    public AppState(Context context) {
        this.context = context.getApplicationContext();
    }
}
