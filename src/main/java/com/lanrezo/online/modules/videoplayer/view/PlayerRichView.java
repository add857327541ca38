/*
 * Hosts the video surface, ad container, shutter, spinner and media controls inside a draggable
 * layout, and hands playback to a PlayerControls presenter. The presenter is created lazily and at
 * most once per view: with a session string it comes from an activity-scoped PlayerViewModel keyed
 * by that session, otherwise it is built fresh. Attaching to a window binds the presenter,
 * registers activity lifecycle callbacks and checks the paywall; detaching unbinds them and
 * releases the presenter only when the activity is finishing. The presenter pushes PlaybackStatus
 * values into applyVideoState, which drives the views from status flags, while drag events switch
 * the control layout.
 */
package com.lanrezo.online.modules.videoplayer.view;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.lanrezo.online.R;
import com.lanrezo.online.base.BaseView;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.modules.iap.dialog.PurchaseDialogFactory;
import com.lanrezo.online.modules.share.Shareable;
import com.lanrezo.online.modules.video.data.VideoChannelData;
import com.lanrezo.online.modules.videoplayer.model.MediaControlEvent;
import com.lanrezo.online.modules.videoplayer.model.PlaybackStatus;
import com.lanrezo.online.modules.videoplayer.view.mediacontrol.MolMediaControl;
import com.lanrezo.online.ui.ActivityHelper;
import com.lanrezo.online.ui.ConnectivityChecker;
import com.lanrezo.online.views.PaddedFrameLayout;
import com.lanrezo.online.widget.MolImageView;

import kotlin.Unit;

import rx.Observable;
import rx.functions.Action0;

import timber.log.Timber;

/**
 * View that plays the video.
 */
public class PlayerRichView extends BaseView implements VideoDragLayout.DragListener, PlayerControls.PlayerPresenterListener {

    /**
     * Bundle keys are prefixed with the class's simple name, which keeps them apart from other
     * entries in the same saved state.
     */
    private static final String SUPER_KEY            = PlayerRichView.class.getSimpleName() + ".SUPER";
    private static final String PRESENTER_KEY        = PlayerRichView.class.getSimpleName() + ".presenter";
    private static final String MEDIA_CONTROL_STATE_KEY   = PlayerRichView.class.getSimpleName() + ".STATE_MEDIA_CONTROL";
    private static final String GESTURES_KEY         = PlayerRichView.class.getSimpleName() + ".gestures";
    private static final String PLAYING_ADS_KEY = PlayerRichView.class.getSimpleName() + ".playing_ads";

    /**
     * Null until initPresenter runs; setMediaTitle, onDismissed and onActivityFinished use it
     * without a null check, so they need an attach or loadVideo first.
     */
    private PlayerControls presenter;

    private PaddedFrameLayout paddedContainer;
    private TextureView       surfaceView;
    private DialogInterface.OnDismissListener dismissListener;
    private Window            parentWindow;
    private View              rootView;
    private View              advertOverlay;
    private FrameLayout       adContainer;
    private MolImageView      shutter;
    private View progressSpinner;

    private VideoDragLayout dragLayout;
    private MolMediaControl mediaControl;
    private Activity        activity;

    /**
     * Only written to and read back from the instance state here.
     */
    private boolean playingAds;
    private boolean gesturesAvailable;
    /**
     * Key for the activity-scoped PlayerViewModel; set by setSession or taken from the first real
     * item id passed to initPresenter.
     */
    private String  session;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Releases the presenter while this view's own activity is pausing on its way to
            // finishing, before the view is detached.
            if (activity == PlayerRichView.this.activity && activity.isFinishing()) {
                PlayerRichView.this.onActivityFinished();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Only this view's own stopping activity pauses playback; configuration
            // changes are skipped so rotation does not pause.
            if (activity == PlayerRichView.this.activity && !activity.isChangingConfigurations()) {
                pauseVideo();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * Obtained from the activity's ViewModelProvider, so every PlayerRichView in the same activity
     * gets the same instance; it receives each non-error playback status and calls back
     * onDismissed.
     */
    private SharedPlayerViewModel viewModel;

    public PlayerRichView(Context context) {
        this(context, null);
    }

    public PlayerRichView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerRichView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewModel = ViewModelProviders.of(ActivityHelper.getActivity(context)).get(SharedPlayerViewModel.class);
        // The callback is set here and again on attach, because detaching and onDismissed both
        // clear it.
        viewModel.setCallback(PlayerRichView.this::onDismissed);
        inflateLayout(context);
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.richview_mol_player, this);
        onFinishInflate();
    }

