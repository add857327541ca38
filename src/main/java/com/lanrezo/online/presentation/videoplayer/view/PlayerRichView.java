/*
 * Hosts a video player view that binds its child views, gets a player presenter and draws the
 * control events the presenter sends. On attach it hooks into the application's activity lifecycle
 * callbacks, picks or creates a presenter and attaches itself as that presenter's view; on detach
 * it undoes these steps. The presenter is shared through an activity-scoped ViewModel only when a
 * session key is known at the first initPresenter call. Otherwise the presenter belongs to this
 * view alone. Drag-layout callbacks switch the media controls between compact and full modes, and
 * dismissal can come from a listener, a control event flag or the shared player view model.
 */
package com.lanrezo.online.presentation.videoplayer.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.AdOverlayInfo;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.base.BaseRichView;
import com.lanrezo.online.presentation.share.Shareable;
import com.lanrezo.online.presentation.utils.ContextUtil;
import com.lanrezo.online.presentation.utils.ResourceProviderImpl;
import com.lanrezo.online.presentation.utils.functions.Func0;
import com.lanrezo.online.presentation.video.data.VideoChannelData;
import com.lanrezo.online.presentation.videoplayer.states.ControlEventState;
import com.lanrezo.online.presentation.videoplayer.states.MediaControl;
import com.lanrezo.online.presentation.videoplayer.view.mediacontrol.MolMediaControl;
import com.lanrezo.online.presentation.views.PaddedFrameLayout;
import com.lanrezo.online.presentation.widget.MolImageView;

import io.reactivex.Observable;

import java.util.List;

import kotlin.Unit;

import timber.log.Timber;

@SuppressWarnings({"NullableProblems", "FieldCanBeLocal"})
public class PlayerRichView extends BaseRichView implements IPlayerPresenter.ViewContract, VideoDragLayout.DragLayoutListener {

    private IPlayerPresenter mPlayerPresenter;

    private FrameLayout mAdContainer;
    private TextureView mTextureView;
    private VideoDragLayout mVideoDragLayout;
    private View mProgressSpinner;
    private MolImageView mShutterView;
    private View mVideoContainer;
    private MolMediaControl mMediaControl;

    private View mExternalAdvertOverlay;
    private boolean mIsPlayingAds;

    private DialogInterface.OnDismissListener mDismissListener;
    private PaddedFrameLayout mPaddedFrame;
    private Window mActivityWindow;
    private Activity mActivity;
    private boolean mGesturesAvailable;

    // Sentinel item id meaning "no item", so initPresenter(INVALID_SESSION) never derives a
    // session key.
    private static final long INVALID_SESSION = -1;
    // ViewModel key for a shared presenter; set by setSession or from the first real item id, and
    // read only when the presenter is first created.
    private String mSession;
    private static final String STATE_SUPER = "PlayerRichView.SUPER";
    private static final String STATE_MEDIA_CONTROL = "PlayerRichView.STATE_MEDIA_CONTROL";
    private static final String STATE_GESTURES_AVAILABLE = "PlayerRichView.gestures";
    private static final String STATE_PLAYING_ADS = "PlayerRichView.playing_ads";
    // Scoped to the hosting activity, so every player view in that activity sees the same instance
    // and the same dismiss action slot.
    private final SharedPlayerViewModel mSharedViewModel;

    private Application.ActivityLifecycleCallbacks mActivityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Re-runs inflation finishing on every resume of any activity; bindViews returns early
            // once mPaddedFrame is set, so views are not looked up twice.
            onFinishInflate();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only this view's own activity counts, and only when it is going away for good; a
            // plain pause keeps the presenter.
            if (activity == mActivity && activity.isFinishing()) {
                destroy();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // A configuration change keeps playback running; any other stop of this view's own
            // activity pauses it.
            if (activity == mActivity && !activity.isChangingConfigurations()) {
                pausePlayback();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public PlayerRichView(@NonNull Context context) {
        this(context, null, 0);
    }

    public PlayerRichView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerRichView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSharedViewModel = new ViewModelProvider(ContextUtil.getActivity(context))
            .get(SharedPlayerViewModel.class);
        // Lets other holders of the shared view model dismiss this player; onDetachedFromWindow
        // and onDismiss clear it, and onAttachedToWindow sets it again.
        mSharedViewModel.setDismissDragPlayerAction(() -> {
            onDismiss();
            return Unit.INSTANCE;
        });
        inflateLayout(context);
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.richview_mol_player, this);
        onFinishInflate();
    }

