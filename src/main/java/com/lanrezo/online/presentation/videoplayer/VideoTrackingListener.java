/*
 * Receives playback tracking events: time ticks, player state changes, user play and pause with an
 * ad flag, video data, ad ids and dismissal. Every method defaults to a no-op, so implementers
 * override only what they use.
 */
package com.lanrezo.online.presentation.videoplayer;

import com.lanrezo.online.presentation.video.data.VideoChannelData;

public interface VideoTrackingListener
{
    default void onTimeChanged(int intervalInMs, int duration, boolean isAdPlaying) { }
    default void setVideoData(String channelCode, VideoChannelData videoChannelData, String source, boolean isContinuousPlaying, String typeOfVideoPlay, String videoPlayerType) { }
    default void onStateChanged(boolean playWhenReady, int playbackState) { }
    default void dismiss() { }
    default void userPlay(boolean isAdPlaying) { }
    default void userPause(boolean isAdPlaying) { }
    default void setAdId(String adId) { }
}
