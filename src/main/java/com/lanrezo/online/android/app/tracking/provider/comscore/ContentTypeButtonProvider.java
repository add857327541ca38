/*
 * Registers a named value provider whose getValue returns null for every context and argument
 * list, so it never contributes a value.
 */
package com.lanrezo.online.android.app.tracking.provider.comscore;

import android.content.Context;

import com.lanrezo.online.tracking.ValueProvider;

public class ContentTypeButtonProvider implements ValueProvider {
    @Override
    public String getName() {
        return "ContentTypeButtonProvider";
    }

    @Override
    public String getValue(Context context, Object... args) {
        return null;
    }
}
