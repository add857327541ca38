/*
 * Carries one ad slot's size, type and network IDs, read from JSON through Moshi.
 */
package com.lanrezo.online.repository.api.pojo.settings

import com.squareup.moshi.Json

class AdSlot {
    @Json(name = "height")
    @JvmField
    var height = 0

    @Json(name = "width")
    @JvmField
    var width = 0

    @Json(name = "type")
    @JvmField
    var type: String? = null

    @Json(name = "amazonId")
    var amazonId: String? = null

    @Json(name = "prebidId")
    @JvmField
    var prebidId: String? = null

    @Json(name = "ozoneId")
    @JvmField
    var ozoneId: String? = null
}
