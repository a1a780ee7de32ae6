package com.nornera.android.core.private_;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Records the SDK version running on the device and every version that ran on it before.
 */
public class SdkVersionStore {

    static final String GROUP = "com.nornera.android.core.private_.SdkVersionStore";

    static final String VERSION_KEY = "version";

    static final String HISTORY_KEY = "history";

    public static void setVersion(Context context, int version) {
        Preferences.PreferencesEditor editor = Preferences.getInstance(context).getEditor(GROUP);
        Set<String> history = new HashSet<>(editor.getStringSet(HISTORY_KEY, new HashSet<String>()));
        history.add(String.valueOf(version));
        editor.putInt(VERSION_KEY, version).putStringSet(HISTORY_KEY, history).commit();
    }
}
