/*
 * Wraps a MediaPlayerPresenter in a PlayerPresenter that lives as long as this ViewModel, exposes
 * it as PlayerControls, and releases it once the ViewModel is cleared.
 */
package com.lanrezo.online.modules.videoplayer.view;

import android.arch.lifecycle.ViewModel;

public class PlayerViewModel extends ViewModel {

    private final PlayerPresenter controller;

    public PlayerViewModel(MediaPlayerPresenter presenter) {
        controller = new PlayerPresenter(presenter);
    }

    public PlayerControls getControls() {
        return controller;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        controller.release();
    }
}
