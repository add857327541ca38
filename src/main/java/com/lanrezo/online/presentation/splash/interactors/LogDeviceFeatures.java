/*
 * Reads the activity's default display metrics and writes one debug log line with the pixel
 * density, density factor and dimensions that DeviceUtils derives from them.
 */
package com.lanrezo.online.presentation.splash.interactors;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.lanrezo.online.presentation.utils.DeviceUtils;

import timber.log.Timber;

public class LogDeviceFeatures {
    public static void logDeviceFeatures(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics fills the freshly created DisplayMetrics object in place, so it must run
        // before the values are read.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        Timber.d("density = %s, densityFactor = %s, dimens = %s",
                DeviceUtils.getPixelDensityProgramatically(displayMetrics),
                DeviceUtils.getDensityFactor(displayMetrics),
                DeviceUtils.getDeviceDimensions(displayMetrics));
    }
}
