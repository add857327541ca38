package com.lanrezo.online.presentation.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    /**
     * Returns that clock time on today's date in the default time zone, with seconds and millis
     * zeroed. For example, "07:30" gives today at 07:30:00.000. Any parse failure returns null.
     */
    private static Date toDate(String inTime) {
        try {
            SimpleDateFormat parser = new SimpleDateFormat("HH:mm", Locale.US);
            Date date = parser.parse(inTime);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            Calendar calendarToday = Calendar.getInstance();
            calendarToday.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
            calendarToday.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
            calendarToday.set(Calendar.SECOND, 0);
            calendarToday.set(Calendar.MILLISECOND, 0);
            return calendarToday.getTime();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @param now      time desired to be checked as in range
     * @param fromTime "HH:mm" string as start of the range
     * @param toTime   "HH:mm" string as end of the range
     * @return whether the given time is in range (fromTime, toTime) or not
     */
    public static boolean isInTimeRange(long now, String fromTime, String toTime) {
        Date dtFrom = toDate(fromTime);
        Date dtTo = toDate(toTime);

        if (dtFrom == null || dtTo == null) { //bad argument
            return false;
        }

        long timeFrom = dtFrom.getTime();
        long timeTo = dtTo.getTime();

        // This lets a window cross midnight: 22:00 to 06:00 ends at 06:00 tomorrow. Equal times
        // make a full 24-hour window.
        if (timeTo <= timeFrom) { //add next day to end time argument
            timeTo += 86400000; //add 24 hours
        }

        // Both bounds are exclusive. With 22:00 to 06:00, a now of 02:00 today moves to 02:00
        // tomorrow and falls inside the window.
        if (now <= timeFrom) { //add next day to start time argument
            now += 86400000; //add 24 hours
        }

        return timeFrom < now ? now < timeTo : false;
    }

    /**
     * Returns the next occurrence of the time, or 0 if it does not parse. A time equal to now is
     * pushed to tomorrow.
     */
    public static long getClosestTimestampInFuture(String time) {
        Date date = toDate(time);
        if (date == null) {
            return 0;
        }
        long timestamp = date.getTime();
        long currentTime = System.currentTimeMillis();

        if (timestamp <= currentTime) { //then add day
            timestamp += 86400000; //add 24 hours
        }

        return timestamp;
    }
}
