/*
 * Reports the error as non-fatal in every case: getValue ignores its context and arguments and
 * returns the helper's formatting of false.
 */
package com.lanrezo.online.android.app.tracking.provider.comscore;

import android.content.Context;

import com.lanrezo.online.android.app.tracking.InstrumentedUtil;
import com.lanrezo.online.tracking.ValueProvider;

public final class ErrorFatalProvider implements ValueProvider {
    @Override
    public String getName() {
        return "ErrorFatalProvider";
    }

    @Override
    public String getValue(Context context, Object... args) {
        return InstrumentedUtil.format(false);
    }
}
