/*
 * Callback that plays a given video, with a flag for autoplay.
 */
package com.lanrezo.online.presentation.videoplayer.view.upnext;

import com.lanrezo.online.presentation.video.data.VideoChannelData;

public interface VideoHandler {
    void playVideo(VideoChannelData data, boolean autoPlay);
}
