/*
 * Starts the Audience Network SDK once, when not already initialized, using this class as the
 * listener that logs the initialization result message through Timber.
 */
package com.lanrezo.online.domain.ads

import android.content.Context
import com.facebook.ads.AudienceNetworkAds
import timber.log.Timber

class FacebookAdsInitializer : AudienceNetworkAds.InitListener {
    override fun onInitialized(result: AudienceNetworkAds.InitResult) {
        Timber.d(result.message)
    }

    companion object {
        @JvmStatic
        fun initialize(applicationContext: Context?) {
            // The check stops a repeat call from building and running a second initialization.
            if (!AudienceNetworkAds.isInitialized(applicationContext)) {
                AudienceNetworkAds.buildInitSettings(applicationContext)
                    .withInitListener(FacebookAdsInitializer()).initialize()
            }
        }
    }
}
