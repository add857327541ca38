/*
 * Reports the message of an Exception passed among the arguments, or null when none is present.
 */
package com.lanrezo.online.android.app.tracking.provider.comscore;

import android.content.Context;

import com.lanrezo.online.tracking.ValueProvider;

public final class ErrorDescriptionProvider implements ValueProvider {
    @Override
    public String getName() {
        return "ErrorDescriptionProvider";
    }

    @Override
    public String getValue(Context context, Object... args) {
        String message = null;

        if (args != null) {
            for (Object arg : args) {
                // Unlike the Article lookups, this loop keeps going, so the last Exception wins; a
                // matching exception with no message still yields null.
                if (arg instanceof Exception) {
                    message = ((Exception) arg).getMessage();
                }
            }
        }

        return message;
    }
}
