/*
 * Holds optional user overrides for SDK feature flags and merges them into a copy of an SdkConfig.
 */
package com.syritia.adplayer.config

data class UserConfig(
    val applicationUserIdentifier: String? = null,
    val enableFullscreen: Boolean? = null,
    var enableFloating: Boolean? = null,
    var enableSplitFloating: Boolean? = null,
    var enableInterstitial: Boolean? = null,
) {
    /**
     * Merge user config changes with SdkConfig
     */
    internal fun applyTo(sdkConfig: SdkConfig): SdkConfig = sdkConfig.copy(
        enableFullscreen = enableFullscreen ?: sdkConfig.enableFullscreen,
        enableFloating = enableFloating ?: sdkConfig.enableFloating,
        enableSplit = enableSplitFloating ?: sdkConfig.enableSplit,
        enableInterstitial = enableInterstitial ?: sdkConfig.enableInterstitial,
    )
}
