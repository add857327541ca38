/*
 * Records where a tracked navigation came from: a required source label plus optional channel,
 * module, list position and slug, serializable through both kotlinx.serialization and Java
 * serialization.
 */
package com.lanrezo.online.presentation.application.tracking.data

import kotlinx.serialization.Serializable

@Serializable
data class ReferringSource @JvmOverloads constructor(
    val source: String,
    val referringChannel: String? = null,
    val module: String? = null,
    val moduleClickListPosition: Int? = null,
    val slug: String? = null,
) : java.io.Serializable {
    /**
     * Each shared preset sets only the source, so all optional fields stay null.
     */
    companion object {
        val home = ReferringSource("home")
        val channel = ReferringSource("channel")
        val article = ReferringSource("article")
        val notification = ReferringSource("notification")
        val http = ReferringSource("http")
        val shortcut = ReferringSource("shortcut")
        val swipe = ReferringSource("swipe")
    }
}
