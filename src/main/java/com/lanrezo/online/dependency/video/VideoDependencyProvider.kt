/*
 * Starts video playback from an activity. The six-argument form has no session parameter, and in
 * ExoProvider it stops current playback first; the seven-argument form carries a session.
 */
package com.lanrezo.online.dependency.video

import android.app.Activity
import com.lanrezo.online.presentation.share.Shareable
import com.lanrezo.online.presentation.video.data.VideoChannelData

interface VideoDependencyProvider {
    fun playVideo(
        activity: Activity,
        channelCode: String?,
        videoData: VideoChannelData?,
        videoSource: String?,
        videoPlayerType: String?,
        shareable: Shareable?
    )

    fun playVideo(
        activity: Activity,
        channelCode: String?,
        videoData: VideoChannelData?,
        videoSource: String?,
        videoPlayerType: String?,
        shareable: Shareable?,
        session: String?
    )
}