    @Override
    protected void bindViews() {
        // mPaddedFrame doubles as the "already bound" flag, so bindViews is idempotent.
        if (mPaddedFrame != null) {
            // Already inflated
            return;
        }
        mPaddedFrame = findViewById(R.id.padded_frame_container);
        mVideoDragLayout = findViewById(R.id.drag_layout);
        mVideoDragLayout.setDragLayoutListener(this);
        // mActivityWindow may still be null here; setActivity pushes the window later if it
        // arrives after binding.
        mVideoDragLayout.setParentActivityWindow(mActivityWindow);
        mMediaControl = findViewById(R.id.media_control);
        mMediaControl.setVideoDragLayout(mVideoDragLayout);
        // Controls start hidden until a control event or a tap shows them.
        hideControls();

        mVideoContainer = findViewById(R.id.root);
        mProgressSpinner = findViewById(R.id.progress_spinner);
        mShutterView = findViewById(R.id.shutter);
        mAdContainer = findViewById(R.id.ad_container);
        mTextureView = findViewById(R.id.surface_view);
        mExternalAdvertOverlay = findViewById(R.id.externalAdvertOverlay);
    }

    @Override
    public Observable<MediaControl> getMediaControlIntent() {
        return mMediaControl.getMediaControlIntent();
    }

    public void setPaddingAdjustmentEnabled(boolean paddingAdjustmentEnabled) {
        mPaddedFrame.setPaddingAdjustmentEnabled(paddingAdjustmentEnabled);
    }

    @Override
    public void initMediaControl(String title) {
        mMediaControl.setActivity(mActivity);
        mMediaControl.setAnchorView(mVideoContainer);
        mMediaControl.setTitle(title);
        mMediaControl.setVideoHandler(mPlayerPresenter.getVideoHandler());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mSharedViewModel.setDismissDragPlayerAction(() -> {
            onDismiss();
            return Unit.INSTANCE;
        });
        attachToActivityLifecycle();
        // Passing INVALID_SESSION means that if no session was set beforehand, this call creates a
        // private presenter. A later setVideoData can then no longer switch to a shared one,
        // because initPresenter returns early once a presenter exists.
        initPresenter(INVALID_SESSION);
        mPlayerPresenter.attachView(this);

        VideoChannelData item = mPlayerPresenter.getVideoData();
        if (item != null) {
            // Runs on each attach where the presenter already holds video data, so every
            // reattachment reports the article to the IAP store again.
            checkLimitedAccess(item.getArticleId());
        }
    }

    private void attachToActivityLifecycle() {
        if (mActivity == null && getContext() instanceof Activity) {
            mActivity = (Activity) getContext();
        }
        // Unregistering first keeps the callbacks registered once; the application delivers a
        // callback once per registration, so registering twice would pause or destroy twice.
        if (mActivity != null && isAttachedToWindowCompat()) {
            ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(mActivityCallbacks);
            ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(mActivityCallbacks);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mPlayerPresenter.detachView(this);
        mSharedViewModel.setDismissDragPlayerAction(null);
        if (mActivity != null) {
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(mActivityCallbacks);
            // The presenter outlives detaches caused by configuration changes or view moves and is
            // destroyed only when the activity is finishing.
            if (mActivity.isFinishing()) {
                mPlayerPresenter.destroy();
            }
        }
        // Cleared so the next attach picks the activity up again from the context or from
        // setActivity.
        mActivity = null;

        super.onDetachedFromWindow();
    }

    public void setVideoData(@NonNull String url, @NonNull VideoChannelData item, @NonNull String sourceURL, @NonNull String type) {
        // Item id becomes the session key only if no presenter exists yet and no session was set;
        // for example itemId 42 gives session "42".
        initPresenter(item.itemId);
        mMediaControl.setVideoSource(sourceURL);
        mPlayerPresenter.setVideoData(url, item, sourceURL, type, false);
    }

    private void initPresenter(long itemId) {
        // First call wins: later calls, even with a different item id, keep the existing
        // presenter.
        if (mPlayerPresenter != null) {
            return;
        }
        if (mSession == null && itemId != INVALID_SESSION) {
            mSession = String.valueOf(itemId);
        }
        if (mSession != null) {
            mPlayerPresenter = sharedPresenter(mSession);
        } else {
            mPlayerPresenter = newPresenter();
        }
        Timber.d("PlayerPresenter: %s", mPlayerPresenter);
    }

    private IPlayerPresenter sharedPresenter(String session) {
        return new ViewModelProvider(
                ContextUtil.getActivity(getContext()),
                new ViewModelProvider.Factory() {
                    @NonNull
                    @Override
                    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                        // Runs only when the activity's ViewModelStore has no model under this
                        // session key, so a fresh presenter is built once per key and reused
                        // afterwards.
                        return (T) new PlayerViewModel(newPresenter());
                    }
                }).get(session, PlayerViewModel.class).getPresenter();
    }

