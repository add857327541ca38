/*
 * Classifies the current day, taken from the default calendar, as "Weekend" for Saturday or Sunday
 * and as "Weekday" otherwise.
 */
package com.lanrezo.online.android.app.tracking.provider.omniture;

import android.content.Context;

import com.lanrezo.online.tracking.ValueProvider;

import java.util.Calendar;
import java.util.Date;

public class WeekDayProvider implements ValueProvider {

    @Override
    public String getName() {
        return "WeekDayProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        //get day of the week
        Date today = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);
        // DAY_OF_WEEK is compared against the fixed Calendar day constants, so the locale's first
        // day of the week does not change the result.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        String valueToTrack;
        if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
            valueToTrack = "Weekend";
        } else {
            valueToTrack = "Weekday";
        }
        return valueToTrack;
    }

}
