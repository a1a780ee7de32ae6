package com.nornera.android.core.private_;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text forms of dates and hours sent with events.
 */
public class TimeFormatter {

    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /**
     * @return the date in ISO 8601 form with the device's offset, e.g. 2024-03-01T14:05:09.120-0300
     */
    public static String format(Date date) {
        // SimpleDateFormat is not thread-safe, so each call gets its own.
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(date);
    }

    /**
     * @return the hour of day as two digits, e.g. "07"
     */
    public static String format(int hour) {
        return String.format(Locale.US, "%02d", hour);
    }
}
