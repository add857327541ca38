/*
 * Lists the three content kinds a hub card can show.
 */
package com.lanrezo.online.presentation.hubs.compose

internal enum class HubContentType {
    Article,
    Video,
    Podcast
}
