/*
 * Names the two media kinds that select a hub episode group layout.
 */
package com.lanrezo.online.presentation.home.pojo

enum class HubMediaEpisodeType {
    Podcast,
    Video,
    ;
}
