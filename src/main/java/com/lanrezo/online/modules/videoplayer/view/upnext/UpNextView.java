/*
 * Shows the video that plays next, with a countdown bar, play and cancel controls, and a grid of
 * related videos, all driven by an UpNextPresenter. The constructors get the presenter through
 * UpNextPresenter.getInstance with the activity behind the context, then inflate the layout.
 * bindViews wires the child views and builds the grid adapter from the presenter's video handler.
 * Attaching to the window registers the view with the presenter, and detaching hides everything
 * and unregisters it. State arrives through render, which toggles the view, the related grid and
 * the countdown. A countdown that runs to its end calls presenter.onCountdownFinished.
 */
package com.lanrezo.online.modules.videoplayer.view.upnext;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.base.BaseView;
import com.lanrezo.online.modules.video.data.VideoChannelData;
import com.lanrezo.online.ui.ActivityUtils;
import com.lanrezo.online.ui.AnimatorEndListener;

import java.util.List;

import timber.log.Timber;

public class UpNextView extends BaseView implements UpNextPresenter.UpNextPresenterCallback {

    /**
     * Bundle keys for onSaveInstanceState and onRestoreInstanceState. The SUPER entry holds the
     * parent view's own state.
     */
    private static final String superStateKey =
            UpNextView.class.getCanonicalName() + ".SUPER";
    private static final String visibilityStateKey =
            UpNextView.class.getCanonicalName() + ".STATE_VISIBILITY";
    private static final String relatedVisibilityStateKey =
            UpNextView.class.getCanonicalName() + ".STATE_RELATED_VISIBILITY";
    private View cancelView;
    private UpNextPresenter presenter;
    private View upNextLabel;
    private TextView titleView;
    private View playView;
    private ProgressBar countdownBar;
    private RecyclerView relatedList;
    private UpNextAdapter relatedAdapter;
    /**
     * Holds the last non-empty list passed to showVideos, and element 0 is the video played next.
     * It stays null until such a list arrives.
     */
    private List<VideoChannelData> videoChannels;
    /**
     * The current countdown animation. Each startCountdown replaces it, and resetCountdown cancels
     * it after stripping its listeners.
     */
    private ValueAnimator countdownAnimator;

    public UpNextView(Context context) {
        this(context, null, 0);
    }

