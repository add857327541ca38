/*
 * Holds the up-next panel's visibility as a stream of UpNextState, starting with every flag false,
 * and pushes each new state to the attached view's render. Each action copies the current state
 * through its builder, sets all three flags and emits the result. Playback requests from the panel
 * are wrapped so the panel hides before the outer handler plays. setVideoHandler must be called
 * before anything plays through getVideoHandler.
 */
package com.lanrezo.online.presentation.videoplayer.view.upnext;

import androidx.annotation.NonNull;

import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.base.presenter.Presenter;
import com.lanrezo.online.presentation.interfaces.ContextProvider;
import com.lanrezo.online.presentation.interfaces.IView;
import com.lanrezo.online.presentation.video.data.VideoChannelData;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class UpNextPresenter extends Presenter<UpNextPresenter.ViewContract> {

    public static final long UP_NEXT_TIME = TimeUnit.SECONDS.toMillis(5);

    interface ViewContract extends IView {
        void playNext();

        void render(UpNextState state);
    }

    private VideoHandler mVideoHandler;
    /**
     * A BehaviorRelay replays its latest state to new subscribers, so a view that attaches again
     * renders the current state at once.
     */
    private final BehaviorRelay<UpNextState> mState = BehaviorRelay.createDefault(new UpNextState.Builder().build());
    private final CompositeDisposable mDetach = new CompositeDisposable();
    private final ContextProvider mContextProvider;
    private ViewContract mView;


    private UpNextPresenter(ContextProvider contextProvider) {
        mContextProvider = contextProvider;
    }

    public static UpNextPresenter newInstance(ContextProvider context) {
        return new UpNextPresenter(context);
    }


    @Override
    public void attachView(@NonNull ViewContract v) {
        mView = v;
        mDetach.add(mState.subscribe(v::render, e -> Timber.e(e)));
    }

    @Override
    public void detachView() {
        // clear() disposes the subscription but leaves the composite usable for the next attach.
        mDetach.clear();
    }

    public void showUpNext(boolean isRelatedVideosVisible) {
        // Autoplay countdown only when related videos are hidden and the connection is not metered
        if (!isRelatedVideosVisible && !DependencyResolverImpl.getInstance().getConnectivity().hasMeteredInternetConnection()) {
            // Countdown mode: grid hidden, timer and panel shown.
            mState.accept(mState.getValue().builder().setShowRelatedVideos(false).setShowTimer(true).setShowUpNext(true).build());
        } else {
            // Grid mode, with no countdown, when the grid is already visible or the connection is
            // metered.
            mState.accept(mState.getValue().builder().setShowRelatedVideos(true).setShowTimer(false).setShowUpNext(true).build());
        }
    }

    public void cancelAutoPlay() {
        // Cancelling yields the same state as the grid branch of showUpNext.
        mState.accept(mState.getValue().builder().setShowRelatedVideos(true).setShowTimer(false).setShowUpNext(true).build());
    }


    public void setVideoHandler(VideoHandler videoHandler) {
        mVideoHandler = videoHandler;
    }

    public VideoHandler getVideoHandler() {
        // mVideoHandler is read when a video is played, not when this wrapper is made, so a
        // handler set later still takes effect.
        return (data, autoplay) -> {
            hideUpNext();
            mVideoHandler.playVideo(data, autoplay);
        };
    }

    public void onCountdownFinished() {
        // The view chooses which video plays next.
        mView.playNext();
    }

    public void hideUpNext() {
        mState.accept(mState.getValue().builder()
                .setShowRelatedVideos(false)
                .setShowTimer(false)
                .setShowUpNext(false)
                .build());
    }
}
