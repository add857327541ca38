/*
 * Player contract the ad code relies on: callers set content and ad URLs, then call prepare and
 * play, and video events arrive as VideoEventState values from getVideoEvent.
 */
package com.lanrezo.online.presentation.videoplayer.player;

import com.lanrezo.online.presentation.videoplayer.VideoComponents;
import com.lanrezo.online.presentation.videoplayer.states.VideoEventState;

import io.reactivex.Observable;

public interface ExoPlayerWrapper {

    void setVideoComponents(VideoComponents videoComponents);

    VideoComponents getVideoComponents();

    void prepare();

    void play();

    void pause();

    void setVolume(float volume);

    void seekTo(long position);

    void release();

    Observable<VideoEventState> getVideoEvent();

    void setUrl(String url);

    /**
     * AmazonImaDelegate passes null here when no ad URL was built.
     */
    void setAdUrl(String adUrl);

    void clearVideoSurface();

    interface VideoStateContract {

        void renderVideoEvent(VideoEventState videoEventState);
    }
}
