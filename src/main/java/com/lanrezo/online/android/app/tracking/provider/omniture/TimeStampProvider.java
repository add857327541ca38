/*
 * Returns the current time as whole seconds since the Unix epoch. Integer division drops the
 * milliseconds, so 1500999 ms gives "1500".
 */
package com.lanrezo.online.android.app.tracking.provider.omniture;

import android.content.Context;

import com.lanrezo.online.tracking.ValueProvider;

import java.util.Date;

public final class TimeStampProvider implements ValueProvider {

    @Override
    public String getName() {
        return "TimeStampProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        Date date = new Date();
        return String.valueOf(date.getTime() / 1000);
    }
}