    @Override
    protected void bindViews() {
        // Returns early once paddedContainer is found, so repeated calls do not look up views
        // again or reset the controls.
        if (paddedContainer != null) {
            return;
        }
        paddedContainer = findViewById(R.id.padded_frame_container);
        dragLayout = findViewById(R.id.drag_layout);
        dragLayout.setDragLayoutListener(this);
        // parentWindow may still be null here; setActivity passes the window on later.
        dragLayout.setParentActivityWindow(parentWindow);

        mediaControl = findViewById(R.id.media_control);
        mediaControl.setVideoDragLayout(dragLayout);
        // Starts with the controls hidden.
        refreshMediaControl();

        rootView = findViewById(R.id.root);
        progressSpinner = findViewById(R.id.progress_spinner);
        shutter = findViewById(R.id.shutter);
        adContainer = findViewById(R.id.ad_container);
        surfaceView = findViewById(R.id.surface_view);
        advertOverlay = findViewById(R.id.externalAdvertOverlay);
    }

    @Override
    public Observable<MediaControlEvent> getMediaControlIntent() {
        return mediaControl.getMediaControlIntent();
    }

    public void setPaddingAdjustmentEnabled(boolean paddingAdjustmentEnabled) {
        paddedContainer.setPaddingAdjustmentEnabled(paddingAdjustmentEnabled);
    }

    @Override
    public void setMediaTitle(final String mediaTitle) {
        mediaControl.setActivity(activity);
        mediaControl.setAnchorView(rootView);
        mediaControl.setTitle(mediaTitle);
        mediaControl.setVideoHandler(presenter.getVideoHandler());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        viewModel.setCallback(PlayerRichView.this::onDismissed);
        attachActivity();
        // -1 stands for no item id, so an existing session is used if set, otherwise a default
        // presenter is built; nothing happens if a presenter already exists.
        initPresenter(-1L);
        presenter.attachView(PlayerRichView.this);
        // If the current video's item is locked by the paywall, the purchase dialog is shown and
        // playback is paused and released.
        if (presenter.getCurrentVideo() != null) {
            handleAccessDenied(presenter.getCurrentVideo().getArticleId());
        }
    }

    private void attachActivity() {
        if (activity == null && getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }

        // Unregistering first keeps the callbacks from being registered twice when attachActivity
        // runs from both setActivity and onAttachedToWindow.
        if (activity != null && isLifecycleAware()) {
            ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        presenter.detachView(PlayerRichView.this);
        viewModel.setCallback((Action0) null);
        if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            // A detach while the activity is not finishing, such as during recreation, keeps the
            // presenter alive so a session presenter can be reused.
            if (activity.isFinishing()) {
                presenter.release();
            }
        }
        // Cleared so a later attach takes the activity again from setActivity or the context.
        activity = null;
        super.onDetachedFromWindow();
    }

    public void loadVideo(final String videoId, final VideoChannelData video, @SuppressWarnings("SameParameterValue") final String relationshipId) {
        // The item id only becomes the session key if no session is set and no presenter exists
        // yet.
        initPresenter(video.itemId);
        presenter.loadVideo(videoId, video, relationshipId, false);
    }