    private PlayerPresenter newPresenter() {
        // Unshared presenter; it lives only as long as this view holds it.
        return PlayerPresenter.newInstance(DependencyResolverImpl.getInstance(), ResourceProviderImpl.newInstance(getContext()));
    }

    // === IPlayerPresenter.ViewContract methods ===

    @Override
    public FrameLayout getAdContainer() {
        return mAdContainer;
    }

    @Override
    public Func0<List<AdOverlayInfo>> getAdOverlayCallback() {
        // Deferred so the overlay views are read from the media control each time the callback is
        // invoked, not captured now.
        return () -> mMediaControl.getAdOverlayViews();
    }

    @Override
    public View getSurfaceView() {
        return mTextureView;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        mDismissListener = dismissListener;
        if (mVideoDragLayout != null) {
            // Re-registers this view as the drag listener so drag-driven dismissals reach the new
            // listener through onDismiss.
            mVideoDragLayout.setDragLayoutListener(this);
        }
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
        attachToActivityLifecycle();
        if (activity == null) {
            mActivityWindow = null;
        } else {
            mActivityWindow = activity.getWindow();
        }

        // If the drag layout is not bound yet, bindViews hands it mActivityWindow when it runs.
        if (mVideoDragLayout != null) {
            mVideoDragLayout.setParentActivityWindow(mActivityWindow);
        }
    }

    @Override
    public void hideControls() {
        mMediaControl.hide();
    }

    private void toggleControls() {
        mPlayerPresenter.toggleControls();
    }

    @Override
    public void onDismiss() {
        if (mDismissListener != null) {
            // No dialog is involved, so the listener receives null and must not rely on its
            // argument.
            mDismissListener.onDismiss(null);
        }
        // Detaching here, in addition to onDetachedFromWindow, stops this view from receiving more
        // control events after dismissal.
        mPlayerPresenter.detachView(this);
        mSharedViewModel.setDismissDragPlayerAction(null);
    }

    @Override
    public void onResizeStart() {
        // While dragging, controls are disabled and compact; settling fullscreen gives full
        // controls, settling small gives compact ones.
        mMediaControl.setMediaControlsAvailable(false);
        mMediaControl.setCompactControls(true);
    }

    @Override
    public void onSettledFullscreen() {
        mMediaControl.setMediaControlsAvailable(true);
        mMediaControl.setCompactControls(false);
    }

    @Override
    public void onSettledSmall() {
        mMediaControl.setMediaControlsAvailable(true);
        mMediaControl.setCompactControls(true);
    }

    @Override
    public void videoClicked() {
        toggleControls();
    }

    @Override
    public void setShareable(Shareable shareable) {
        // A null shareable falls back to the video data the presenter currently holds.
        mMediaControl.setShareable(shareable == null ? mPlayerPresenter.getVideoData() : shareable);
    }

    public void setGesturesAvailable(boolean enabled) {
        mGesturesAvailable = enabled;
        updateGesturesState();
    }

    private void updateGesturesState() {
        // One flag drives both the minimize button and drag gestures, so they are always on or off
        // together.
        mMediaControl.setMinimizeButtonAvailable(mGesturesAvailable);
        mVideoDragLayout.setGesturesEnabled(mGesturesAvailable);
    }

