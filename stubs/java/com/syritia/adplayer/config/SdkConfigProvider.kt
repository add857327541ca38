// Stand-in for the AdPlayer SDK: the SDK config as the SDK reads it, its defaults and the request that fetches it.
package com.syritia.adplayer.config

import android.content.Context
import com.syritia.adplayer.storage.PersistentStorageFactory
import com.syritia.adplayer.utils.overrideWith
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

interface SdkConfigProvider {
    val config: StateFlow<SdkConfig>
    val applicationUserIdentifier: String?
    var playerConfigOverride: String

    fun refresh()
    fun setUserConfigOverride(userConfig: UserConfig?)
}

internal val globalSdkConfigProvider: SdkConfigProvider = SdkConfigProviderImpl

internal val sdkConfig: SdkConfig get() = globalSdkConfigProvider.config.value

interface StoredSdkConfigProvider {
    fun getStoredConfig(storageFactory: PersistentStorageFactory, context: Context): SdkConfig
}

/**
 * The SDK's hosts and the values a config starts from. The hosts point at the backend stand-in;
 * a host app or a test may set others.
 */
object SdkConfigDefaults {
    var configUrl: String = "http://localhost:8089/adplayer/config/sdk"
    var playerUrl: String = "http://localhost:8089/adplayer/tag/"

    val defaultValues: JSONObject = JSONObject().apply {
        put("analyticsUrl", "http://localhost:8089/adplayer/analytics")
        put("crashReportUrl", "http://localhost:8089/adplayer/crash")
        put("adServerTrackingUrl", "http://localhost:8089/adplayer/track")
        put("playlistDataDownloadUrl", "http://localhost:8089/adplayer/playlist?cmsType=playlist")
    }
    val configRequestBody: JSONObject = JSONObject()

    fun setDefaultValues(values: JSONObject) {
        defaultValues.overrideWith(values)
    }

    fun setConfigRequestBody(body: JSONObject) {
        configRequestBody.overrideWith(body)
    }
}

class UserConfigBuilder {
    var applicationUserIdentifier: String? = null
    var enableFullscreen: Boolean? = null
    var enableFloating: Boolean? = null
    var enableSplitFloating: Boolean? = null
    var enableInterstitial: Boolean? = null

    fun build() = UserConfig(applicationUserIdentifier, enableFullscreen, enableFloating, enableSplitFloating, enableInterstitial)
}
