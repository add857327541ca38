/*
 * Panel shown at the end of a video, either counting down to autoplay the first related video or
 * showing a grid of related videos. showUpNext stores the list, fills the adapter and asks the
 * presenter to pick a mode; the presenter emits an UpNextState, and render maps each flag onto the
 * panel, the grid and the countdown controls. The countdown is an animator from 0 to 100 over
 * UP_NEXT_TIME, and its natural end goes through the presenter back to playNext, which plays the
 * first video via the presenter's wrapped handler so the panel hides first. Attaching subscribes
 * to the presenter, detaching hides and unsubscribes, and panel and grid visibility are saved and
 * restored through a Bundle.
 */
package com.lanrezo.online.presentation.videoplayer.view.upnext;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.base.BaseRichView;
import com.lanrezo.online.presentation.utils.ContextProviderImpl;
import com.lanrezo.online.presentation.utils.SimpleAnimatorListener;
import com.lanrezo.online.presentation.video.data.VideoChannelData;

import java.util.List;

import timber.log.Timber;

public class UpNextView extends BaseRichView implements UpNextPresenter.ViewContract {
    /**
     * Keys are prefixed with the class's canonical name so they cannot clash with other entries in
     * the saved Bundle.
     */
    private static final String STATE_SUPER = UpNextView.class.getCanonicalName() + ".SUPER";
    private static final String STATE_VISIBILITY = UpNextView.class.getCanonicalName() + ".STATE_VISIBILITY";
    private static final String STATE_RELATED_VISIBILITY = UpNextView.class.getCanonicalName() + ".STATE_RELATED_VISIBILITY";
    /**
     * The countdown animator counts from 0 up to this value.
     */
    private static final int MAX = 100;
    private ProgressBar mCountdown;
    private View mMbPlay;
    private View mTvCancel;
    private View mTvUpNext;
    private TextView mTvUpNextHeadline;
    private ValueAnimator mFillValueAnimator;
    private RecyclerView mRvUpNextVideos;
    private List<VideoChannelData> mVideos;
    private RelatedVideosAdapter mRelatedVideosAdapter;
    private UpNextPresenter mPresenter;

    public UpNextView(Context context) {
        this(context, null);
    }

