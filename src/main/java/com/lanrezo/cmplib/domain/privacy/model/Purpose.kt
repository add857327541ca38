/*
 * Holds one purpose entry as a serializable record read by Moshi, and lists the purpose ids that
 * purposeHasLegInt treats as consent-only.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Purpose(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String,
    @Json(name = "description") val description: String,
    @Json(name = "illustrations") val illustrations: String?,
    @Json(name = "vendorCaption") val vendorCaption: String?
) : Serializable {

    companion object {
        /**
         * Example: purposeHasLegInt(3) is false, purposeHasLegInt(2) is true.
         */
        val noLegInt = setOf(1, 3, 4, 5, 6)
    }
}

/**
 * Purposes in [Purpose.noLegInt] can't be based on legitimate interest, only on consent.
 */
fun purposeHasLegInt(purposeId: Int): Boolean = purposeId !in Purpose.noLegInt
