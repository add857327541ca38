/*
 * Carries one video playback report, pairing the video's descriptive fields with its progress,
 * duration and ad counts.
 */
package com.lanrezo.rta3.client

/**
 * Only module, autoPlay and advertising are mutable; ad counts default to zero.
 */
data class ReportedVideoEvent(
        val id: String,
        val referenceId: String,
        val title: String,
        val videoChannel: String,
        var module: String = "",
        var autoPlay: Boolean = false,
        var advertising: String = "none",
        val streamUrl: String,
        val tags: List<String> = emptyList(),
        val trackSrc: List<String> = emptyList(),

        val progress: Int,
        val duration: Int,
        val adsStarted: Int = 0,
        val adsCompleted: Int = 0,
        val initial: Boolean = false)
