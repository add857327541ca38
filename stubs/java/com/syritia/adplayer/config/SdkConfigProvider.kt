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
 * The SDK's hosts and the values a config starts from. The hosts are on [serverUrl], the backend
 * stand-in; a host app or a test may set another.
 */
object SdkConfigDefaults {
    var serverUrl: String = "http://localhost:8089/adplayer/"

    val configUrl: String get() = "${serverUrl}config/sdk"
    val playerUrl: String get() = "${serverUrl}tag/"

    private val overrides = JSONObject()

    /** The hosts on [serverUrl], then what [setDefaultValues] was given. */
    val defaultValues: JSONObject
        get() = JSONObject().apply {
            put("analyticsUrl", "${serverUrl}analytics")
            put("crashReportUrl", "${serverUrl}crash")
            put("adServerTrackingUrl", "${serverUrl}track")
            put("playlistDataDownloadUrl", "${serverUrl}playlist?cmsType=playlist")
            overrideWith(overrides)
        }
    val configRequestBody: JSONObject = JSONObject()

    fun setDefaultValues(values: JSONObject) {
        overrides.overrideWith(values)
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
