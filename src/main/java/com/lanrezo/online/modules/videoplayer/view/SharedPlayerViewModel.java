/*
 * Holds a playback status and at most one no-argument callback. A new setCallback replaces the
 * previous one, and runCallback does nothing when none is set.
 */
package com.lanrezo.online.modules.videoplayer.view;

import android.arch.lifecycle.ViewModel;

import com.lanrezo.online.modules.videoplayer.playback.PlaybackStatus;

import rx.functions.Action0;

public class SharedPlayerViewModel extends ViewModel {

    private PlaybackStatus player;

    private Action0 callback = null;

    public void setPlayer(PlaybackStatus player) {
        this.player = player;
    }

    public void runCallback() {
        if (callback != null) {
            callback.call();
        }
    }

    public void setCallback(Action0 callback) {
        this.callback = callback;
    }

    @Override
    protected void onCleared() {
        // Only the callback is dropped on clear; the player reference stays.
        callback = null;
    }

    public boolean hasCallback() {
        return callback != null;
    }

}
