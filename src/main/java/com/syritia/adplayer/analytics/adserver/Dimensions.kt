/*
 * Holds the query-parameter keys for ad-server tracking URLs: the first group is set once on the
 * base URI in start(), the second per event in doSendEvent.
 */
package com.syritia.adplayer.analytics.adserver

internal object Dimensions {
    const val installationId = "d41"
    const val sessionId = "d50"
    const val timezoneOffset = "d44"
    const val sdkVersionName = "d39"
    const val playerApiVersion = "d43"
    const val appName = "app"
    const val bundleId = "r"

    const val event = "e"
    const val duration = "d42"
    const val publisherId = "pid"
    const val tagId = "stagid"
    const val connectionType = "d46"
    const val latitude = "d48"
    const val longitude = "d49"
    const val batterySaving = "d47"
    const val gaid = "aafaid"
    const val placementType = "d45"
}
