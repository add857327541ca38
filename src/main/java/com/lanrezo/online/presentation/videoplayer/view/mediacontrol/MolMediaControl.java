/*
 * Renders player state into a video control overlay and turns taps and seek drags into
 * MediaControl messages on a relay that the player's controller observes through
 * getMediaControlIntent. render decodes the bit flags of a ControlEventState and drives the
 * play/replay button, the resume label, the share bars, the unmute button, ad styling and the
 * up-next panel. show and hide fade the whole overlay and share one posted runnable for auto-hide.
 * anchorTheControls and resizeToAnchor set this view's margins from the anchor view's on-screen
 * rectangle once it has been measured. The click listeners are built in the constructor before the
 * layout is inflated and bound, and most state methods expect render or prepare to have supplied a
 * VideoTimeline first.
 */
package com.lanrezo.online.presentation.videoplayer.view.mediacontrol;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.media3.common.AdOverlayInfo;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.base.BaseRichView;
import com.lanrezo.online.presentation.interfaces.ArticleIdHolder;
import com.lanrezo.online.presentation.share.Shareable;
import com.lanrezo.online.presentation.share.ShareableData;
import com.lanrezo.online.presentation.share.delegate.ShareInteractor;
import com.lanrezo.online.presentation.utils.ContextProviderImpl;
import com.lanrezo.online.presentation.utils.SimpleAnimatorListener;
import com.lanrezo.online.presentation.video.data.VideoChannelData;
import com.lanrezo.online.presentation.videoplayer.pojo.VideoTimeline;
import com.lanrezo.online.presentation.videoplayer.states.ControlEventState;
import com.lanrezo.online.presentation.videoplayer.states.MediaControl;
import com.lanrezo.online.presentation.videoplayer.view.VideoDragLayout;
import com.lanrezo.online.presentation.videoplayer.view.upnext.UpNextView;
import com.lanrezo.online.presentation.videoplayer.view.upnext.VideoHandler;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MolMediaControl extends BaseRichView {

    /**
     * Bundle keys are prefixed with the canonical class name so they stay distinct from other keys
     * in the same saved-state bundle.
     */
    private static final String STATE_SUPER = MolMediaControl.class.getCanonicalName() + ".STATE_SUPER";
    private static final String STATE_UP_NEXT = MolMediaControl.class.getCanonicalName() + ".STATE_UP_NEXT";
    private static final String STATE_PLAYING_AD = MolMediaControl.class.getCanonicalName() + ".STATE_PLAYING_AD";

    /**
     * Auto-hide delay in milliseconds, used by the seek bar until a show call records a different
     * one.
     */
    private static final long DEFAULT_DELAY = 3000;

    /**
     * Both rectangles are reused by every resizeToAnchor call instead of being allocated on each
     * layout.
     */
    private final Rect mAnchorRect = new Rect();
    private final Rect mParentRect = new Rect();
    /**
     * One shared instance, so removeCallbacks in show and hide can cancel a hide that is already
     * pending.
     */
    private final Runnable hideControlsRunnable = this::hide;
    private final View.OnClickListener onMinimizeClick;
    private final View.OnClickListener onPlayResumeClick;
    private final View.OnClickListener mShareClickListener;
    private View mAnchorView;
    private VideoTimeline mVideoTimeline;
    private ShareInteractor mShareInteractor;
    private ShareableData mShareable = null;
    /**
     * Last delay passed to show; a user seek re-shows with it, so a value of -1 keeps the controls
     * up with no auto-hide.
     */
    private long mLastDelay = DEFAULT_DELAY;
    private long mArticleId;

    /**
     * Only UPDATE is compared with the previous interaction in show, so a repeated UPDATE is
     * ignored while repeats of every other type re-show.
     */
    public enum InteractionType {
        SYSTEM,
        TOUCH,
        UPDATE,
        UP_NEXT,
        ADVERTISING
    }

    private InteractionType mInteractionType;
    private View mControlsPanel;
    private TextView mTitle;
    private TextView mTvTime;
    private View mTvResume;
    private PlayButton mBtnPlay;
    private ImageButton mIbMinimize;
    private ImageButton mIbMinimizeArrow;
    private UpNextView mUpNext;
    private SeekBar mSeekBar;
    private MolPlayerCompactProgressView mSeekBarCompact;
    private ViewGroup mControlsSharebar;
    private ViewGroup mOverVideoSharebar;
    private View mBtnUnmute;

    /**
     * Last touch point on the play button, in its own coordinates, used as the centre of the
     * resume label's circular reveal.
     */
    private float mLastPlayTouchX;
    private float mLastPlayTouchY;

    private boolean mIsPlaying;
    /**
     * When false, show returns at once and hide does not treat compact mode as always visible.
     */
    private boolean mMediaControlsAvailable = true;
    private boolean mMinimizeButtonAvailable;
    private boolean mCompactControls = false;
    /**
     * Last playing flag pushed to the play button; it starts false, matching the play icon set in
     * configPlayBtn.
     */
    private boolean mPrevPauseState;
    /**
     * Set by render when the up-next flag arrives; while true, a play click replays instead of
     * toggling.
     */
    private boolean mHasVideoFinished = false;

    private Button mDevSkipBtn;

    private VideoDragLayout mDragLayout;
    private boolean mIsPlayingAds;
    private Action mMaximizeCallback = null;

    /**
     * Delivers each message only to observers subscribed at the moment it is accepted; nothing is
     * buffered.
     */
    private final PublishRelay<MediaControl> mMediaControlRelay = PublishRelay.create();
    private Activity mActivity;
    private View mDividerPlay;
    private View mDividerShare;
    private View mDividerMinimize;
    private View mDividerSeek;
    private View mDividerBottom;
    private View mIbMaximize;

    @SuppressWarnings("WeakerAccess")
    public MolMediaControl(Context context) {
        this(context, null, 0);
    }

    @SuppressWarnings({"UnusedDeclaration", "WeakerAccess"})
    public MolMediaControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MolMediaControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Listeners must exist before the views are bound in initialize().
        onPlayResumeClick = view -> {
            // The finished flag is cleared first, so the next click goes back to pause/play. The
            // seek bar is reset to 0 before REPLAY is emitted, and that change also runs the seek
            // listener's up-next hiding.
            if (mHasVideoFinished) {
                mHasVideoFinished = false;
                mUpNext.hideUpNext();
                mSeekBar.setProgress(0);
                callReplay();
            } else if (mIsPlaying) {
                callPause();
            } else {
                callPlay();
            }
        };

        // The network id comes from the button's tag, which setupShareContainer sets as an
        // Integer. mShareInteractor is read at click time, so a later setVideoSource also changes
        // where clicks go.
        mShareClickListener = view -> {
            callPause();
            mShareInteractor.shareSelected(
                    mArticleId,
                    mShareable,
                    (Integer) view.getTag());
        };

        // Both minimize buttons share this listener; in compact mode setCompactControls swaps in
        // the maximize icon, so the same click maximizes instead.
        onMinimizeClick = view -> {
            hideImmediate();
            if (mDragLayout != null) {
                if (mCompactControls) {
                    mDragLayout.maximize();
                } else {
                    mDragLayout.minimize();
                }
            }
        };

        // Must exist before initialize, because bindViews builds the share bars from its available
        // networks. setVideoSource replaces it with another source.
        mShareInteractor = ShareInteractor.create(
                ContextProviderImpl.newInstance(context, this::getActivity),
                "video_share",
                "channel"
        );

        initialize(context);
    }

    /**
     * Lists this view and its controls as control-purpose overlays, so the media3 ad layer can
     * tell them apart from content that covers the ad. Every view is passed as it is, and the list
     * is rebuilt on each call.
     */
    public List<AdOverlayInfo> getAdOverlayViews() {
        List<AdOverlayInfo> overlayViews = new ArrayList<>();

        overlayViews.add(new AdOverlayInfo.Builder(this, AdOverlayInfo.PURPOSE_CONTROLS).build());

        overlayViews.add(new AdOverlayInfo.Builder(mBtnPlay, AdOverlayInfo.PURPOSE_CONTROLS).build());

        overlayViews.add(new AdOverlayInfo.Builder(mIbMinimize, AdOverlayInfo.PURPOSE_CONTROLS).build());
        overlayViews.add(new AdOverlayInfo.Builder(mIbMinimizeArrow, AdOverlayInfo.PURPOSE_CONTROLS).build());
        overlayViews.add(new AdOverlayInfo.Builder(mIbMaximize, AdOverlayInfo.PURPOSE_CONTROLS).build());
        overlayViews.add(new AdOverlayInfo.Builder(mSeekBar, AdOverlayInfo.PURPOSE_CONTROLS).build());
        overlayViews.add(new AdOverlayInfo.Builder(mTvTime, AdOverlayInfo.PURPOSE_CONTROLS).build());
        overlayViews.add(new AdOverlayInfo.Builder(mControlsSharebar, AdOverlayInfo.PURPOSE_CONTROLS).build());
        overlayViews.add(new AdOverlayInfo.Builder(mOverVideoSharebar, AdOverlayInfo.PURPOSE_CONTROLS).build());
        overlayViews.add(new AdOverlayInfo.Builder(mSeekBarCompact, AdOverlayInfo.PURPOSE_CONTROLS).build());

        overlayViews.add(new AdOverlayInfo.Builder(mAnchorView, AdOverlayInfo.PURPOSE_CONTROLS).build());
        overlayViews.add(new AdOverlayInfo.Builder(mDividerPlay, AdOverlayInfo.PURPOSE_CONTROLS).build());
        overlayViews.add(new AdOverlayInfo.Builder(mDividerMinimize, AdOverlayInfo.PURPOSE_CONTROLS).build());
        overlayViews.add(new AdOverlayInfo.Builder(mDividerSeek, AdOverlayInfo.PURPOSE_CONTROLS).build());
        overlayViews.add(new AdOverlayInfo.Builder(mDividerShare, AdOverlayInfo.PURPOSE_CONTROLS).build());
        overlayViews.add(new AdOverlayInfo.Builder(mDividerBottom, AdOverlayInfo.PURPOSE_CONTROLS).build());
        overlayViews.add(new AdOverlayInfo.Builder(mControlsPanel, AdOverlayInfo.PURPOSE_CONTROLS).build());

        overlayViews.add(new AdOverlayInfo.Builder(mTvResume, AdOverlayInfo.PURPOSE_CONTROLS).build());
        overlayViews.add(new AdOverlayInfo.Builder(mBtnUnmute, AdOverlayInfo.PURPOSE_CONTROLS).build());
        return overlayViews;
    }

    /**
     * Replaces the share interactor only; the bars keep the network set they were last built with
     * until setShareable runs again.
     */
    public void setVideoSource(String videoSource) {
        mShareInteractor = ShareInteractor.create(
                ContextProviderImpl.newInstance(getContext(), this::getActivity),
                "video_share",
                videoSource
                );
    }

    /**
     * Stores the timeline that isPlaying and fillTimeAndDuration read, then re-anchors in case the
     * video area changed.
     */
    public void prepare(VideoTimeline videoTimeline) {
        mVideoTimeline = videoTimeline;
        anchorTheControls();
    }

    public Observable<MediaControl> getMediaControlIntent() {
        return mMediaControlRelay;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * The max is set before the progress so the new position is not clamped to the old max; for
     * example, an old max of 1000 would cut a position of 5000 to 1000. A changed progress also
     * fires the seek listener with fromUser false, which hides up-next and refreshes the time
     * text.
     */
    public void updateProgress(VideoTimeline videoTimeline) {
        mVideoTimeline = videoTimeline;
        mSeekBar.setMax(videoTimeline.getDuration());
        mSeekBar.setProgress(videoTimeline.getCurrentPosition());

        mSeekBarCompact.setMax(videoTimeline.getDuration());
        mSeekBarCompact.setProgress(videoTimeline.getCurrentPosition());
    }

    /**
     * Returns at once when the playing flag is unchanged. The button shows playing only if the
     * timeline also allows pausing, so with getCanPause false it keeps the play icon while
     * playing. The resume label is revisited only when that shown state changes: it appears when
     * paused with canResume and hides otherwise.
     */
    private void isPlaying(boolean isPlaying, boolean canResume) {
        if (mIsPlaying == isPlaying) {
            return;
        }

        mIsPlaying = isPlaying;

        final boolean state = mVideoTimeline.getCanPause() && mIsPlaying;
        if (mPrevPauseState != state) {
            mBtnPlay.setPlaying(state);
            Timber.d("mBtnPlay.setState isPlaying: %s", state);
            mPrevPauseState = state;

            if (!mIsPlaying && canResume) {
                showResume();
            } else {
                hideResume();
            }
        }
    }

    private void developerHack() {
    }

    private void onDeveloperHackClick(@SuppressWarnings("UnusedDeclaration") View _view) {
        Timber.d("developerHack() %s", mVideoTimeline.getDuration());
        mMediaControlRelay.accept(new MediaControl.Builder()
                .setAction(MediaControl.SEEK_TO)
                .setPositionMs(mVideoTimeline.getDuration() - 6000)
                .build());
    }

    /**
     * In compact mode with controls available the overlay stays up. Otherwise any pending
     * auto-hide is cancelled and a 250 ms fade to alpha 0 ends in INVISIBLE, which keeps the
     * view's layout space. The listener removes itself so it does not fire on a later animation of
     * this view.
     */
    public void hide() {
        // Don't hide if media controls are always opened (compact state).
        if (mCompactControls && mMediaControlsAvailable) return;

        removeCallbacks(hideControlsRunnable);

        animate()
                .alpha(0)
                .setDuration(250L)
                .setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(INVISIBLE);
                        animation.removeAllListeners();
                    }
                })
                .start();
    }

    public void show(long mediaControlDelay) {
        show(mediaControlDelay, InteractionType.SYSTEM);
    }

    /**
     * A delay of zero or less shows the controls with no auto-hide; callers pass -1 for that.
     */
    public void show(long delay, InteractionType interactionType) {
        // Don't show if it is not available.
        if (!mMediaControlsAvailable) return;

        // Don't show again for a repeated update interaction.
        if (InteractionType.UPDATE == interactionType && mInteractionType == interactionType) return;

        // Recorded before the fade so a second UPDATE in a row is dropped by the check above.
        mInteractionType = interactionType;
        anchorTheControls();
        mLastDelay = delay;

        // Visibility turns VISIBLE when the fade starts, so isShowing() is true during the
        // fade-in. A fade-out still running (alpha below 1) is turned back into a fade-in.
        if (!isShowing() || getAlpha() < 1f) {
            animate()
                    .alpha(1)
                    .setDuration(250L)
                    .setListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            setVisibility(VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animation.removeAllListeners();
                        }
                    })
                    .start();
        }

        // Only the latest delay counts: show(3000) followed one second later by show(5000) hides
        // at 6 s, not at 3 s.
        removeCallbacks(hideControlsRunnable);
        if (!mCompactControls && delay > 0) {
            // If compact => media controls are always opened.
            // If not positive - the parent controller controls controls visibility.
            postDelayed(hideControlsRunnable, delay);
        }
    }

    @SuppressWarnings("unused")
    public void setVideoDragLayout(VideoDragLayout dragLayout) {
        mDragLayout = dragLayout;
    }

    /**
     * Inline mode reserves grid_10 of space below the over-video share bar; otherwise the padding
     * is 0.
     */
    public void setInlinePadding(boolean isInline) {
        int bottomPadding = isInline
                ? getResources().getDimensionPixelSize(R.dimen.grid_10)
                : 0;

        // resizeToAnchor also sets the share bar's padding to the panel height, and the later call
        // wins.
        mOverVideoSharebar.setPadding(0, 0, 0, bottomPadding);
    }

    /**
     * On enable, the overlay is shown with no auto-hide only if the up-next panel or the
     * over-video share bar is already visible. On disable, it hides at once without a fade.
     */
    public void setMediaControlsAvailable(boolean controlsAvailable) {
        mMediaControlsAvailable = controlsAvailable;
        if (controlsAvailable) {
            anchorTheControls();
            final boolean upNextVisible = mUpNext.getVisibility() == VISIBLE;
            final boolean overVideoSharebarVisible = mOverVideoSharebar.getVisibility() == VISIBLE;
            if (upNextVisible || overVideoSharebarVisible) {
                show(-1L);
            }
        } else {
            hideImmediate();
        }
    }

    /**
     * Compact mode hides the dividers and the full seek bar, shows the compact progress view and
     * swaps the minimize icon to maximize.
     */
    public void setCompactControls(boolean compactControls) {
        mCompactControls = compactControls;

        final int displayState = mCompactControls ? View.GONE : View.VISIBLE;
        mDividerPlay.setVisibility(displayState);
        mDividerShare.setVisibility(displayState);
        mDividerMinimize.setVisibility(displayState);
        mDividerSeek.setVisibility(displayState);
        mDividerBottom.setVisibility(displayState);

        mSeekBar.setVisibility(displayState);
        mSeekBarCompact.setVisibility(compactControls ? VISIBLE : View.GONE);

        mIbMinimize.setImageResource(compactControls ? R.drawable.ic_video_maximize : R.drawable.ic_video_minimize);
        mIbMinimizeArrow.setVisibility(compactControls || !mMinimizeButtonAvailable ? View.GONE : View.VISIBLE);
        // The same title rule is repeated in each setter that changes one of its inputs: visible
        // only with minimize available, no ads and not compact. It reads the current fields, so
        // the order of these setters does not matter.
        mTitle.setVisibility(!mMinimizeButtonAvailable || mIsPlayingAds || mCompactControls ? View.GONE : View.VISIBLE);

        // Compact controls stay open, so they are shown with no auto-hide.
        if (compactControls && mMediaControlsAvailable) {
            show(-1L);
        }
    }

    public void setMediaControlsForAds(boolean playingAds) {
        // Repeated calls with the same value do nothing, so render can call this on every state.
        if (mIsPlayingAds == playingAds) return;

        mIsPlayingAds = playingAds;
        int color = ContextCompat.getColor(getContext(), playingAds ? R.color.video_progress_ads : R.color.brand_accent);
        ColorFilter colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP);
        // mutate gives each drawable its own state, so the tint does not spread to other views
        // that share the same resource drawable.
        mSeekBar.getProgressDrawable().mutate().setColorFilter(colorFilter);
        mSeekBar.getThumb().mutate().setColorFilter(colorFilter);
        mSeekBarCompact.setProgressColor(color);
        mTitle.setVisibility(!mMinimizeButtonAvailable || mIsPlayingAds || mCompactControls ? View.GONE : View.VISIBLE);
    }

    public void setMinimizeButtonAvailable(boolean minimizeButtonAvailable) {
        mMinimizeButtonAvailable = minimizeButtonAvailable;
        mIbMinimize.setVisibility(minimizeButtonAvailable ? View.VISIBLE : View.GONE);
        mIbMinimizeArrow.setVisibility(minimizeButtonAvailable ? View.VISIBLE : View.GONE);
        mTitle.setVisibility(!mMinimizeButtonAvailable || mIsPlayingAds || mCompactControls ? View.GONE : View.VISIBLE);
    }

    /**
     * A null callback hides the maximize button; the click handler catches exceptions, because
     * Action.run declares Exception.
     */
    public void setMaximizeButtonAvailable(Action callback) {
        mMaximizeCallback = callback;
        mIbMaximize.setVisibility(callback != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Skips the call only when the panel has no content and the list is null or empty; a panel
     * that already has content is still passed the list, even if it is null.
     */
    public void showUpNext(List<VideoChannelData> upNextList) {
        if (!upNextIsEmpty(upNextList)) {
            mUpNext.showUpNext(upNextList);
        }
    }

    public void setTitle(String videoTitle) {
        mTitle.setText(videoTitle);
    }

    public void setVideoHandler(VideoHandler interactionListener) {
        mUpNext.setVideoHandler(interactionListener);
    }

    /**
     * True only for VISIBLE, so INVISIBLE after hide and GONE after binding both count as not
     * showing.
     */
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void setAnchorView(View view) {
        mAnchorView = view;
        anchorTheControls();
    }

    /**
     * The shareable must also implement ArticleIdHolder, or the cast throws ClassCastException.
     * Both bars are rebuilt with the new data.
     */
    public void setShareable(Shareable shareable) {
        mArticleId = ((ArticleIdHolder) shareable).getArticleId();
        mShareable = shareable.createShareableData();
        setupShareContainer(mControlsSharebar, mShareable);
        setupShareContainer(mOverVideoSharebar, mShareable);
    }

    /**
     * These six wrappers fade one child in or out through fadeVisibility; none of them touches the
     * overlay's own visibility.
     */
    public void hideControlsShare() {
        fadeVisibility(mControlsSharebar, View.GONE);
    }

    public void showControlsShare() {
        fadeVisibility(mControlsSharebar, View.VISIBLE);
    }

    public void showOverVideoShare() {
        fadeVisibility(mOverVideoSharebar, View.VISIBLE);
    }

    public void hideOverVideoShare() {
        fadeVisibility(mOverVideoSharebar, View.GONE);
    }

    public void showUnmute() {
        fadeVisibility(mBtnUnmute, View.VISIBLE);
    }

    public void hideUnmute() {
        fadeVisibility(mBtnUnmute, View.GONE);
    }

    /**
     * A ViewGroup skips drawing by default; clearing that flag lets this view draw.
     */
    private void initialize(Context context) {
        setWillNotDraw(false);
        inflateLayout(context);
    }

    @Override
    protected void inflateLayout(Context context) {
        // Inflating into this view does not call its onFinishInflate, so it is called here after
        // the children exist.
        inflate(context, R.layout.richview_player_controls, this);
        onFinishInflate();
    }

    @Override
    protected void bindViews() {
        // Bound views make this a no-op if it runs a second time.
        if (mControlsPanel != null) return;

        mControlsPanel = findViewById(R.id.controls_panel);
        mTitle = findViewById(R.id.title);
        mTitle.setVisibility(GONE);
        mTvTime = findViewById(R.id.tv_time);
        mUpNext = findViewById(R.id.view_video_up_next);

        bindDividers();

        configMinimizeBtn();
        configMaximizeBtn();
        configPlayBtn();
        configResumeBtn();
        configSeekbar();
        configSharebar();
        configVideoSharebar();

        configUnmuteBtn();

        // The overlay starts GONE until the first show.
        setVisibility(GONE);
    }

    private void configUnmuteBtn() {
        mBtnUnmute = findViewById(R.id.btn_unmute);

        mBtnUnmute.setOnClickListener(v -> callUnmute());
    }

    private void configMinimizeBtn() {
        mIbMinimize = findViewById(R.id.ib_minimize);
        mIbMinimize.setOnClickListener(onMinimizeClick);

        mIbMinimizeArrow = findViewById(R.id.ib_minimize_arrow);
        mIbMinimizeArrow.setOnClickListener(onMinimizeClick);
    }

    private void configMaximizeBtn() {
        mIbMaximize = findViewById(R.id.ib_maximize);
        mIbMaximize.setOnClickListener(view -> {
            try {
                mMaximizeCallback.run();
            } catch (Exception e) {
                Timber.w(e);
            }
        });
    }

    private void configPlayBtn() {
        mBtnPlay = findViewById(R.id.mb_play);
        mBtnPlay.setPlayImageResource(R.drawable.ic_play_to_pause);
        mBtnPlay.setPauseImageResource(R.drawable.ic_pause_to_play);
        mBtnPlay.setOnClickListener(onPlayResumeClick);
        mBtnPlay.setImageResource(R.drawable.ic_play_to_pause);
        // Returns false so the event is not consumed and the click listener still fires; the
        // stored point is used later by showResume.
        mBtnPlay.setOnTouchListener((v, event) -> {
            mLastPlayTouchX = event.getX();
            mLastPlayTouchY = event.getY();
            return false;
        });
    }

    private void configResumeBtn() {
        mTvResume = findViewById(R.id.tv_resume);
        mTvResume.setOnClickListener(onPlayResumeClick);
    }

    private void configSeekbar() {
        mSeekBar = findViewById(R.id.player_seek_bar);
        mSeekBarCompact = findViewById(R.id.player_seek_bar_compact);

        // The seek listener handles user drags and code-driven progress changes alike. Seeks are
        // sent only when the drag ends, not while it moves.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int initialProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each user move restarts the auto-hide with the last delay. During ads the thumb
                // is snapped back to where the drag began.
                if (fromUser) {
                    show(mLastDelay);
                    if (mIsPlayingAds) { // we do not want to be able to seek when ads are playing.
                        seekBar.setProgress(initialProgress);
                    }
                }

                // Runs for code-driven changes too, so any progress change, including the replay
                // reset to 0, hides up-next and re-enables the play and arrow buttons.
                mUpNext.hideUpNext();
                enableUpNextDependentActions();
                fillTimeAndDuration();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                initialProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // During ads no SEEK_TO is sent, matching the snap-back in onProgressChanged.
                if (mIsPlayingAds) {
                    return;
                }

                mMediaControlRelay.accept(new MediaControl.Builder()
                        .setAction(MediaControl.SEEK_TO)
                        .setPositionMs(seekBar.getProgress())
                        .build());
            }
        });
    }

    private void configSharebar() {
        mControlsSharebar = findViewById(R.id.controls_sharebar);
        setupShareContainer(mControlsSharebar, mShareable);
    }

    private void configVideoSharebar() {
        mOverVideoSharebar = findViewById(R.id.over_video_sharebar);
        setupShareContainer(mOverVideoSharebar, mShareable);
    }

    private void bindDividers() {
        mDividerPlay = findViewById(R.id.divider_play);
        mDividerMinimize = findViewById(R.id.divider_minimize);
        mDividerSeek = findViewById(R.id.divider_seek);
        mDividerShare = findViewById(R.id.divider_share);
        mDividerBottom = findViewById(R.id.divider_bottom);
    }

    /**
     * The two arrays are read by the same index, so the button ids and network ids must stay in
     * the same order and have the same length.
     */
    private void setupShareContainer(ViewGroup shareBar, ShareableData shareable) {
        int[] shareBtnIds = new int[]{
                R.id.share_facebook_button,
                R.id.share_twitter_button,
                R.id.share_whats_app_button,
                R.id.share_pinterest_button,
                R.id.share_generic_button
        };

        // Network ids matching the buttons above.
        int[] networks = new int[]{
                3,
                4,
                6,
                5,
                2
        };

        List<Integer> availableNetworks = mShareInteractor.getAvailableNetworks();
        for (int i = 0; i < networks.length; i++) {
            final int btnId = shareBtnIds[i];
            View button = shareBar.findViewById(btnId);

            // A bar may lack some buttons; those ids are skipped.
            if (button == null) {
                continue;
            }
            // With no shareable data each existing button is hidden and left without a tag or
            // listener.
            if (shareable == null) {
                button.setVisibility(View.GONE);
                continue;
            }

            button.setTag(networks[i]);
            button.setOnClickListener(mShareClickListener);
            // A button is visible only if its network appears in the interactor's available list.
            button.setVisibility(availableNetworks.contains(networks[i]) ? VISIBLE : View.GONE);

            // This button additionally needs the named package to be installed; otherwise it stays
            // hidden even when the network is available.
            if (btnId == R.id.share_whats_app_button && !DependencyResolverImpl.getInstance().isPackageInstalled("com.whatsapp")) {
                button.setVisibility(View.GONE);
            }
        }
    }

    private boolean upNextIsEmpty(List<VideoChannelData> upNextModelList) {
        return !mUpNext.hasContent() && (upNextModelList == null || upNextModelList.isEmpty());
    }


    /**
     * Returns quietly until the text view and a timeline exist. During ads a prefix plus two
     * spaces is written first and coloured by a span that covers only that prefix; then the
     * formatted current time and duration are appended.
     */
    void fillTimeAndDuration() {
        final Resources res = getResources();
        if (res == null || mTvTime == null || mVideoTimeline == null) return;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(mIsPlayingAds ? res.getString(R.string.video_ads_prefix) + "  " : "");

        int color = ResourcesCompat.getColor(getResources(), R.color.video_ads_time_prefix, getContext().getTheme());
        builder.setSpan(new ForegroundColorSpan(color), 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        String current = formatTime(mVideoTimeline.getCurrentPosition());
        String duration = formatTime(mVideoTimeline.getDuration());
        builder.append(res.getString(R.string.video_time_format, current, duration));

        mTvTime.setText(builder);
    }

    /**
     * Fading in starts from alpha 0 only when the view is fully opaque, so a fade-out that is
     * still running reverses from its current alpha. setListener(null) drops a pending fade-out
     * listener so it cannot hide the view after it reappears.
     */
    private void fadeVisibility(final View view, final int newState) {
        // Compared with visibility, which a fade-out changes only when it ends, so a partly faded
        // view is faded again.
        if (view.getVisibility() == newState && view.getAlpha() == 1) return;

        if (newState == View.VISIBLE) {
            if (view.getAlpha() == 1) {
                view.setAlpha(0);
            }
            view.setVisibility(newState);
            view.animate()
                    .setListener(null)
                    .alpha(1);
        } else {
            // At the end of a fade-out the view takes the target state and gets alpha 1 back, so
            // the early-return check and the next fade-in work from a known starting point.
            view.animate()
                    .setListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.setVisibility(newState);
                            view.setAlpha(1);
                            animation.removeAllListeners();
                        }
                    })
                    .alpha(0);
        }
    }

    /**
     * Wraps the superclass state in a Bundle; onRestoreInstanceState casts the state back to
     * Bundle, so the two methods must stay paired.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        bundle.putParcelable(STATE_UP_NEXT, mUpNext.onSaveState());
        bundle.putBoolean(STATE_PLAYING_AD, mIsPlayingAds);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));
        mUpNext.onRestoreState(bundle.getParcelable(STATE_UP_NEXT));
        // Uses the setter rather than the field, so the seek bar tint and the title visibility
        // match the restored ad state.
        setMediaControlsForAds(bundle.getBoolean(STATE_PLAYING_AD));
    }

    /**
     * Shifts the time text right by the resume label's width minus the play button's width, then
     * reveals the label in a circle from the last touch point out to its width. Both steps are
     * skipped for detached views, because createCircularReveal throws on a detached view.
     */
    private void showResume() {
        if (mTvTime.isAttachedToWindow()) {
            mTvTime.animate()
                    .setInterpolator(new DecelerateInterpolator())
                    .translationX(mTvResume.getMeasuredWidth() - mBtnPlay.getWidth());
        }

        if (mTvResume.isAttachedToWindow()) {
            mTvResume.setVisibility(VISIBLE);
            ViewAnimationUtils
                    .createCircularReveal(
                            mTvResume,
                            (int) mLastPlayTouchX,
                            (int) mLastPlayTouchY,
                            0,
                            mTvResume.getWidth())
                    .start();
        }
    }

    /**
     * Moves the time text back and fades the label to INVISIBLE, so its measured width is still
     * available for the next showResume.
     */
    private void hideResume() {
        mTvTime.animate().translationX(0);
        fadeVisibility(mTvResume, View.INVISIBLE);
    }

    void enableUpNextDependentActions() {
        mBtnPlay.setEnabled(true);
        mIbMinimizeArrow.setEnabled(true);
    }

    /**
     * Integer division drops milliseconds, and minutes are zero-padded only when there are hours.
     * For example, 65000 ms gives "1:05", and 3725000 ms gives 3725 s = 1 h, 2 min, 5 s, which is
     * "1:02:05".
     */
    private String formatTime(int ms) {
        final int inSeconds = ms / 1000;
        final int hours = (inSeconds / 3600);
        final int minutes = (inSeconds % 3600) / 60;
        final int seconds = inSeconds % 60;
        final StringBuilder sb = new StringBuilder(7);
        if (hours > 0) {
            sb.append(hours).append(":");
        }

        return sb.append((minutes < 10 && hours > 0) ? "0" : "")
                .append(minutes)
                .append((seconds < 10) ? ":0" : ":")
                .append(seconds)
                .toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the Activity reference, so the share interactor's activity supplier returns null
        // once the view is detached.
        mActivity = null;
        super.onDetachedFromWindow();
    }

    /**
     * Skips the fade and leaves the alpha as it is, so the getAlpha check in show decides whether
     * the next show fades in.
     */
    private void hideImmediate() {
        setVisibility(INVISIBLE);
    }

    /**
     * Posting defers the resize past the current layout pass. If the anchor has no width yet, a
     * pre-draw listener is added instead; it is removed first so repeated calls keep a single
     * registration.
     */
    private void anchorTheControls() {
        if (mAnchorView == null) return;

        // Wait for the anchor to be measured before resizing to it.
        post(() -> {
            if (mAnchorView.getMeasuredWidth() > 0) {
                resizeToAnchor();
            } else {
                mAnchorView.getViewTreeObserver().removeOnPreDrawListener(anchorPreDrawListener);
                mAnchorView.getViewTreeObserver().addOnPreDrawListener(anchorPreDrawListener);
            }

        });
    }

    /**
     * Returns true so the pending draw goes ahead. It stays registered and resizes before each
     * later draw of the anchor's tree.
     */
    private final ViewTreeObserver.OnPreDrawListener anchorPreDrawListener = () -> {
        resizeToAnchor();
        return true;
    };

    /**
     * Sets margins so this view lines up with the anchor inside the parent, using global
     * rectangles minus parent padding. For example, a parent top of 100 and an anchor top of 300
     * give a top margin of 200. The bottom margin leaves room below the anchor for the play button
     * and, when visible, the seek bar: a parent bottom of 1000, an anchor bottom of 700, a 48 px
     * button and a 24 px bar give 228, never less than 0.
     */
    private boolean resizeToAnchor() {
        View parent = ((View) getParent());
        parent.getGlobalVisibleRect(mParentRect);
        mAnchorView.getGlobalVisibleRect(mAnchorRect);

        if (mAnchorRect.height() > 0 && mControlsPanel.getMeasuredHeight() > 0) {
            MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();

            lp.topMargin = mAnchorRect.top - mParentRect.top - parent.getPaddingTop();
            int minBottomMargin =
                    mParentRect.bottom - mAnchorRect.bottom - mBtnPlay.getMeasuredHeight() - parent.getPaddingBottom();
            minBottomMargin -= (mSeekBar.getVisibility() == VISIBLE) ? mSeekBar.getMeasuredHeight() : 0;
            lp.bottomMargin = Math.max(0, minBottomMargin);
            lp.leftMargin = mAnchorRect.left - mParentRect.left - parent.getPaddingLeft();
            lp.rightMargin = mParentRect.right - mAnchorRect.right - parent.getPaddingRight();

            // Lifts the over-video share buttons above the control panel; a later setInlinePadding
            // call overrides this.
            mOverVideoSharebar.setPadding(0, 0, 0, mControlsPanel.getMeasuredHeight());

            requestLayout();

            return true;
        }
        //video not loaded yet
        MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        lp.topMargin = 0;
        lp.bottomMargin = 0;
        lp.leftMargin = 0;
        lp.rightMargin = 0;

        requestLayout();

        return false;
    }

    private void callPause() {
        mMediaControlRelay.accept(new MediaControl.Builder().setAction(MediaControl.PAUSE).build());
    }

    private void callPlay() {
        mMediaControlRelay.accept(new MediaControl.Builder().setAction(MediaControl.PLAY).build());
    }

    private void callUnmute() {
        mMediaControlRelay.accept(new MediaControl.Builder().setAction(MediaControl.UNMUTE).build());
    }

    private void callReplay() {
        mMediaControlRelay.accept(new MediaControl.Builder().setAction(MediaControl.REPLAY).build());
    }

    /**
     * The panel may use up to the video height; this view is then made exactly the video height
     * plus the panel height, for example 600 + 120 = 720 px.
     */
    public void measureWithVideoSize(int widthSpec, int heightSpec) {
        mControlsPanel.measure(
                widthSpec,
                View.MeasureSpec.makeMeasureSpec(
                        View.MeasureSpec.getSize(heightSpec),
                        View.MeasureSpec.AT_MOST
                )
        );

        this.measure(
                widthSpec,
                View.MeasureSpec.makeMeasureSpec(
                        View.MeasureSpec.getSize(heightSpec) + mControlsPanel.getMeasuredHeight(),
                        View.MeasureSpec.EXACTLY)
        );
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Re-anchoring on every layout is safe from recursion, because the resize is posted and
        // its requestLayout runs after this pass.
        anchorTheControls();
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Applies a state in a fixed order: timeline, play or finished, share bars, ads, mute, and
     * up-next last. Because ads come after the share section, ad mode hides the controls share bar
     * even when the overlay flag asked for it.
     */
    public void render(ControlEventState controlState) {
        int state = controlState.getState();

        VideoTimeline videoTimeline = controlState.getVideoTimeline();
        if (videoTimeline != null) {
            prepare(videoTimeline);
            // Progress is updated only when the UPDATE bit is set. The timeline itself is always taken.
            if ((state & ControlEventState.UPDATE) == ControlEventState.UPDATE) {
                updateProgress(videoTimeline);
            }
        }

        // The up-next flag means the video ended; the play button shows the replay icon and the
        // next click sends REPLAY.
        boolean videoFinished = (state & ControlEventState.UP_NEXT) == ControlEventState.UP_NEXT;
        if (videoFinished) {
            mBtnPlay.displayReplayImageResource();
            mHasVideoFinished = true;
        } else {
            // The resume label is allowed only when over-video sharing is on.
            boolean canResume = (state & ControlEventState.OVERLAY_SHARING) == ControlEventState.OVERLAY_SHARING;
            // Playing again clears the finished flag, so the next click pauses instead of
            // replaying.
            if (controlState.isPlaying()) mHasVideoFinished = false;
            isPlaying(controlState.isPlaying(), canResume);
        }

        boolean overVideoShare = (state & ControlEventState.OVERLAY_SHARING) == ControlEventState.OVERLAY_SHARING;
        if (overVideoShare) {
            showOverVideoShare();
            hideControlsShare();
        } else {
            showControlsShare();
            hideOverVideoShare();
        }

        boolean adsMode = (state & ControlEventState.ADVERTISING) == ControlEventState.ADVERTISING;
        if (adsMode) {
            // Ads keep the controls up with no auto-hide.
            show(-1L, InteractionType.ADVERTISING);
            setMediaControlsForAds(true);
            hideControlsShare();
        } else {
            setMediaControlsForAds(false);
        }

        boolean muteState = (state & ControlEventState.UNMUTE) == ControlEventState.UNMUTE;
        if (muteState) {
            showUnmute();
        } else {
            hideUnmute();
        }

        // Shown after everything else, with no auto-hide, so the up-next panel is the final
        // visible state.
        if (videoFinished) {
            show(-1L, InteractionType.UP_NEXT);
            showUpNext(controlState.getUpNextItems());
        }
    }
}
