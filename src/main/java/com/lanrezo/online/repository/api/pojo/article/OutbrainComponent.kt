/*
 * An Outbrain component whose index picks a widget id.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OutbrainComponent(
    val index: Int,
) : BaseComponent(type = "outbrain") {
    /**
     * Picks a pair by paywalled, then by tablet, and index selects within it. For example, tablet
     * and not paywalled with index 1 gives "MB_8". An index outside 0..1 throws.
     */
    fun widgetId(tablet: Boolean, paywalled: Boolean) = if (paywalled) {
        if (tablet) {
            listOf("MB_15","MB_19")
        } else {
            listOf("MB_14","MB_18")
        }
    } else {
        if (tablet) {
            listOf("MB_7", "MB_8")
        } else {
            listOf("MB_5", "MB_6")
        }
    }[index]
}