    private void initPresenter(final long itemId) {
        if (presenter != null) return;
        // Example: itemId 42 with no session gives session "42"; itemId -1 leaves session null and
        // leads to a default presenter.
        if (session == null && itemId != -1L) {
            session = String.valueOf(itemId);
        }
        if (session != null) {
            presenter = createSessionPresenter(session);
        } else {
            presenter = createDefaultPresenter();
        }
        Timber.d("PlayerPresenter: %s", presenter);
    }

    private PlayerControls createSessionPresenter(String session) {
        // The factory runs only when the activity has no PlayerViewModel under this session key
        // yet; otherwise the stored one and its presenter are returned, which lets playback
        // outlive activity recreation.
        return ViewModelProviders.of(ActivityHelper.getActivity(getContext()), new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                //noinspection unchecked
                return (T) new PlayerViewModel(createDefaultPresenter());
            }
        }).get(session, PlayerViewModel.class).getPresenter();
    }

    private MediaPlayerPresenter createDefaultPresenter() {
        return MediaPlayerPresenter.create(AppDependencies.getInstance(), ConnectivityChecker.getInstance(getContext()));
    }

    @Override
    public FrameLayout getAdContainer() {
        return adContainer;
    }

    @Override
    public View getSurfaceView() {
        return surfaceView;
    }

    public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        // Registers this view again as drag listener when the layout is already bound.
        if (dragLayout != null) {
            dragLayout.setDragLayoutListener(this);
        }
    }

    public void setActivity(final Activity activity) {
        this.activity = activity;
        attachActivity();
        if (activity == null) {
            // A null activity also clears the window given to the drag layout.
            parentWindow = null;
        } else {
            parentWindow = activity.getWindow();
        }

        if (dragLayout != null) {
            dragLayout.setParentActivityWindow(parentWindow);
        }
    }

    public void refreshMediaControl() {
        mediaControl.hideControls();
    }

    /**
     * Stops playback without releasing; release happens when the activity finishes or the paywall
     * locks the item.
     */
    private void releasePresenter() {
        presenter.stop();
    }

    @Override
    public void onDismissed() {
        if (dismissListener != null) {
            // Passes null because no dialog object is involved; the presenter is then detached and
            // the shared view model stops calling back until the next attach.
            dismissListener.onDismiss(null);
        }
        presenter.detachView(PlayerRichView.this);
        viewModel.setCallback((Action0) null);
    }

    @Override
    public void onDragStarted() {
        // While dragging, controls are disabled and compact; collapsing restores full controls,
        // and expanding enables them but keeps them compact.
        mediaControl.setMediaControlsAvailable(false);
        mediaControl.setCompactControls(true);
    }

    @Override
    public void onCollapsed() {
        mediaControl.setMediaControlsAvailable(true);
        mediaControl.setCompactControls(false);
    }

    @Override
    public void onExpanded() {
        mediaControl.setMediaControlsAvailable(true);
        mediaControl.setCompactControls(true);
    }

    @Override
    public void onTapped() {
        // A tap on the drag layout stops playback through presenter.stop, not release.
        releasePresenter();
    }

    @Override
    public void setShareable(final Shareable shareable) {
        // With a null shareable, the current video is shared instead.
        mediaControl.setShareable(shareable != null ? shareable : presenter.getCurrentVideo());
    }

    public void setGesturesAvailable(boolean gesturesAvailable) {
        this.gesturesAvailable = gesturesAvailable;
        applyGestureState();
    }

    private void applyGestureState() {
        mediaControl.setMinimizeButtonAvailable(gesturesAvailable);
        dragLayout.setGesturesEnabled(gesturesAvailable);
    }

    public void pauseVideo() {
        if(presenter != null) {
            presenter.pause();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable(SUPER_KEY, super.onSaveInstanceState());
        // The presenter is stored in the app-wide registry, and only the long id it returns goes
        // into the bundle.
        state.putLong(PRESENTER_KEY, AppDependencies.getInstance().getPresenterRegistry().register(presenter));
        state.putParcelable(MEDIA_CONTROL_STATE_KEY, mediaControl.saveState());
        state.putBoolean(GESTURES_KEY, gesturesAvailable);
        state.putBoolean(PLAYING_ADS_KEY, playingAds);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state is the Bundle built by onSaveInstanceState; any other Parcelable fails
        // the cast.
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(SUPER_KEY));
        mediaControl.restoreState(bundle.getParcelable(MEDIA_CONTROL_STATE_KEY));
        playingAds = bundle.getBoolean(PLAYING_ADS_KEY);
        // Goes through setGesturesAvailable so the minimize button and drag layout gestures are
        // updated, not only the field.
        setGesturesAvailable(bundle.getBoolean(GESTURES_KEY));
    }

    @Override
    public void setBackgroundColor(final int color) {
        dragLayout.setBackgroundColor(color);
    }

    @Override
    public void onActivityFinished() {
        presenter.release();
    }

    public void showError(String videoId) {
        // Only logs the value; nothing is shown to the user.
        Timber.e("showError: %s", videoId);
    }

    @Override
    public void applyVideoState(PlaybackStatus status) {
        // An error status is only logged; the view model, views and controls keep their previous
        // state.
        if (status.getError() != null) {
            showError(status.getError());
            return;
        }
        viewModel.setPlaybackStatus(status);
        // Each bit is tested on its own and several can be set at once. Example: flags 0x212 shows
        // the spinner, shows the controls with reason UPDATE, then hides them again and shows the
        // advert overlay, because the 0x200 check runs after the 0x10 one.
        int flags = status.getFlags();

        dragLayout.setAspectRatio(status.getAspectRatio());
        shutter.setVisibility(status.getShutterVisibility());

        if ((flags & 2) == 2) {
            progressSpinner.setVisibility(VISIBLE);
        } else {
            progressSpinner.setVisibility(GONE);
        }

        if ((flags & 0x80) == 128) {
            // Bit 0x80 hides the controls if they are showing, otherwise shows them for
            // SHOW_TIMEOUT with reason TOUCH.
            if(mediaControl.isShowing()) {
                refreshMediaControl();
            } else {
                mediaControl.show(MediaPlayerPresenter.SHOW_TIMEOUT, MolMediaControl.ShowReason.TOUCH);
            }
        }
        if ((flags & 0x10) == 16) {
            mediaControl.show(MediaPlayerPresenter.SHOW_TIMEOUT, MolMediaControl.ShowReason.UPDATE);
        }

        if ((flags & 0x200) == 512) {

            // refresh media control to hide it
            refreshMediaControl();

            setAdvertLabelOverlayVisible(true);
        } else {
            setAdvertLabelOverlayVisible(false);
        }

        if ((flags & 0x400) == 1024) {
            // Bit 0x400 dismisses only when a dismiss listener is set.
            if (dismissListener != null) {
                onDismissed();
            }
        }

        // Runs last, so the controls receive every non-error status whatever its flags.
        mediaControl.updateStatus(status);
    }

    private void setAdvertLabelOverlayVisible(boolean visible) {
        advertOverlay.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSession(String session) {
        this.session = session;
    }

    @Override
    public boolean canHandleBack() {
        // Back presses are never consumed by this view.
        return false;
    }

    private void handleAccessDenied(long itemId) {
        // Pausing and then releasing stops playback of locked content; dismissing the purchase
        // dialog then dismisses the player through onIapDismissed.
        if (AppDependencies.getInstance().getPaywall().isLocked(itemId)) {
            showIapDialog();
            if (presenter != null) {
                presenter.pause();
                presenter.release();
            }
        }
    }

    private void showIapDialog() {
        final PlayerRichView view = PlayerRichView.this;
        PurchaseDialogFactory.create(getContext(), () -> view.onIapDismissed()).show();
    }

    /**
     * Returns Unit because the dialog factory takes a Kotlin function; it only forwards to
     * onDismissed.
     */
    private Unit onIapDismissed() {
        onDismissed();
        return Unit.INSTANCE;
    }
}
