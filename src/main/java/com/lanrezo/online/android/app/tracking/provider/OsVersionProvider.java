/*
 * Provides the Android release version string from Build.VERSION.RELEASE as a tracking value; the
 * context and params are ignored.
 */
package com.lanrezo.online.android.app.tracking.provider;

import android.content.Context;
import android.os.Build;

import com.lanrezo.online.tracking.ValueProvider;

public final class OsVersionProvider implements ValueProvider {

    @Override
    public String getName() {
        return "OsVersionProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        return Build.VERSION.RELEASE;
    }
}
