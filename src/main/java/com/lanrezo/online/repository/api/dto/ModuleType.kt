/*
 * Kinds of module, each constant carrying its string form in value, with NonSupported holding
 * "not_supported".
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ModuleType(
    val value: String
) {
    XpModule("xpModule"),
    TopicGrid("native_topicGrid"),
    NativeGame("native_game"),
    NativeGroup("native_group"),
    Section("section"),
    NonSupported("not_supported")
}
