package com.nornera.android.core.private_;

import java.util.Locale;

/**
 * Stores a Locale as text ("pt_BR") and reads it back.
 */
public class LocaleCodec {

    public static String encode(Locale locale) {
        return locale != null ? locale.toString() : null;
    }

    public static Locale decode(String value) {
        if (value == null) {
            return null;
        }
        String[] parts = value.split("_", 3);
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
    }
}
