/*
 * Writes fixed app identity values into tracking data: a hard-coded version string, the app_name
 * resource, and three device-specific labels picked by the isTablet resource.
 */
package com.lanrezo.online.tracking.provider;

import android.content.Context;

import co.uk.almelia.android.framework.tracking.provider.ProviderData;
import co.uk.almelia.android.framework.tracking.provider.StaticTrackingProvider;

import com.lanrezo.online.R;

public class AppVersionTrackingProvider extends StaticTrackingProvider {
    private static final String MO_APP_NAME = "mo_app_name";
    private static final String MO_VSLABEL = "mo_vslabel";
    private static final String MO_VS_DT = "mo_vs_dt";

    public static final String APP_NAME = "app_name";
    public static final String APP_VERSION = "app_version";

    /**
     * The same isTablet flag picks all three labels, so a tablet gets MoLAndroidTablet,
     * androidtabletapp and at, and a phone gets MoLAndroidApp, androidphoneapp and an.
     */
    @Override
    public void createOnce(Context ctx, ProviderData data) {

        boolean isTablet = ctx.getResources().getBoolean(R.bool.isTablet);

        data.with(APP_VERSION, "5.2.4");
        data.with(APP_NAME, ctx.getString(R.string.app_name));

        data.with(MO_APP_NAME, isTablet ? "MoLAndroidTablet" : "MoLAndroidApp");
        data.with(MO_VSLABEL, isTablet ? "androidtabletapp" : "androidphoneapp");
        data.with(MO_VS_DT, isTablet ? "at" : "an");
    }

}
