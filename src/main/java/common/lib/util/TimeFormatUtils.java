/*
 * Turns epoch milliseconds into display text; each call builds its own formatter, so no formatter
 * state is shared between threads.
 */
package common.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates for display.
 */
public class TimeFormatUtils {

    /** A time in milliseconds as "yyyy-MM-dd HH:mm" in the device's time zone. */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
