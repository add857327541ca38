/*
 * Plays an article's inline video on a TextureView over the article image, starting it when at
 * least 60% of the view is on screen and pausing it otherwise. loadVideo must run first, because
 * it obtains the player controls from an activity-scoped PlayerViewModel keyed by the article id.
 * onAttachedToWindow then attaches this view to those controls, registers a draw listener and
 * observes the activity lifecycle, and onDetachedFromWindow undoes all three. Every draw pass and
 * every resume re-checks visibility through updatePlayback, and playback status from the presenter
 * flows into renderControlEvent, which updates the image, the media control, the maximize button
 * and the advert label.
 */
package com.lanrezo.online.modules.article.video;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.lanrezo.online.R;
import com.lanrezo.online.base.BaseView;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.modules.share.Shareable;
import com.lanrezo.online.modules.video.data.VideoChannelData;
import com.lanrezo.online.modules.videoplayer.model.MediaControlEvent;
import com.lanrezo.online.modules.videoplayer.model.PlaybackStatus;
import com.lanrezo.online.modules.videoplayer.view.MediaPlayerPresenter;
import com.lanrezo.online.modules.videoplayer.view.PlayerControls;
import com.lanrezo.online.modules.videoplayer.view.PlayerPresenter;
import com.lanrezo.online.modules.videoplayer.view.PlayerViewModel;
import com.lanrezo.online.modules.videoplayer.view.SharedPlayerViewModel;
import com.lanrezo.online.modules.videoplayer.view.mediacontrol.MolMediaControl;
import com.lanrezo.online.ui.ActivityHelper;
import com.lanrezo.online.ui.ConnectivityChecker;
import com.lanrezo.online.widget.MolImageView;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

public class ExoPlayerArticleView extends BaseView implements LifecycleObserver, PlayerControls.PlayerPresenterListener {

    /**
     * Activity-scoped model shared with other views of the same activity. While it holds a
     * callback, visibility no longer drives playback, and a control event with action 2 runs that
     * callback.
     */
    private final SharedPlayerViewModel sharedViewModel;
    private TextureView textureView;
    private MolImageView articleImageView;
    private MolMediaControl mediaControl;
    private FrameLayout adContainer;
    private View advertOverlay;

    private PlayerControls playerPresenter;
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; updatePlayback does nothing
     * while it is false.
     */
    private boolean attached;
    /**
     * Reused on every visibility check, so no new Rect is allocated per draw pass.
     */
    private Rect visibleRect = new Rect();
    /**
     * Records the last play or pause this view issued, so the per-draw check only calls the
     * presenter when the state flips.
     */
    private boolean playing = false;
    private Subscription playbackSubscription = Subscriptions.empty();
    private Subscription pauseSubscription = Subscriptions.empty();
    /**
     * Key of the PlayerViewModel. It is fixed by the first initPresenter call and is also passed
     * to the full-screen launcher.
     */
    private String articleId = null;
    /**
     * Built by loadVideo and given to the media control as the maximize button action unless a
     * status mask has bit 0x200 set.
     */
    private Action0 maximizeAction = null;

    public ExoPlayerArticleView(Context context) {
        this(context, null);
    }

