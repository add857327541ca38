/*
 * One tips-and-features screen as Moshi parses it: an optional animated preview, text fields, a
 * tracking id and a visibility flag that starts as false.
 */
package com.lanrezo.online.repository.api.pojo.tipsAndFeatures

import com.squareup.moshi.Json

class TipScreen {
    @Json(name = "preview")
    var animatedPreview: AnimatedPreview? = null
    @Json(name = "isVisible")
    var isVisible = false
    @Json(name = "header")
    var header: String? = null
    @Json(name = "subheader")
    var subheader: String? = null
    @Json(name = "description")
    var description: String? = null
    @Json(name = "trackingId")
    var trackingId: String? = null
}
