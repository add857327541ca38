/*
 * Top-level tips payload: a list of screens plus a version number that starts at 0.
 */
package com.lanrezo.online.repository.api.pojo.tipsAndFeatures

import com.squareup.moshi.Json

class TipsAndFeaturesResponse {
    @Json(name = "screens")
    var tipScreens: List<TipScreen>? = null
    @Json(name = "version")
    var version = 0
}