    public UpNextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpNextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        // The presenter has to exist before bindViews runs, since initRecyclerView reads its video
        // handler to build the adapter.
        mPresenter = UpNextPresenter.newInstance(ContextProviderImpl.newInstance(getContext()));
        inflateLayout(context);
    }

    @Override
    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_video_up_next, this);
    }

    @Override
    protected void bindViews() {
        mCountdown = findViewById(R.id.progress_countdown);

        mTvCancel = findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(view -> mPresenter.cancelAutoPlay());
        mMbPlay = findViewById(R.id.video_up_next_play);
        // Plays the first stored video at once, so mVideos must already be set by showUpNext.
        mMbPlay.setOnClickListener(v -> mPresenter.getVideoHandler().playVideo(mVideos.get(0), true));
        mTvUpNext = findViewById(R.id.tv_up_next);
        mTvUpNextHeadline = findViewById(R.id.tv_up_next_title);
        mRvUpNextVideos = findViewById(R.id.rv_up_next_videos);
        initRecyclerView();
    }

    private void initRecyclerView() {
        int spanCount = getResources().getInteger(R.integer.video_up_next_span_count);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        mRvUpNextVideos.setLayoutManager(layoutManager);
        // The adapter gets the presenter's wrapped handler, so tapping a tile hides the panel
        // before playback.
        mRelatedVideosAdapter = new RelatedVideosAdapter(mPresenter.getVideoHandler(), spanCount);
        mRvUpNextVideos.setAdapter(mRelatedVideosAdapter);
        // Without this lookup the three-video header would take a single cell instead of the full
        // row.
        layoutManager.setSpanSizeLookup(mRelatedVideosAdapter.getSpanSizeLookup());
        // A drag that starts on the grid scrolls the grid, not the list around the player, while
        // some videos are out of view.
        mRvUpNextVideos.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN
                        && (rv.canScrollVertically(1) || rv.canScrollVertically(-1))) {
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event to the grid's own handling; only the parent's
                // interception is blocked.
                return false;
            }
        });
    }

    public void showUpNext(List<VideoChannelData> videos) {
        // A null or empty list keeps the previous videos, so a later call can show the last list
        // again.
        if (videos != null && videos.size() > 0) {
            mVideos = videos;
        }

        if (!hasContent()) {
            return;
        }

        setVisibility(VISIBLE);
        mTvUpNextHeadline.setText(mVideos.get(0).headline);
        // Scrolls back to the top before the new data arrives.
        mRvUpNextVideos.getLayoutManager().scrollToPosition(0);
        mRelatedVideosAdapter.setData(mVideos);
        mRelatedVideosAdapter.notifyDataSetChanged();
        // The mode follows the grid's current visibility, e.g. a grid left visible after
        // cancelling keeps grid mode, and otherwise the presenter may start the countdown.
        mPresenter.showUpNext(mRvUpNextVideos.getVisibility() == VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The relay emits its current state on subscribe, so render runs straight away.
        mPresenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Hiding first cancels any running countdown before the subscription is cleared.
        hide();
        mPresenter.detachView();
        super.onDetachedFromWindow();
    }

    private void hide() {
        stopCountdown();
        setVisibility(GONE);
        hideRelatedVideos();
    }

    private void showTimer(long time) {
        setContinuousPlayVisible(true);
        animateProgress(time);
    }

    private void hideTimer() {
        stopCountdown();
    }

    private void showRelatedVideos() {
        setContinuousPlayVisible(false);
        mRvUpNextVideos.setVisibility(VISIBLE);
    }

    private void hideRelatedVideos() {
        mRvUpNextVideos.setVisibility(GONE);
    }

    private void setContinuousPlayVisible(boolean visible) {
        mTvUpNextHeadline.setVisibility(visible ? VISIBLE : GONE);
        mTvUpNext.setVisibility(visible ? VISIBLE : GONE);
        mMbPlay.setVisibility(visible ? VISIBLE : GONE);
        mTvCancel.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void playNext() {
        mPresenter.getVideoHandler().playVideo(mVideos.get(0), true);
    }

    @Override
    public void render(UpNextState state) {
        Timber.d("render: %s", state);
        // With all flags false the panel, grid and countdown are all turned off, whereas with
        // up-next on the panel is shown and the next two checks decide grid and countdown.
        if (state.getShowUpNext())
            setVisibility(VISIBLE);
        else {
            hide();
        }
        if (state.getShowRelatedVideos()) {
            showRelatedVideos();
        } else {
            hideRelatedVideos();
        }
        if (state.getShowTimer()) {
            // Every render with the timer flag restarts the countdown from 0, because
            // animateProgress clears any previous animator.
            showTimer(UpNextPresenter.UP_NEXT_TIME);
        } else {
            hideTimer();
        }
    }

    public void hideUpNext() {
        mPresenter.hideUpNext();
    }

    public void setVideoHandler(VideoHandler videoHandler) {
        mPresenter.setVideoHandler(videoHandler);
    }

    public void stopCountdown() {
        clearAnimator(mFillValueAnimator);
        // Resets the bar so a later countdown starts empty.
        mCountdown.setProgress(0);
    }

    private void animateProgress(long time) {
        clearAnimator(mFillValueAnimator);
        // Linear from 0 to 100 over 5000 ms, so the bar reaches 50 after 2500 ms, one step per 50
        // ms.
        mFillValueAnimator = ValueAnimator.ofInt(0, MAX);
        mFillValueAnimator.addUpdateListener(mAnimatorUpdateListener);
        mFillValueAnimator.setInterpolator(new LinearInterpolator());
        mFillValueAnimator.setDuration(time);
        mFillValueAnimator.addListener(mCountdownFinishedListener);
        mFillValueAnimator.start();
    }

    private void clearAnimator(ValueAnimator valueAnimator) {
        if (valueAnimator != null) {
            // Listeners are removed before cancel(), so a cancelled countdown does not reach the
            // finished listener and does not trigger playNext; only a natural end does.
            valueAnimator.removeAllListeners();
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.cancel();
        }
    }

    private final ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // ofInt yields Integer values, so the cast unboxes them.
            int progress = (int) animation.getAnimatedValue();
            mCountdown.setProgress(progress);
            mCountdown.invalidate();
        }
    };

    private final SimpleAnimatorListener mCountdownFinishedListener = new SimpleAnimatorListener() {
        @Override
        public void onAnimationEnd(Animator animation) {
            mPresenter.onCountdownFinished();
        }
    };

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        bundle.putInt(STATE_RELATED_VISIBILITY, mRvUpNextVideos.getVisibility());
        bundle.putInt(STATE_VISIBILITY, getVisibility());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the Bundle written by onSaveInstanceState.
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));
        mRvUpNextVideos.setVisibility(bundle.getInt(STATE_RELATED_VISIBILITY));
        setVisibility(bundle.getInt(STATE_VISIBILITY));
    }

    public boolean hasContent() {
        return mVideos != null && mVideos.size() > 0;
    }

}