    public void pausePlayback() {
        // Does nothing before a presenter exists.
        if (mPlayerPresenter != null) {
            mPlayerPresenter.pause();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The Bundle wraps the superclass state, so onRestoreInstanceState must receive this same
        // Bundle form.
        Bundle state = new Bundle();
        state.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        state.putParcelable(STATE_MEDIA_CONTROL, mMediaControl.onSaveState());
        state.putBoolean(STATE_GESTURES_AVAILABLE, mGesturesAvailable);
        state.putBoolean(STATE_PLAYING_ADS, mIsPlayingAds);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        Bundle state = (Bundle) parcelable;
        super.onRestoreInstanceState(state.getParcelable(STATE_SUPER));
        mMediaControl.onRestoreState(state.getParcelable(STATE_MEDIA_CONTROL));
        mIsPlayingAds = state.getBoolean(STATE_PLAYING_ADS);
        // Goes through setGesturesAvailable so the restored flag is applied to both the media
        // control and the drag layout, not just stored.
        setGesturesAvailable(state.getBoolean(STATE_GESTURES_AVAILABLE));
    }

    @Override
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        mVideoDragLayout.setBackgroundColor(backgroundColor);
    }

    @Override
    public void destroy() {
        mPlayerPresenter.destroy();
    }

    @Override
    public void showError(String errorMessage) {
        Timber.e("showError: %s", errorMessage);
    }

    @Override
    public void renderControlEvent(ControlEventState controlEventState) {
        // An error event only logs: the shared view model, aspect ratio, visibility and media
        // control render are all skipped.
        if (controlEventState.getErrorMessage() != null) {
            showError(controlEventState.getErrorMessage());
            return;
        }
        // Publishes the event to other views in the activity before this view reacts to it.
        mSharedViewModel.setState(controlEventState);
        int state = controlEventState.getState();

        mVideoDragLayout.setAspectRatio(controlEventState.getAspectRatio());
        mShutterView.setVisibility(controlEventState.getShutterVisibility() ? View.VISIBLE : View.GONE);

        // Loading: show the progress spinner
        if ((state & 0x2) == 0x2) {
            mProgressSpinner.setVisibility(View.VISIBLE);
        } else {
            mProgressSpinner.setVisibility(View.GONE);
        }

        // Touch on the video toggles the controls
        if ((state & 0x80) == 0x80) {
            // A show comes with PlayerPresenter.MEDIA_CONTROL_DELAY; a hide is immediate.
            if (mMediaControl.isShowing()) {
                hideControls();
            } else {
                mMediaControl.show(PlayerPresenter.MEDIA_CONTROL_DELAY, MolMediaControl.InteractionType.TOUCH);
            }
        }

        // Bit 0x10 always shows the controls, even if the 0x80 branch just hid them.
        if ((state & 0x10) == 0x10) {
            mMediaControl.show(PlayerPresenter.MEDIA_CONTROL_DELAY, MolMediaControl.InteractionType.UPDATE);
        }

        // Advert playing: hide controls and show the advert label
        if ((state & 0x200) == 0x200) {
            hideControls();
            setAdvertLabelOverlayVisible(true);
        } else {
            setAdvertLabelOverlayVisible(false);
        }

        // Bit 0x400 dismisses only when a dismiss listener is set; otherwise it is ignored.
        if ((state & 0x400) == 0x400) {
            if (mDismissListener != null) {
                onDismiss();
            }
        }

        // Every non-error event reaches the media control, even after the flag handling above has
        // hidden or shown it.
        mMediaControl.render(controlEventState);
    }

    private void setAdvertLabelOverlayVisible(boolean shouldShow) {
        mExternalAdvertOverlay.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isInlineView() {
        // Reports this view to the presenter as the non-inline player.
        return false;
    }

    public void setSession(String session) {
        // Takes effect only before initPresenter first creates a presenter.
        mSession = session;
    }

    private void checkLimitedAccess(long articleId) {
        boolean hasViewedMaxArticles = DependencyResolverImpl.getInstance().getIapStore().incrementArticleViewed(articleId);
        // When the IAP store returns true the presenter is paused and destroyed; nothing is shown
        // to the user here.
        if (hasViewedMaxArticles) {
            if (mPlayerPresenter != null) {
                mPlayerPresenter.pause();
                mPlayerPresenter.destroy();
            }
        }
    }

}
