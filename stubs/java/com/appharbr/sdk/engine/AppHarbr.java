// Stand-in for the AppHarbr (GeoEdge) SDK: initialises at once; it watches banners and never blocks one.
package com.appharbr.sdk.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.appharbr.sdk.configuration.AHSdkConfiguration;
import com.appharbr.sdk.engine.listeners.AHListener;
import com.appharbr.sdk.engine.listeners.OnAppHarbrInitializationCompleteListener;

public final class AppHarbr {
    private AppHarbr() {
    }

    public static void initialize(Context context, AHSdkConfiguration configuration,
                                  OnAppHarbrInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onSuccess);
    }

    public static void addBannerView(AdSdk adSdk, View bannerView, AHListener listener) {
    }
}
