/*
 * Playlist settings where url may be null and every flag defaults to false.
 */
package com.syritia.adplayermp.web.config

data class PlayerConfigPlaylist(
    val url: String? = null,
    val showEntryTitles: Boolean = false,
    val infinite: Boolean = false,
    val locateBelow: Boolean = false
)
