/*
 * Reports the display size in pixels as width, "x", then height, for example "1080x1920", read
 * from the context's display metrics.
 */
package com.lanrezo.online.android.app.tracking.provider.omniture;

import android.content.Context;
import android.util.DisplayMetrics;

import com.lanrezo.online.tracking.ValueProvider;

public class ScreenDimensionsProvider implements ValueProvider {

    @Override
    public String getName() {
        return "ScreenDimensionsProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return String.format("%1$sx%2$s", metrics.widthPixels, metrics.heightPixels);
    }
}
