/*
 * Reports "test" or "master" depending on the static LogTags.isTest flag; the context and
 * arguments are ignored, so the value changes only if that flag does.
 */
package com.lanrezo.online.android.app.tracking.provider.comscore;

import android.content.Context;

import com.lanrezo.online.android.app.LogTags;
import com.lanrezo.online.tracking.ValueProvider;

public class NsSiteProvider implements ValueProvider {

    private static final String TEST = "test";
    private static final String MASTER = "master";

    @Override
    public String getName() {
        return "NsSiteProvider";
    }

    @Override
    public String getValue(Context context, Object... args) {
        if (LogTags.isTest) {
            return TEST;
        } else {
            return MASTER;
        }
    }
}
