/*
 * Handle a player exposes by uuid so playback can be stopped or started.
 */
package com.lanrezo.online.presentation.article.viewmodel

interface VideoPlaybackController {
    val uuid: String
    fun stop()
    fun play()
}
