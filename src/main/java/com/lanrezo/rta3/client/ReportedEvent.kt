/*
 * Optional measurements for one reported event, each defaulting to null so an instance carries
 * only what was measured.
 */
package com.lanrezo.rta3.client

import com.squareup.moshi.Json

data class ReportedEvent(
    val dwell: Long? = null,
    val scroll: Map<Int, Long>? = null,
    val url: String? = null,
    val trackSrc: List<String>? = null,
    val clickPos: Int? = null,
    val index: Int? = null,
    val override: Boolean? = null,
    val share: List<ShareEvent>? = null,
    val video: ReportedVideoEvent? = null,
    @Json(name = "page_events")
    val pageEvents: Map<String, Any>? = null
)
