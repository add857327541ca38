/*
 * Shares one wrapped presenter between an inline view and a maximized view, passing every player
 * call through unchanged and deciding which view is attached to it. The maximized view takes
 * precedence. While one is held, an inline view is recorded but not attached. When the maximized
 * view is detached, the inline one is reattached, or playback is paused if there is none.
 * onCleared detaches the current view, destroys the wrapped presenter and forgets both views.
 */
package com.lanrezo.online.presentation.videoplayer.view;

import androidx.annotation.Nullable;

import com.lanrezo.online.presentation.video.data.VideoChannelData;
import com.lanrezo.online.presentation.videoplayer.view.upnext.VideoHandler;

import timber.log.Timber;

public class MultiPlayerPresenter implements IPlayerPresenter {
    private final IPlayerPresenter mPlayerPresenter;
    /**
     * Null when no view of that kind is held; kept package-private.
     */
    IPlayerPresenter.ViewContract mInlineView;
    IPlayerPresenter.ViewContract mMaximizedView;

    public MultiPlayerPresenter(IPlayerPresenter playerPresenter) {
        mPlayerPresenter = playerPresenter;
    }

    /**
     * An inline view replaces the stored inline one. A non-inline view is recorded only if no
     * maximized view is held, yet it is still passed on below. Tracing: inline A is attached, then
     * maximized B is attached, then inline C is only recorded, because B is held and C is the
     * inline view.
     */
    @Override
    public void attachView(ViewContract view) {
        Timber.d("attachView() called with: view = [%s], inline = [%s], max = [%s]", view, mInlineView, mMaximizedView);
        if (view.isInlineView()) {
            mInlineView = view;
        } else if (mMaximizedView == null) {
            mMaximizedView = view;
        }
        // Keeps the wrapped presenter bound to the maximized view while one exists.
        if (mMaximizedView != null && view == mInlineView) {
            return;
        }

        mPlayerPresenter.attachView(view);
    }

    @Override
    public void detachView(ViewContract view) {
        Timber.d("detachView() called with: view = [%s], inline = [%s], max = [%s]", view, mInlineView, mMaximizedView);
        // An inline view was attached to the wrapped presenter only when no maximized view was
        // held, so it is detached there only in that case.
        if (mInlineView == view) {
            if (mMaximizedView == null) {
                mPlayerPresenter.detachView(view);
            }
            mInlineView = null;
        }

        // Runs after the inline check, so if the inline view was detached first, removing the
        // maximized view pauses playback instead of reattaching.
        if (view == mMaximizedView) {
            mPlayerPresenter.detachView(view);
            mMaximizedView = null;
            // Hands the player back to the inline view that was waiting behind the maximized one.
            if (mInlineView != null) {
                mPlayerPresenter.attachView(mInlineView);
            } else {
                mPlayerPresenter.pause();
            }
        }
    }

    @Override
    public void destroy() {
        mPlayerPresenter.destroy();
    }

    @Override
    public void toggleControls() {
        mPlayerPresenter.toggleControls();
    }

    @Override
    public void setVideoData(String requestorId, VideoChannelData videoData,
                             @Nullable String defaultVideoId,
                             @Nullable String videoPlayerType,
                             boolean isNextClickedFromManualWithAdContinuousPlay) {
        // TODO: check if we need to attach view again here if it was detached or leave the NO-OP from here
        mPlayerPresenter.setVideoData(requestorId, videoData, defaultVideoId, videoPlayerType, isNextClickedFromManualWithAdContinuousPlay);
    }

    @Override
    public VideoHandler getVideoHandler() {
        return mPlayerPresenter.getVideoHandler();
    }

    @Override
    public void play(boolean isBackgroundResume) {
        mPlayerPresenter.play(isBackgroundResume);
    }

    @Override
    public void pause() {
        mPlayerPresenter.pause();
    }

    @Override
    public void resume(boolean isBackgroundResume) {
        mPlayerPresenter.resume(isBackgroundResume);
    }

    @Override
    public void setMuted(boolean muted) {
        mPlayerPresenter.setMuted(muted);
    }

    @Override
    public VideoChannelData getVideoData() {
        return mPlayerPresenter.getVideoData();
    }

    @Override
    public void setDefaultPlayWhenReady(boolean autoPlay) {
        mPlayerPresenter.setDefaultPlayWhenReady(autoPlay);
    }

    /**
     * Detaches only the maximized view when one is held, since the inline view is not attached
     * then. Clearing both fields afterwards means later detachView calls match neither view.
     */
    public void onCleared() {
        if (mMaximizedView != null) {
            mPlayerPresenter.detachView(mMaximizedView);
        } else if (mInlineView != null) {
            mPlayerPresenter.detachView(mInlineView);
        }
        mPlayerPresenter.destroy();
        mMaximizedView = null;
        mInlineView = null;
    }

    /**
     * True from the time a non-inline view is recorded until it is detached or onCleared runs.
     */
    public boolean isMaximized() {
        return mMaximizedView != null;
    }
}
