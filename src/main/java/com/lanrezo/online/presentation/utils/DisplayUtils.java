package com.lanrezo.online.presentation.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * The width of the activity's display in dp, rounded down.
     */
    public static int getDisplayWidthDp(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return (int) (metrics.widthPixels / metrics.density);
    }
}
