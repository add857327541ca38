/*
 * Compile-time constants describing this SDK build, such as version code and name, API version,
 * package name and config endpoint; debug is off.
 */
package com.syritia.adplayermp

internal object BuildConfig {
    const val SDK_VERSION_CODE = 38
    const val SDK_VERSION = "1.7.5-beta12"
    const val SDK_FULL_VERSION_NAME = "1.7.5-beta12-current-publish"
    const val API_VERSION = "2.7.0"
    const val BUILD_PURPOSE = "publish"
    const val LIBRARY_PACKAGE_NAME = "com.syritia.adplayer"
    const val CONFIG_URL = "https://sdk-config.vendor.example/config/sdk"
    const val IS_DEBUG = false
    const val BUILD_COMPATIBILITY = "current"
    const val BUILD_TYPE = "release"
}
