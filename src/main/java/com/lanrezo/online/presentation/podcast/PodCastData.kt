/*
 * Holds one podcast episode's display and playback details, with every field defaulted so the page
 * and the playback service can each build an identical instance with no arguments.
 */
package com.lanrezo.online.presentation.podcast

import com.lanrezo.online.repository.api.dto.ImageDto

data class PodCastData(
    val titel: String = "An Appointment With Murder",
    val episode: String = "The Doctors Will See You Now - Episode 1",
    val image: ImageDto = ImageDto(
        "https://megaphone.imgix.net/podcasts/b60c684c-1b94-11f0-b27f-93d02f150064/image/02a17d435bbe00a49ee15b7361acb786.jpg?ixlib=rails-4.3.1&max-w=600&max-h=600&fit=crop&auto=format%2Ccompress",
        width = 600,
        height = 600
    ),
    val url: String = "https://traffic.megaphone.fm/NSR9995018295.mp3?updated=1748363505",
    val duration: Int = 1364,
    val date: String = "2025-05-27T23:00:00.000Z"
)
