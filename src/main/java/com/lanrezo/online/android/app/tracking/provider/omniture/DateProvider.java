/*
 * Formats the current day as day/month/year, using the default time zone's calendar.
 */
package com.lanrezo.online.android.app.tracking.provider.omniture;

import android.content.Context;

import com.lanrezo.online.tracking.ValueProvider;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateProvider implements ValueProvider {

    @Override
    public String getName() {
        return "DateProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        Date today = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);
        // Day and month are zero-padded to two digits. The month index is shifted by one because
        // Calendar counts months from zero, so day 5 with month index 2 gives "05/03/" followed by
        // the unpadded year.
        StringBuilder dateSb = new StringBuilder();
        //day
        dateSb.append(String.format(Locale.UK, "%02d", cal.get(Calendar.DATE))).append("/");
        //month
        dateSb.append(String.format(Locale.UK, "%02d", (cal.get(Calendar.MONTH) + 1))).append("/");
        //year
        dateSb.append(cal.get(Calendar.YEAR));
        return dateSb.toString();
    }
}
