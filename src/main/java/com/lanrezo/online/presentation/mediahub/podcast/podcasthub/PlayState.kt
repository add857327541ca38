/*
 * Three-valued playback state; NotSet is a value separate from both Play and Pause.
 */
package com.lanrezo.online.presentation.mediahub.podcast.podcasthub

enum class PlayState {
    Play,
    Pause,
    NotSet
}
