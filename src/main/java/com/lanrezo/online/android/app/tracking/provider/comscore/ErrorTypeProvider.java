/*
 * Registers a named value provider whose getValue ignores its context and arguments and returns
 * null in every case.
 */
package com.lanrezo.online.android.app.tracking.provider.comscore;

import android.content.Context;

import com.lanrezo.online.tracking.ValueProvider;

public final class ErrorTypeProvider implements ValueProvider {
    @Override
    public String getName() {
        return "ErrorTypeProvider";
    }

    @Override
    public String getValue(Context context, Object... args) {
        return null;
    }
}
