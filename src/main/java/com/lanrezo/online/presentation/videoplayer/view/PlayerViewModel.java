/*
 * Activity-scoped holder that wraps a player presenter in a MultiPlayerPresenter for sharing, and
 * hands it the clear signal when the ViewModel is discarded.
 */
package com.lanrezo.online.presentation.videoplayer.view;

import androidx.lifecycle.ViewModel;

public class PlayerViewModel extends ViewModel {
    private final MultiPlayerPresenter mPresenter;

    public PlayerViewModel(PlayerPresenter mainPlayerPresenter) {
        mPresenter = new MultiPlayerPresenter(mainPlayerPresenter);
    }

    public IPlayerPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mPresenter.onCleared();
    }
}
