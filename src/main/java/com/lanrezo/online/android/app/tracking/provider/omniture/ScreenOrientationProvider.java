/*
 * Maps the orientation in the context's current configuration to "landscape", "portrait", "square"
 * or "unknown".
 */
package com.lanrezo.online.android.app.tracking.provider.omniture;

import android.content.Context;
import android.content.res.Configuration;

import com.lanrezo.online.tracking.ValueProvider;

public class ScreenOrientationProvider implements ValueProvider {

    @Override
    public String getName() {
        return "ScreenOrientationProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        int orientation = context.getResources().getConfiguration().orientation;
        String screenOrientation;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                screenOrientation = "landscape";
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                screenOrientation = "portrait";
                break;
            case Configuration.ORIENTATION_SQUARE:
                screenOrientation = "square";
                break;
            // Any value outside the three named constants becomes "unknown", including
            // ORIENTATION_UNDEFINED.
            default:
                screenOrientation = "unknown";
                break;
        }
        return screenOrientation;
    }
}
