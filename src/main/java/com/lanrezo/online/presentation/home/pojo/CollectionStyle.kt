/*
 * Enumerates collection item styles, each constant carrying a string value identical to its own
 * name.
 */
package com.lanrezo.online.presentation.home.pojo

enum class CollectionStyle(
    val value: String
) {
    channel(value = "channel"),
    feature(value = "feature"),
    web(value = "web"),
    live(value = "live"),
    podcast(value = "podcast"),
    video(value = "video"),
    games(value = "games"),
}
