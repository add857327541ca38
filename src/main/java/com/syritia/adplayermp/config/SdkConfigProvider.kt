/*
 * Declares how the SDK configuration is held and updated: config is a StateFlow, so it always has
 * a current value that new collectors receive at once, and refreshConfig takes analytics metadata
 * for its update request.
 */
package com.syritia.adplayermp.config

import com.syritia.adplayer.config.SdkConfig
import com.syritia.adplayer.config.UserConfig
import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.di.DiProvidable
import kotlinx.coroutines.flow.StateFlow

interface SdkConfigProvider : DiProvidable {
    val config: StateFlow<SdkConfig>

    var playerConfigOverride: String

    val applicationUserIdentifier: String

    /**
     * Should set UserConfig to correct SDK place
     */
    fun onUserConfig(userConfig: UserConfig)

    /**
     * Execute config update request
     */
    fun refreshConfig(analyticsDataProvider: AnalyticsDataProvider)

    companion object {
        const val CACHE_KEY = "sdk_config"
    }
}
