/*
 * Holds one video playback event tagged by a VideoEventAction; progress and duration must always
 * be given, while autoPlay and advertising can be reassigned after construction.
 */
package com.lanrezo.rta3.client

data class VideoEvent(
    val action: VideoEventAction,
    val id: String,
    val referenceId: String,
    val title: String,
    val module: String,
    val streamUrl: String,
    val videoChannel: String,
    val trackSrc: List<String> = emptyList(),
    val tags: List<String> = emptyList(),
    var autoPlay: Boolean = false,
    var advertising: String = "none",
    val progress: Int,
    val duration: Int
)
