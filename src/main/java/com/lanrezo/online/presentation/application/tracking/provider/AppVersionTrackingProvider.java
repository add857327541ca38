/*
 * Adds fixed app identity values to the tracking data once: a version string, the localized app
 * name, and three labels whose phone or tablet form is chosen by the isTablet boolean resource.
 */
package com.lanrezo.online.presentation.application.tracking.provider;

import android.content.Context;

import co.uk.almelia.android.framework.tracking.provider.ProviderData;
import co.uk.almelia.android.framework.tracking.provider.StaticTrackingProvider;

import com.lanrezo.online.R;

public class AppVersionTrackingProvider extends StaticTrackingProvider {

    /**
     * app version value, ex "8.0.0"
     */
    public static final String APP_VERSION = "app_version";

    /**
     * app name
     */
    public static final String APP_NAME = "app_name";

    /**
     * ex "MoLAndroidApp"
     */
    private static final String MO_APP_NAME = "mo_app_name";

    /**
     * ex "androidphoneapp"
     */
    private static final String MO_VSLABEL = "mo_vslabel";

    /**
     * ex "an"
     */
    private static final String MO_VS_DT = "mo_vs_dt";

    @Override
    public void createOnce(final Context context, final ProviderData providerData) {

        final boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
        
        providerData.with(AppVersionTrackingProvider.APP_VERSION, "8.0.0");
        providerData.with(AppVersionTrackingProvider.APP_NAME, context.getString(R.string.app_name));
        // All three of these labels use the same isTablet flag. A tablet gets MoLAndroidTablet,
        // androidtabletapp and at, and a phone gets MoLAndroidApp, androidphoneapp and an.
        providerData.with(AppVersionTrackingProvider.MO_APP_NAME, isTablet ? "MoLAndroidTablet" : "MoLAndroidApp");
        providerData.with(AppVersionTrackingProvider.MO_VSLABEL, isTablet ? "androidtabletapp" : "androidphoneapp");
        providerData.with(AppVersionTrackingProvider.MO_VS_DT, isTablet ? "at" : "an");
    }
}
