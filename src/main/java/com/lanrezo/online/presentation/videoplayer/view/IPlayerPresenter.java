/*
 * Declares the operations a video player presenter offers and the view contract it drives. A view
 * is passed to attachView and detachView. While attached, the presenter renders control events
 * into it and reads user media commands from its Observable. It also asks the view for the ad
 * container, ad overlays and surface. EMPTY_VIEW_CONTRACT is a view that does nothing: it returns
 * empty or null values and logs a warning on most calls, so it can be used wherever a ViewContract
 * is required but no real view exists.
 */
package com.lanrezo.online.presentation.videoplayer.view;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.media3.common.AdOverlayInfo;

import com.lanrezo.online.presentation.interfaces.IView;
import com.lanrezo.online.presentation.share.Shareable;
import com.lanrezo.online.presentation.utils.functions.Func0;
import com.lanrezo.online.presentation.video.data.VideoChannelData;
import com.lanrezo.online.presentation.videoplayer.states.ControlEventState;
import com.lanrezo.online.presentation.videoplayer.states.MediaControl;
import com.lanrezo.online.presentation.videoplayer.view.upnext.VideoHandler;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public interface IPlayerPresenter {

    void attachView(ViewContract view);

    void detachView(ViewContract view);

    void destroy();

    void toggleControls();

    void setVideoData(String requestorId, VideoChannelData videoData,
                      @Nullable String defaultVideoId,
                      @Nullable String videoPlayerType,
                      boolean isNextClickedFromManualNextAdContinuousPlay);

    VideoHandler getVideoHandler();

    void play(boolean autoPlay);

    void pause();

    void resume(boolean isBackgroundResume);

    void setMuted(boolean muted);

    VideoChannelData getVideoData();

    void setDefaultPlayWhenReady(boolean autoPlay);

    interface ViewContract extends IView {

        void initMediaControl(String videoSource);

        void renderControlEvent(ControlEventState mediaPlayerStates);

        /**
         * Stream of user media commands that the presenter subscribes to while the view is
         * attached.
         */
        Observable<MediaControl> getMediaControlIntent();

        void showError(String errorMsg);

        /**
         * MultiPlayerPresenter uses this to decide whether a view is the inline one or a candidate
         * for the maximized slot.
         */
        boolean isInlineView();

        void hideControls();

        void setShareable(Shareable data);

        FrameLayout getAdContainer();

        Func0<List<AdOverlayInfo>> getAdOverlayCallback();

        View getSurfaceView();
    }

    /**
     * Fields of an interface are implicitly public static final, so this single instance is shared
     * by every user.
     */
    IPlayerPresenter.ViewContract EMPTY_VIEW_CONTRACT = new IPlayerPresenter.ViewContract() {
        @Override
        public void initMediaControl(String videoSource) {
            logEmpty("initMediaControl() %s ", videoSource);
        }

        @Override
        public void renderControlEvent(ControlEventState mediaPlayerStates) {
            logEmpty("renderControlEvent()");
        }

        @Override
        public Observable<MediaControl> getMediaControlIntent() {
            // Completes at once without emitting, so a subscriber receives no commands.
            return Observable.empty();
        }

        @Override
        public void showError(String errorMsg) {
            logEmpty("showError() message %s", errorMsg);
        }

        @Override
        public boolean isInlineView() {
            logEmpty("isInlineView()");
            // Because this is false, MultiPlayerPresenter treats this contract as a maximized view
            // when it is attached.
            return false;
        }

        @Override
        public void hideControls() {
            logEmpty("hideControls()");
        }

        @Override
        public void setShareable(Shareable data) {
            logEmpty("setShareable()");
        }

        @Override
        public FrameLayout getAdContainer() {
            logEmpty("getAdContainer()");
            // Returns null, so callers must handle a missing ad container.
            return null;
        }

        @Override
        public Func0<List<AdOverlayInfo>> getAdOverlayCallback() {
            // Creates a new supplier on each call that yields an empty list, and logs nothing.
            return () -> Collections.<AdOverlayInfo>emptyList();
        }

        @Override
        public View getSurfaceView() {
            logEmpty("getSurfaceView()");
            return null;
        }

        private void logEmpty(String message, Object... args) {
            // Prefixes the message and passes the arguments to Timber as format arguments, so
            // showError("x") logs "EMPTY_VIEW_CONTRACT.showError() message x".
            Timber.w("EMPTY_VIEW_CONTRACT." + message, args);
        }

        @Override
        public String toString() {
            // Gives a fixed name so the view arguments in log lines such as those in
            // MultiPlayerPresenter print readably.
            return "EMPTY_VIEW_CONTRACT";
        }
    };
}
