/*
 * Rounds the current local time down to its half-hour slot, written as "H:00" or "H:30".
 */
package com.lanrezo.online.android.app.tracking.provider.omniture;

import android.content.Context;

import com.lanrezo.online.tracking.ValueProvider;

import java.util.Calendar;
import java.util.Date;

public class HalfHourProvider implements ValueProvider {

    @Override
    public String getName() {
        return "HalfHourProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        Date today = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);

        String timeString;
        int minutes = cal.get(Calendar.MINUTE);

        // Minutes 0 to 29 map to ":00" and minutes 30 to 59 map to ":30". The 24-hour hour is not
        // padded, so 9:45 gives "9:30" and 14:10 gives "14:00".
        if (minutes > 29) {
            timeString = cal.get(Calendar.HOUR_OF_DAY) + ":30";
        } else {
            timeString = cal.get(Calendar.HOUR_OF_DAY) + ":00";
        }
        return timeString;
    }
}
