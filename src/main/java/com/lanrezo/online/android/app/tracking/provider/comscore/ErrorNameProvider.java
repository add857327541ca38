/*
 * Reports the simple class name of an Exception among the arguments, such as
 * "IllegalStateException", or null when none is present.
 */
package com.lanrezo.online.android.app.tracking.provider.comscore;

import android.content.Context;

import com.lanrezo.online.tracking.ValueProvider;

public final class ErrorNameProvider implements ValueProvider {
    @Override
    public String getName() {
        return "ErrorNameProvider";
    }

    @Override
    public String getValue(Context context, Object... args) {
        String errorName = null;

        if (args != null) {
            for (Object arg : args) {
                // Scanning continues after a match, so when several exceptions are passed, the
                // last one's class name is returned.
                if (arg instanceof Exception) {
                    errorName = ((Exception) arg).getClass().getSimpleName();
                }
            }
        }

        return errorName;
    }
}
