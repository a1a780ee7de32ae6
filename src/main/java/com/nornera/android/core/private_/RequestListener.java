package com.nornera.android.core.private_;

import android.content.Context;

/**
 * Told of every request performed by a NetworkClient.
 */
public interface RequestListener {

    void onRequest(Context context, NetworkRequest request);
}
