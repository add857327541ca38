/*
 * Defines two event shapes that Moshi annotations serialize with one-letter JSON keys, and both
 * share an id map and a template string.
 */
package com.lanrezo.rta3.client

import com.squareup.moshi.Json

sealed class RtaEvent {
    data class TransportedEvent(@Json(name = "f") val fields: List<ReportedEvent>) : RtaEvent()
    /**
     * Version defaults to "3.0"; referrer stays null unless set.
     */
    data class TransportedReport(@Json(name = "v") val version: String = "3.0",
                                 @Json(name = "p") val page: String,
                                 @Json(name = "r") var referrer: String? = null,
                                 @Json(name = "e") val event: EventType) : RtaEvent()

    @Json(name = "id")
    var id: Map<String, Any>? = null

    @Json(name = "t")
    var template: String = ""
}
