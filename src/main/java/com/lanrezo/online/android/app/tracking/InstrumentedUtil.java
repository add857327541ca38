package com.lanrezo.online.android.app.tracking;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * General utility for tracking.
 *
 */
public final class InstrumentedUtil {
    
    private static final String DATE_FORMAT = "yyyyMMdd";
    
    private InstrumentedUtil() {
        throw new AssertionError("Use static methods instead of trying to instantiate that utility class.");
    }
    
    public static String format(boolean bValue) {
        return bValue ? "1" : "0";
    }
    
    /**
     * Formats a date into a yyyyMMdd GMT date string
     *
     */
    public static String format(Date date) {
        // A null date gives a null string rather than an exception.
        String dateString = null;
            
        if (date != null) {
            // Each call builds a fresh formatter, so no SimpleDateFormat (which is not
            // thread-safe) is shared. GMT keeps the day independent of the device time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.UK);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            
            dateString = dateFormat.format(date);
        }

        return dateString;
    }

    /**
     * Formats a time in milliseconds into a yyyyMMdd GMT date string
     *
     */
    public static String format(long time) {
        // Never null, because the Date is always built. For example, 0L gives "19700101".
        return format(new Date(time));
    }
}
