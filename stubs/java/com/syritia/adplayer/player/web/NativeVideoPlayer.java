// Stand-in for the AdPlayer SDK: what the IMA resolver reads of the native video player.
package com.syritia.adplayer.player.web;

import kotlinx.coroutines.flow.StateFlow;

public interface NativeVideoPlayer {
    StateFlow<NativePlayerState> getState();

    int getCurrentPosition();

    int getDuration();
}
