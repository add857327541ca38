package com.syritia.adplayer

/**
 * Debug information object for the AdPlayer SDK.
 * This object provides access to versioning details of the SDK itself.
 */
@Suppress("unused")
object AdPlayerDebug {
    /**
     * The current version code of the SDK.
     */
    const val versionCode = 62

    /**
     * The current version name of the SDK.
     */
    const val versionName = "1.7.20-beta06"
}
