/*
 * Collects device facts: carrier name, Android ID, model, screen size in pixels and inches, and OS
 * release. As a static provider it computes these on the first get and reuses them afterwards, so
 * later changes such as a carrier switch are not picked up.
 */
package co.uk.almelia.android.framework.tracking.provider.impl.common;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import co.uk.almelia.android.framework.tracking.provider.ProviderData;
import co.uk.almelia.android.framework.tracking.provider.StaticTrackingProvider;

import java.util.Locale;

public class PhoneTrackingProvider extends StaticTrackingProvider {
    public static final String CARRIER_NAME = "carrier";
    public static final String DEVICE_ID = "device_id";
    public static final String DEVICE_MODEL = "device_model";
    public static final String SCREEN_HEIGHT = "screen_height";
    public static final String SCREEN_WIDTH = "screen_width";
    public static final String SCREEN_SIZE = "screen_size";
    public static final String OS_VERSION = "os_version";

    @Override
    public void createOnce(Context context, ProviderData data) {
        Resources resources = context.getResources();
        data.with(CARRIER_NAME, getCarrierName(context));
        data.with(DEVICE_ID, getUniqueID(context));
        data.with(DEVICE_MODEL, android.os.Build.MODEL);
        DisplayMetrics metrics = resources.getDisplayMetrics();
        data.with(SCREEN_WIDTH, metrics.widthPixels);
        data.with(SCREEN_HEIGHT, metrics.heightPixels);
        // Formats width, height and diagonal to one decimal place, with the UK locale keeping a
        // dot separator; for example 1080, 1920 and 5.0 give 1080x1920 - 5.0".
        data.with(SCREEN_SIZE, String.format(Locale.UK, "%1$sx%2$s - %3$.1f\"", metrics.widthPixels, metrics.heightPixels, getScreenInches(context)));
        data.with(OS_VERSION, android.os.Build.VERSION.RELEASE);

    }


    private String getCarrierName(Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        return telephonyManager.getNetworkOperatorName();
    }

    private double getScreenInches(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Averages horizontal and vertical density into one dots-per-inch figure, then divides
        // each pixel dimension by it to get inches.
        final float sc_xdpi = ((dm.xdpi + dm.ydpi) / 2);
        final float scale_width = dm.widthPixels / sc_xdpi;
        final float scale_height = dm.heightPixels / sc_xdpi;
        double x = scale_width;
        double y = scale_height;
        // Diagonal by Pythagoras: 1080x1920 at 440 dpi gives about 2.45 by 4.36 inches, so a
        // diagonal of about 5.0 inches.
        return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));

    }


    /**
     * Public and static so other code can read the Android ID without a provider instance.
     */
    public static String getUniqueID(Context context) {
        ContentResolver cr = context.getContentResolver();
        return Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
    }


}