    public ExoPlayerArticleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoPlayerArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Looked up from the hosting activity, so every article view in that activity receives the
        // same instance.
        sharedViewModel = ViewModelProviders.of(ActivityHelper.getActivity(context)).get(SharedPlayerViewModel.class);
        inflateLayout(context);
    }

    private void initPresenter(long articleId) {
        // Only the first call creates the presenter; later loadVideo calls reuse it even when they
        // pass a different id.
        if (playerPresenter != null) {
            return;
        }
        if (this.articleId == null) {
            this.articleId = String.valueOf(articleId);
        }

        // The factory only runs when the activity has no PlayerViewModel under this key yet, so a
        // new view for the same article gets the existing player instead of a new one.
        this.playerPresenter = ViewModelProviders.of(ActivityHelper.getActivity(getContext()), new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> key) {
                MediaPlayerPresenter mediaPlayer = MediaPlayerPresenter.create(AppDependencies.getInstance(), ConnectivityChecker.from(getContext()));
                mediaPlayer.setAudioFocusEnabled(true);
                return (T) new PlayerViewModel(mediaPlayer);
            }
        })
                .get(this.articleId, PlayerViewModel.class)
                .getPlayerControls();

        // Disable seek bar
        playerPresenter.setSeekEnabled(false);

        Timber.d("PlayerPresenter: %s", playerPresenter);
    }

    @Override
    protected void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_simple_exoplayer_article, this, true);
        onFinishInflate();
    }

    @Override
    protected void bindViews() {
        // Guard so the lookups and the control setup run only once, even if binding is triggered
        // again.
        if (textureView != null) {
            return;
        }
        textureView = findViewById(R.id.texture_view);
        articleImageView = findViewById(R.id.article_image_view);
        mediaControl = findViewById(R.id.media_control);
        mediaControl.showControls(0L);
        mediaControl.setMinimizeButtonAvailable(false);
        mediaControl.setInlinePadding(true);
        adContainer = findViewById(R.id.ad_container);
        advertOverlay = findViewById(R.id.externalAdvertOverlay);
    }

    /**
     * Plays the video while at least 60% of the view is visible and pauses it otherwise.
     */
    private void updatePlayback() {
        // Before loadVideo, or after detaching, there is no player for this view to drive.
        if (!isAttached() || playerPresenter == null) {
            return;
        }
        // Remote playback or a pending shared callback leaves the current play or pause state
        // untouched.
        if(isRemotePlaying() || sharedViewModel.hasCallback()){
            return;
        }

        // Example: with a measured height of 400 px, a visible height of 240 px gives 0.6 and
        // plays, while 239 px gives about 0.598 and pauses. The zero-height check keeps the ratio
        // from being computed against 0, and getGlobalVisibleRect returns false when no part of
        // the view is on screen.
        if (getGlobalVisibleRect(visibleRect) && getMeasuredHeight()!=0 && (float) visibleRect.height() / (float) getMeasuredHeight() >= .6f) {
            // Playing
            if (!playing) {
                playerPresenter.play(true);
                playing = true;
                Timber.w("Visible, playing...");
            }
        } else {
            // Stop
            if (playing) {
                playerPresenter.pause();
                // Also drops any pending pause work held in pauseSubscription.
                pauseSubscription.unsubscribe();
                playing = false;
                Timber.w("Not visible, pausing...");
            }
        }
    }

    private boolean isRemotePlaying() {
        return playerPresenter instanceof PlayerPresenter
                && ((PlayerPresenter) playerPresenter).isPlayingRemotely();
    }

    /**
     * Runs on every draw pass of the view tree, which is why updatePlayback compares against
     * playing before it acts.
     */
    ViewTreeObserver.OnDrawListener drawListener = () -> updatePlayback();

    /**
     * Expects loadVideo to have created playerPresenter before the view reaches a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        playerPresenter.attachView(this);

        Timber.d("PlayerClientPresenter attachView %s", playerPresenter);
        attached = true;

        getViewTreeObserver().addOnDrawListener(drawListener);

        // Bind the local lifecycle
        ActivityHelper.getActivity(getContext())
                .getLifecycle()
                .addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A remotely playing video keeps running; only local playback is paused when the view
        // leaves the window.
        if (!isRemotePlaying()) {
            playerPresenter.pause();
            playing = false;
        }
        playerPresenter.detachView(this);
        playbackSubscription.unsubscribe();
        pauseSubscription.unsubscribe();
        attached = false;
        // Removes the ad views that were added to the container while the view was attached.
        adContainer.removeAllViews();
        getViewTreeObserver().removeOnDrawListener(drawListener);

        ActivityHelper.getActivity(getContext())
                .getLifecycle()
                .removeObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean isAttached() {
        return attached;
    }

    public void loadVideo(String url, VideoChannelData item, String channelCode) {
        // Creates the presenter keyed by the item id if needed, then loads the video with a final
        // argument of false. The maximize action captures this url and channel code.
        initPresenter(item.itemId);
        playerPresenter.loadVideo(url, item, channelCode, false);
        maximizeAction = () -> trackPlayback(url, channelCode);
    }

    private void trackPlayback(String url, String channelCode) {
        // Audio focus is turned off for this player, then the full-screen player is launched with
        // the same url, shareable, channel code and article id.
        playerPresenter.setAudioFocusEnabled(false);

        AppDependencies.getInstance().getVideoLauncher().launch(ActivityHelper.getActivity(getContext()), url, playerPresenter.getShareable(), channelCode, null, String.valueOf(articleId));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The article image is measured first with the parent's specs. The view then reports the
        // image width but the media control's measured height.
        articleImageView.measure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = articleImageView.getMeasuredWidth();
        int measuredHeight = articleImageView.getMeasuredHeight();

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);

        // The texture, controls and ad container take the size of the article image
        textureView.measure(widthMeasureSpec, heightMeasureSpec);
        mediaControl.measureControls(widthMeasureSpec, heightMeasureSpec);
        adContainer.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(articleImageView.getMeasuredWidth(), mediaControl.getMeasuredHeight());
    }

    @Override
    public void onPlayerReady(String code) {
        // The video handler is passed to the control only once the presenter reports the player
        // ready.
        mediaControl.setVideoHandler(playerPresenter.getVideoHandler());
    }

    @Override
    public void setShareable(Shareable shareable) {
        // A null shareable falls back to the presenter's own shareable.
        mediaControl.setShareable(shareable == null ? playerPresenter.getShareable() : shareable);
    }

    @Override
    public FrameLayout getAdContainer() {
        return adContainer;
    }

    @Override
    public View getSurfaceView() {
        return textureView;
    }

    @Override
    public void renderControlEvent(PlaybackStatus playbackStatus) {
        // A status that carries a log message is only logged; it causes no visibility or control
        // change.
        if (playbackStatus.getLogMessage() != null) {
            logMessage(playbackStatus.getLogMessage());
            return;
        }
        Timber.d("%s renderControlEvent %s", this, playbackStatus);

        int mask = playbackStatus.getMask();
        articleImageView.setVisibility(playbackStatus.getImageVisibility());

        // With bit 0x80 set, visible controls lead to onPlayerClosed, which does nothing here, and
        // hidden controls are shown with reason TOUCH.
        if ((mask & 0x80) == 0x80) {
            if (mediaControl.isControlsVisible()) {
                onPlayerClosed();
            } else {
                mediaControl.showControls(0L, MolMediaControl.ShowReason.TOUCH);
            }
        }

        if ((mask & 0x10) == 0x10){
            mediaControl.showControls(0L, MolMediaControl.ShowReason.UPDATE);
        }

        // Bit 0x200 removes the maximize button and shows the advert label. Without it, the button
        // uses the action from loadVideo, which is null until a video has been loaded.
        if ((mask & 0x200) == 0x200) {
            mediaControl.setMaximizeButtonAvailable(null);
            setAdvertLabelOverlayVisible(true);
        } else {
            mediaControl.setMaximizeButtonAvailable(maximizeAction);
            setAdvertLabelOverlayVisible(false);
        }

        mediaControl.updateStatus(playbackStatus);
    }

    private void setAdvertLabelOverlayVisible(boolean isVisible) {
        advertOverlay.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void onPlayerClosed() {

    }

    @Override
    public Observable<MediaControlEvent> getMediaControlIntent() {
        // The side effect runs for each event on each subscription to the returned stream.
        return mediaControl.getMediaControlIntent()
                .doOnNext(mediaControlEvent -> onMediaControlIntent(mediaControlEvent));
    }

    private void onMediaControlIntent(MediaControlEvent mediaControlEvent) {
        // Action 2 turns off audio focus and runs the shared callback when one is registered.
        if (mediaControlEvent.getAction() == 2) {
            playerPresenter.setAudioFocusEnabled(false);
            if(sharedViewModel.hasCallback()){
                sharedViewModel.runCallback();
            }
        }
    }

    public void logMessage(String log) {
        Timber.d(log);
    }

    @Override
    public boolean isMinimizeEnabled() {
        return true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        updatePlayback();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Pauses even during remote playback, unlike onDetachedFromWindow, and does nothing before
        // loadVideo.
        if (playerPresenter != null) {
            playerPresenter.pause();
            playing = false;
        }
    }
}