    public UpNextView(Context context,
            AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpNextView(Context context,
            AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        initPresenter(context);
    }

    @TargetApi(21)
    public UpNextView(Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initPresenter(context);
    }

    private void initPresenter(Context context) {
        // The presenter is set before the layout is inflated, because setupRelatedList reads
        // presenter.getVideoHandler() when it builds the adapter.
        presenter = UpNextPresenter.getInstance(ActivityUtils.getActivity(getContext()));
        inflateLayout(context);
    }

    @Override
    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_video_up_next, this);
    }

    @Override
    protected void bindViews() {
        countdownBar = findViewById(R.id.progress_countdown);
        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this::onCancelClicked);
        playView = findViewById(R.id.video_up_next_play);
        playView.setOnClickListener(this::onPlayClicked);
        upNextLabel = findViewById(R.id.tv_up_next);
        titleView = findViewById(R.id.tv_up_next_title);
        relatedList = findViewById(R.id.rv_up_next_videos);
        setupRelatedList();
    }

    private void onCancelClicked(View view) {
        presenter.cancel();
    }

    private void onPlayClicked(View view) {
        // Same call as playNext: starts the first stored video.
        presenter.getVideoHandler().playVideo(videoChannels.get(0), true);
    }

    private void setupRelatedList() {
        // The same column count goes to both the grid layout manager and the adapter, so both work
        // with one grid width.
        final int numColumns = getResources().getInteger(R.integer.video_up_next_span_count);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(),
                numColumns);
        relatedList.setLayoutManager(layoutManager);
        relatedAdapter = new UpNextAdapter(presenter.getVideoHandler(),
                numColumns);
        relatedList.setAdapter(relatedAdapter);
        layoutManager.a(relatedAdapter.getSpanSizeLookup());
    }

    public void showVideos(List<VideoChannelData> videos) {
        // A null or empty list does not clear the stored videos, so the earlier list is shown
        // again. If no list was ever stored, the method returns without showing anything.
        if (videos != null && videos.size() > 0) {
            videoChannels = videos;
        }
        if (!hasVideos()) {
            return;
        }

        setVisibility(VISIBLE);
        titleView.setText(videoChannels.get(0).headline);
        // Scrolls back to the first item before the data is swapped, so a new list starts at its
        // top.
        relatedList.getLayoutManager()
                .scrollToPosition(0);
        relatedAdapter.setVideos(videoChannels);
        relatedAdapter.notifyDataSetChanged();
        // Tells the presenter whether the related grid is visible at this moment. Nothing in this
        // method changes that visibility first.
        presenter.onVideosShown(relatedList.getVisibility() == VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Resets the countdown before detaching from the presenter. Because resetCountdown removes
        // the animator's listeners, a running countdown cannot call onCountdownFinished after
        // detach.
        hideContent();
        presenter.detachView();
        super.onDetachedFromWindow();
    }

    private void hideContent() {
        resetCountdown();
        setVisibility(View.GONE);
        hideRelatedList();
    }

    private void showCountdown(long duration) {
        setContinuousPlayVisible(true);
        startCountdown(duration);
    }

    private void stopCountdown() {
        resetCountdown();
    }

    private void showRelatedList() {
        // The related grid and the continue-playing controls are shown one at a time: showing the
        // grid hides the title, label, play and cancel views.
        setContinuousPlayVisible(false);
        relatedList.setVisibility(View.VISIBLE);
    }

    private void hideRelatedList() {
        relatedList.setVisibility(View.GONE);
    }

    private void setContinuousPlayVisible(boolean visible) {
        titleView.setVisibility(visible ? VISIBLE : GONE);
        upNextLabel.setVisibility(visible ? VISIBLE : GONE);
        playView.setVisibility(visible ? VISIBLE : GONE);
        cancelView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void playNext() {
        // Interface callback with the same effect as tapping the play view.
        presenter.getVideoHandler().playVideo(videoChannels.get(0), true);
    }

    @Override
    public void render(UpNextViewState viewState) {
        Timber.d("render: %s", viewState);
        // Each flag in the state is applied on its own. A hidden state runs hideContent, which
        // also hides the grid and resets the bar, but the later branches can still show the grid
        // or start the countdown while the view itself is GONE.
        if (viewState.isVisible()) {
            setVisibility(View.VISIBLE);
        } else {
            hideContent();
        }

        if (viewState.isRelatedVisible()) {
            showRelatedList();
        } else {
            hideRelatedList();
        }

        if (viewState.isCountdownRunning()) {
            // Every render with the countdown flag set restarts the bar from 0, because
            // startCountdown cancels any running animator first.
            showCountdown(UpNextPresenter.COUNTDOWN_DURATION);
        } else {
            stopCountdown();
        }

    }

    public void resume() {
        presenter.resume();
    }

    public void setVideoHandler(UpNextVideoHandler videoHandler) {
        presenter.setVideoHandler(videoHandler);
    }

    public void resetCountdown() {
        cancelAnimator(countdownAnimator);
        countdownBar.setProgress(0);
    }

    private void startCountdown(long duration) {
        cancelAnimator(countdownAnimator);
        // Animates from 0 to 100 linearly over duration milliseconds. For example, a duration of
        // 5000 advances the bar by about 1 every 50 ms.
        countdownAnimator = ValueAnimator.ofInt(0,
                100);
        countdownAnimator.addUpdateListener(progressListener);
        countdownAnimator.setInterpolator(new LinearInterpolator());
        countdownAnimator.setDuration(duration);
        // The end listener is reached only when the animation finishes on its own, because
        // cancelAnimator strips it before cancelling.
        countdownAnimator.addListener(animatorEndListener);
        countdownAnimator.start();
    }

    private void cancelAnimator(ValueAnimator animator) {
        if (animator != null) {
            // Listeners are removed before cancel because ValueAnimator.cancel also notifies end
            // listeners, which would otherwise call presenter.onCountdownFinished.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    private final ValueAnimator.AnimatorUpdateListener progressListener =
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // ofInt produces Integer values, so the cast unboxes the current progress.
                    int value = (int) animation.getAnimatedValue();
                    countdownBar.setProgress(value);
                    countdownBar.invalidate();
                }
            };

    private final AnimatorEndListener animatorEndListener = new AnimatorEndListener() {
        @Override
        public void onAnimationEnd(Animator animation) {
            presenter.onCountdownFinished();
        }
    };

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle state = new Bundle();
        // Stores the parent state next to the two visibilities, kept as plain View visibility
        // ints.
        state.putParcelable(superStateKey,
                super.onSaveInstanceState());
        state.putInt(relatedVisibilityStateKey,
                relatedList.getVisibility());
        state.putInt(visibilityStateKey,
                getVisibility());
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Expects the Bundle written by onSaveInstanceState. The countdown and the video list are
        // not in it, so only the two visibilities come back.
        Bundle restoredState = (Bundle) state;
        super.onRestoreInstanceState(restoredState.getParcelable(superStateKey));
        relatedList.setVisibility(restoredState.getInt(relatedVisibilityStateKey));
        setVisibility(restoredState.getInt(visibilityStateKey));
    }

    public boolean hasVideos() {
        return videoChannels != null && videoChannels.size() > 0;
    }
}
