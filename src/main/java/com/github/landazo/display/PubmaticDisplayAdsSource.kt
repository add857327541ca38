/*
 * Configures the OpenWrap SDK once for each source instance and creates a PubmaticDisplayAd for
 * each load request. The constructor builds a Play Store URL from the package name, sets it on the
 * application info, turns on full SDK logging and registers that info. loadAd then only passes the
 * stored context, the setup and the load info to a new ad.
 */
package com.github.landazo.display

import android.content.Context
import com.github.landazo.adsetup.AdUnitSetup
import com.github.landazo.platform.Logger
import com.github.landazo.platform.Severity
import com.github.landazo.platform.platformLog
import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.models.POBApplicationInfo
import java.net.URL

class PubmaticDisplayAdsSource(context: Context) : DisplayAdsSource {
    /**
     * Only the application context is kept, so ads created later hold no reference to an Activity.
     */
    private val context: Context = context.applicationContext

    init {
        val applicationInfo = POBApplicationInfo()
        val applicationStoreUrl = "https://play.google.com/store/apps/details?id=" + context.packageName + "&hl=en"
        // If the URL cannot be parsed, the error is logged and the application info is still
        // registered, only without a store URL.
        try {
            applicationInfo.storeURL = URL(applicationStoreUrl)
        } catch (e: Exception) {
            val message = "init: failed to parse url: $applicationStoreUrl"
            platformLog(
                log.tag,
                if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message,
                Severity.Error,
                e
            )
        }
        // The full SDK log level is set in every build, not only in debug builds.
        OpenWrapSDK.setLogLevel(OpenWrapSDK.LogLevel.All)
        OpenWrapSDK.setApplicationInfo(applicationInfo)
    }

    override fun loadAd(setup: AdUnitSetup.Display, info: DisplayAdLoadInfo): DisplayAd {
        return PubmaticDisplayAd(
            context = context,
            setup = setup,
            info = info
        )
    }

    companion object {
        private val log = Logger(tag = "PubmaticDisplayAdSource")
    }
}
