/*
 * Pairs a numeric player error id with its message, plus a shared fallback error.
 */
package tv.melsadex.sdk.core.components.player

import com.squareup.moshi.JsonClass

/**
 * Moshi generates the JSON adapter for this class at build time.
 */
@JsonClass(generateAdapter = true)
data class PlayerError(
    val id: Int,
    val message: String
) {
    companion object {

        val DEFAULT = PlayerError(900, "Undefined Error")
    }
}
