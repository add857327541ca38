/*
 * Provides an overlay of video playback controls. It inflates the controls layout and wires the
 * click, touch and seek listeners. User actions become MediaControlEvent objects passed to
 * mediaControlIntentSubject, which callers read through getMediaControlIntent. In the other
 * direction, applyStatus reads a PlaybackStatus and its behavior bit set, then updates progress,
 * the play button, the share bars, the ads styling, the unmute button and the up-next view.
 * Showing and hiding run as 250 ms alpha fades with a posted auto-hide runnable, and when an
 * anchor view is set, the margins are recomputed after a post so the controls cover the anchor's
 * on-screen bounds.
 */
package com.lanrezo.online.modules.videoplayer.view.mediacontrol;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.c.b.c;
import com.lanrezo.online.R;
import com.lanrezo.online.base.BaseView;
import com.lanrezo.online.model.Article;
import com.lanrezo.online.modules.share.Shareable;
import com.lanrezo.online.modules.share.ShareData;
import com.lanrezo.online.modules.share.manager.ShareManager;
import com.lanrezo.online.modules.video.data.VideoChannelData;
import com.lanrezo.online.modules.videoplayer.state.PlaybackState;
import com.lanrezo.online.modules.videoplayer.event.MediaControlEvent;
import com.lanrezo.online.modules.videoplayer.event.PlaybackStatus;
import com.lanrezo.online.modules.videoplayer.view.VideoDragLayout;
import com.lanrezo.online.modules.videoplayer.view.upnext.UpNextView;
import com.lanrezo.online.modules.videoplayer.view.upnext.UpNextVideoHandler;
import com.lanrezo.online.util.ActivityUtils;
import com.lanrezo.online.util.AnimatorEndListener;
import com.lanrezo.online.util.PackageUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Action0;

import timber.log.Timber;

public class MolMediaControl extends BaseView {
	
	/**
	 * Why the controls were last shown; it is kept in showReason so that a repeated UPDATE request
	 * is ignored while the previous reason was also UPDATE.
	 */
	public enum ShowReason {
		SYSTEM,
		TOUCH,
		UPDATE,
		UP_NEXT,
		ADVERTISING
	}
	
	/**
	 * Keys of the Bundle built in onSaveInstanceState, each prefixed with this class's canonical
	 * name.
	 */
	private static final String KEY_SUPER_STATE = MolMediaControl.class.getCanonicalName() + ".STATE_SUPER";
	private static final String KEY_UP_NEXT_STATE = MolMediaControl.class.getCanonicalName() + ".STATE_UP_NEXT";
	private static final String KEY_PLAYING_AD_STATE = MolMediaControl.class.getCanonicalName() + ".STATE_PLAYING_AD";
	
	private Activity activity;
	
	private PlayButton playButton;
	private View controlsPanel;
	private TextView titleView;
	private TextView timeView;
	private View resumeView;
	private ImageButton minimizeButton;
	private ImageButton minimizeArrowButton;
	private View maximizeButton;
	private SeekBar seekBar;
	private View unmuteButton;
	
	private VideoDragLayout dragLayout;
	private ViewGroup controlsShareBar, overVideoShareBar;
	
	UpNextView upNextView;
	
	private MolPlayerCompactProgressView compactProgressView;
	
	private View anchorView;
	/**
	 * Reused buffers for getGlobalVisibleRect in updateLayoutMargins, so no Rect is allocated per
	 * layout pass.
	 */
	private Rect anchorRect = new Rect();
	private Rect parentRect = new Rect();
	/**
	 * Last touch point on the play button, used as the centre of the circular reveal of the resume
	 * view.
	 */
	private float touchX;
	private float touchY;
	
	/**
	 * The state last passed to playButton.setPlaying, so the button and the resume view are
	 * touched only when that state changes.
	 */
	private boolean playButtonPlaying;
	
	/**
	 * Last isPlaying value accepted by updatePlaying; onControlClick uses it to choose between the
	 * pause and play events.
	 */
	private boolean playbackActive;
	
	private boolean minimizeAvailable;
	
	/**
	 * While true, seek bar drags snap back, no seek event is sent, the title stays hidden and the
	 * time text gets a prefix.
	 */
	boolean adsMode;
	
	// defines if we can show/hide media controls
	private boolean mediaControlsAvailable = true;
	
	/**
	 * In compact mode the thin progress view replaces the seek bar, and hideControls does nothing
	 * while controls are available.
	 */
	private boolean compactMode = false;
	
	private PlaybackState playbackState;
	
	private ShowReason showReason;
	
	/**
	 * Set through setMaximizeButtonAvailable; a null action hides the maximize button.
	 */
	private Action0 maximizeAction = null;
	
	c<MediaControlEvent> mediaControlIntentSubject =
			c.a();
	
	private View dividerPlay;
	private View dividerMinimize;
	private View dividerSeek;
	private View dividerShare;
	private View dividerBottom;
	
	private ShareData shareable = null;
	
	private ShareManager shareManager;
	
	private long articleId;
	
	public MolMediaControl(Context context) {
		this(context, null);
	}
	
	public MolMediaControl(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MolMediaControl(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Created before initView, so it already exists if the share containers are set up while
		// the layout is inflated.
		shareManager = ShareManager.create(
				ActivityUtils.resolveActivity(context, this::getActivity),
				"video_share",
				"channel");
		this.initView(context);
	}
	
	private void initView(Context context) {
		// A ViewGroup skips its own drawing unless this flag is cleared.
		this.setWillNotDraw(false);
		this.inflateControls(context);
	}
	
	@Override
	protected void inflateControls(Context context) {
		inflate(context, R.layout.richview_player_controls, this);
		
		// onFinishInflate is called directly once the layout has been inflated into this view.
		this.onFinishInflate();
	}
	
	@Override
	protected void initViews() {
		// Makes initViews run its lookups only once: after controlsPanel is found, later calls
		// return at once.
		if (this.controlsPanel != null) {
			return;
		}
		
		this.controlsPanel = this.findViewById(R.id.controls_panel);
		this.titleView = (TextView) this.findViewById(R.id.title);
		this.titleView.setVisibility(View.GONE);
		this.timeView = (TextView) this.findViewById(R.id.tv_time);
		this.upNextView = (UpNextView) this.findViewById(R.id.view_video_up_next);
		
		this.initDividers();
		this.initMinimizeButtons();
		this.initMaximizeButton();
		this.initPlayButton();
		this.initResumeButton();
		this.initSeekBar();
		this.initControlsShareBar();
		this.initOverVideoShareBar();
		this.initUnmuteButton();
		
		// The overlay starts GONE and becomes visible only through the fade in
		// showControlsWithReason.
		this.setVisibility(View.GONE);
	}
	
	private void initUnmuteButton() {
		unmuteButton = findViewById(R.id.btn_unmute);
		unmuteButton.setOnClickListener(controlClickListener);
	}
	
	private void initMinimizeButtons() {
		minimizeButton = (ImageButton) findViewById(R.id.ib_minimize);
		minimizeButton.setOnClickListener(controlClickListener);
		
		minimizeArrowButton = (ImageButton) findViewById(R.id.ib_minimize_arrow);
		minimizeArrowButton.setOnClickListener(controlClickListener);
	}
	
	private void initMaximizeButton() {
		maximizeButton = findViewById(R.id.ib_maximize);
		maximizeButton.setOnClickListener(controlClickListener);
	}
	
	private void initPlayButton() {
		this.playButton = (PlayButton) this.findViewById(R.id.mb_play);
		this.playButton.setPlayImageResource(R.drawable.ic_play_to_pause);
		this.playButton.setPauseImageResource(R.drawable.ic_pause_to_play);
		
		this.playButton.setOnClickListener(this.controlClickListener);
		this.playButton.setImageResource(R.drawable.ic_play_to_pause);
		
		// Returning false lets the click still reach controlClickListener after the coordinates
		// are stored.
		this.playButton.setOnTouchListener((v, event) -> {
			this.touchX = event.getX();
			this.touchY = event.getY();
			return false;
		});
	}
	
	private void initResumeButton() {
		this.resumeView = this.findViewById(R.id.tv_resume);
		this.resumeView.setOnClickListener(this.controlClickListener);
	}
	
	private void initSeekBar() {
		this.seekBar = (SeekBar) this.findViewById(R.id.player_seek_bar);
		this.compactProgressView = (MolPlayerCompactProgressView) this.findViewById(R.id.player_seek_bar_compact);
		this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			// Progress when the current drag began, restored on every user change while in ads
			// mode.
			int lastProgress;
			
			@Override
			public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
				// A user drag re-arms auto-hide with the current delay. In ads mode the bar snaps
				// back to lastProgress, and that programmatic setProgress arrives here again with
				// fromUser false.
				if (fromUser) {
					MolMediaControl.this.showControls(MolMediaControl.this.autoHideDelay);
					if (adsMode) {
						seekBar.setProgress(lastProgress);
					}
				}
				
				// Any change, user or programmatic, resumes the up-next view and re-enables the
				// play and minimize arrow buttons that setUpNextChannels disabled.
				MolMediaControl.this.upNextView.resume();
				setUpNextDependentActionsEnabled(true);
				MolMediaControl.this.updateTimeText();
			}
			
			@Override
			public void onStartTrackingTouch(final SeekBar seekBar) {
				lastProgress = seekBar.getProgress();
			}
			
			@Override
			public void onStopTrackingTouch(final SeekBar seekBar) {
				// Seeks during ads are never reported; otherwise one type 8 event carries the
				// final progress when the drag ends.
				if (adsMode) {
					return;
				}
				MolMediaControl.this.mediaControlIntentSubject.call(
						new MediaControlEvent.MediaControlEventBuilder().setType(8)
								.setProgress(seekBar.getProgress()).build());
			}
		});
	}
	
	private void initControlsShareBar() {
		controlsShareBar = (ViewGroup) findViewById(R.id.controls_sharebar);
		setupShareContainer(controlsShareBar);
	}
	
	private void initOverVideoShareBar() {
		overVideoShareBar = (ViewGroup) findViewById(R.id.over_video_sharebar);
		setupShareContainer(overVideoShareBar);
	}
	
	private void initDividers() {
		dividerPlay = findViewById(R.id.divider_play);
		dividerMinimize = findViewById(R.id.divider_minimize);
		dividerSeek = findViewById(R.id.divider_seek);
		dividerShare = findViewById(R.id.divider_share);
		dividerBottom = findViewById(R.id.divider_bottom);
	}
	
	/**
	 * Acts only when isPlaying differs from the last value. The button shows playing only if
	 * playbackState also reports playing, so playbackState must be set before the first change.
	 */
	public void updatePlaying(boolean isPlaying, boolean showProgress) {
		if (playbackActive != isPlaying) {
			this.playbackActive = isPlaying;
			
			boolean showPlay = playbackState.isPlaying() && playbackActive;
			if (playButtonPlaying != showPlay) {
				playButton.setPlaying(showPlay);
				Timber.d("mBtnPlay.setState isPlaying: %s", showPlay);
				playButtonPlaying = showPlay;
				
				// Reveal the resume view only when now paused and the caller asks for it, for
				// example applyStatus with bit 32 set and bit 64 clear; every other change hides
				// it.
				if (!playbackActive && showProgress) {
					showResumeReveal();
				} else {
					hideResumeView();
				}
			}
		}
	}
	
	/**
	 * Kept as one instance so removeCallbacks can cancel a pending hide; autoHideDelay is in
	 * milliseconds and each show call overwrites it.
	 */
	private Runnable hideControlsRunnable = this::hideControls;
	long autoHideDelay = 3000;
	
	public void setVideoDragLayout(VideoDragLayout dragLayout) {
		this.dragLayout = dragLayout;
	}
	
	/**
	 * updateLayoutMargins also sets these bottom paddings to the panel height, so whichever of the
	 * two runs last decides the value.
	 */
	public void setInlinePadding(boolean inline) {
		int padding = inline
				? getResources().getDimensionPixelSize(R.dimen.grid_10)
				: 0;
		upNextView.setPadding(0, 0, 0, padding);
		overVideoShareBar.setPadding(0, 0, 0, padding);
	}
	
	/**
	 * Re-enabling relayouts over the anchor and, if the up-next view or the over-video share bar
	 * is visible, shows the controls with timeout -1, which never posts an auto-hide.
	 */
	public void setMediaControlsAvailable(boolean mediaControlsAvailable) {
		this.mediaControlsAvailable = mediaControlsAvailable;
		if (this.mediaControlsAvailable) {
			scheduleAnchorLayout();
			if (upNextView.getVisibility() == View.VISIBLE || overVideoShareBar.getVisibility() == View.VISIBLE) {
				showControls(-1);
			}
		} else {
			// INVISIBLE rather than GONE, so the view keeps its layout space.
			hideKeepingSpace();
		}
	}
	
	/**
	 * Compact mode hides the dividers and the full seek bar, shows the thin progress view and
	 * swaps the minimize icon for the maximize icon.
	 */
	public void setCompactControls(boolean compact) {
		this.compactMode = compact;
		
		int visibility = compactMode ? View.GONE : View.VISIBLE;
		
		dividerPlay.setVisibility(visibility);
		dividerShare.setVisibility(visibility);
		dividerMinimize.setVisibility(visibility);
		dividerSeek.setVisibility(visibility);
		dividerBottom.setVisibility(visibility);
		seekBar.setVisibility(visibility);
		
		compactProgressView.setVisibility(compactMode ? View.VISIBLE : View.GONE);
		
		minimizeButton.setImageResource(compactMode ? R.drawable.ic_video_maximize : R.drawable.ic_video_minimize);
		minimizeArrowButton.setVisibility(!compactMode && minimizeAvailable ? View.VISIBLE : View.GONE);
		// The same title rule is repeated in three setters: it is visible only with minimize
		// available, outside ads mode and outside compact mode.
		titleView.setVisibility(minimizeAvailable && !adsMode && !compactMode ? View.VISIBLE : View.GONE);
		
		if (compactMode) {
			if (mediaControlsAvailable) {
				// Shown with no timeout, and hideControls refuses to hide while compact and
				// available, so compact controls stay on screen.
				showControls(-1);
			}
		}
	}
	
	/**
	 * Disabled while the up-next list is shown, and enabled again by the next seek bar progress
	 * change.
	 */
	void setUpNextDependentActionsEnabled(boolean enabled) {
		playButton.setEnabled(enabled);
		minimizeArrowButton.setEnabled(enabled);
	}
	
	/**
	 * Returns early when the mode is unchanged, so the colors are only reapplied on a real switch.
	 */
	public void setMediaControlsForAds(boolean isForAds) {
		if (adsMode == isForAds) {
			return;
		}
		adsMode = isForAds;
		
		int color = ContextCompat.getColor(
				getContext(),
				isForAds ? R.color.video_progress_ads : R.color.home_blue);
		
		// mutate() gives this seek bar its own drawable state, so the color filter does not reach
		// other views sharing the same drawable.
		seekBar.getProgressDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		seekBar.getThumb().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		
		compactProgressView.setProgressColor(color);
		
		titleView.setVisibility(minimizeAvailable && !adsMode && !compactMode ? View.VISIBLE : View.GONE);
	}
	
	public void setPlaybackState(PlaybackState playbackState) {
		this.playbackState = playbackState;
		this.scheduleAnchorLayout();
	}
	
	/**
	 * The full seek bar and the compact view always get the same max and position, so switching
	 * modes shows consistent progress.
	 */
	public void updateProgress(PlaybackState playbackState) {
		this.playbackState = playbackState;
		this.seekBar.setMax(playbackState.getDuration());
		this.seekBar.setProgress(playbackState.getPosition());
		this.compactProgressView.setMax(playbackState.getDuration());
		this.compactProgressView.setProgress(playbackState.getPosition());
	}
	
	void updateTimeText() {
		Resources resources = this.getResources();
		// Returns quietly before the views exist or before any playback state has arrived.
		if (resources == null || timeView == null || playbackState == null) {
			return;
		}
		
		SpannableStringBuilder spannable = new SpannableStringBuilder();
		spannable.append(adsMode ? resources.getString(R.string.video_ads_prefix) + "  " : "");
		
		int color = ResourcesCompat.getColor(
				getResources(),
				R.color.video_ads_time_prefix,
				getContext().getTheme());
		// The span covers only what has been appended so far, that is the ads prefix; with
		// INCLUSIVE_EXCLUSIVE, text appended at the end is not colored.
		spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		spannable.append(resources.getString(
				R.string.video_time_format,
				formatTime(playbackState.getPosition()),
				formatTime(playbackState.getDuration())));
		
		timeView.setText(spannable);
	}
	
	/**
	 * Cancels any pending auto-hide, then fades out and ends INVISIBLE, so anchor margins and
	 * layout space stay in place.
	 */
	public void hideControls() {
		if (compactMode && mediaControlsAvailable) {
			return;
		}
		this.removeCallbacks(hideControlsRunnable);
		this.animate().alpha(0f).setDuration(250).setListener(new AnimatorEndListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				MolMediaControl.this.setVisibility(View.INVISIBLE);
				animation.removeAllListeners();
			}
		}).start();
	}
	
	public void showControls(long showTimeout) {
		showControlsWithReason(showTimeout, ShowReason.SYSTEM);
	}
	
	public void showControlsWithReason(long showTimeout, ShowReason showReason) {
		// Ignored while controls are unavailable, and also when UPDATE follows UPDATE, so periodic
		// updates do not keep resetting the timeout.
		if (!mediaControlsAvailable ||
				(ShowReason.UPDATE == showReason && this.showReason == showReason)) {
			return;
		}
		
		this.showReason = showReason;
		scheduleAnchorLayout();
		this.autoHideDelay = showTimeout;
		if (!isControlsVisible() || getAlpha() < 1f) {
			// Fades in when not already fully shown. Visibility is set at animation start so the
			// fade can be seen.
			this.animate().alpha(1f).setDuration(250).setListener(new AnimatorEndListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					MolMediaControl.this.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					animation.removeAllListeners();
				}
			}).start();
		}
		
		// Any earlier pending hide is cancelled so only the latest timeout counts; for example
		// showControls(3000) hides after 3 s unless another show call comes first, while -1 or 0,
		// or compact mode, leaves the controls up.
		this.removeCallbacks(this.hideControlsRunnable);
		if (!compactMode && showTimeout > 0) {
			this.postDelayed(this.hideControlsRunnable, showTimeout);
		}
	}
	
	public boolean isControlsVisible() {
		return this.getVisibility() == View.VISIBLE;
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public Activity getActivity() {
		return activity;
	}
	
	public void setAnchorView(View anchor) {
		this.anchorView = anchor;
		this.scheduleAnchorLayout();
	}
	
	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	public void setShareable(Shareable shareable) {
		// Expects the Shareable to be an Article, whose id is passed to the share manager on each
		// share click.
		this.articleId = ((Article) shareable).getArticleId();
		this.shareable = shareable.createShareableData();
	}
	
	public void hideControlsShareBar() {
		setViewVisibilityAnimated(controlsShareBar, GONE);
	}
	
	public void showControlsShareBar() {
		setViewVisibilityAnimated(controlsShareBar, VISIBLE);
	}
	
	public void showOverVideoShareBar() {
		setViewVisibilityAnimated(overVideoShareBar, VISIBLE);
	}
	
	public void hideOverVideoShareBar() {
		setViewVisibilityAnimated(overVideoShareBar, GONE);
	}
	
	public void showUnmuteButton() {
		setViewVisibilityAnimated(unmuteButton, VISIBLE);
	}
	
	public void hideUnmuteButton() {
		setViewVisibilityAnimated(unmuteButton, GONE);
	}
	
	private void setupShareContainer(ViewGroup container) {
		// shareIds and shareTypes are parallel arrays: the button at index i is tagged with
		// shareTypes[i], and onShareClick reads that tag back.
		int[] shareIds = {
				R.id.share_facebook_button,
				R.id.share_twitter_button,
				R.id.share_whats_app_button,
				R.id.share_pinterest_button,
				R.id.share_generic_button
		};
		
		int[] shareTypes = {
				3,
				4,
				6,
				5,
				2
		};
		
		List<Integer> availableServices = shareManager.getAvailableShareTypes();
		for (int i = 0; i < shareIds.length; i++) {
			int shareId = shareIds[i];
			View shareButton = container.findViewById(shareId);
			// Each container may hold only some of the buttons; missing ids are skipped.
			if (shareButton == null) {
				continue;
			}
			shareButton.setTag(shareTypes[i]);
			shareButton.setOnClickListener(shareClickListener);
			
			boolean visible = availableServices.contains(shareTypes[i]);
			shareButton.setVisibility(visible ? VISIBLE : GONE);
			
			// A button listed as available is still hidden for this id when the named package is
			// not installed.
			if ((shareId == R.id.share_whats_app_button) && !PackageUtils.isPackageInstalled(getContext(), "com.whatsapp", 0)) {
				shareButton.setVisibility(GONE);
			}
		}
	}
	
	// fades the view in or out, restoring full alpha once it is hidden
	private void setViewVisibilityAnimated(View view, int visibility) {
		// Returns early only when the view is already at the target visibility and fully opaque,
		// so a view in the middle of a fade is still handled.
		if (view.getVisibility() == visibility && view.getAlpha() == 1f) {
			return;
		}
		if (visibility == View.VISIBLE) {
			// A fully opaque view is first set to 0 so it fades in; a partly faded view continues
			// from its current alpha.
			if (view.getAlpha() == 1f) {
				view.setAlpha(0f);
			}
			view.setVisibility(View.VISIBLE);
			// Clearing the listener stops an unfinished hide from setting the view GONE after it
			// has been shown again.
			view.animate().setListener(null).alpha(1f);
		} else {
			view.animate().setListener(new AnimatorEndListener() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// Alpha goes back to 1 once hidden, so the early-return check in this method
					// still matches next time.
					view.setVisibility(visibility);
					view.setAlpha(1f);
					animation.removeAllListeners();
				}
			}).alpha(0f);
		}
	}
	
	private boolean hasNoUpNextChannels(List<VideoChannelData> upNextChannels) {
		// True only when the up-next view has no videos and the list is null or empty; a view that
		// already has videos passes even with an empty list.
		return !upNextView.hasVideos() && (upNextChannels == null || upNextChannels.isEmpty());
	}
	
	public void setUpNextChannels(List<VideoChannelData> upNextChannels) {
		if (hasNoUpNextChannels(upNextChannels)) {
			return;
		}
		
		// Play and the minimize arrow stay disabled while the list is shown, until the next seek
		// bar progress change.
		upNextView.showVideos(upNextChannels);
		setUpNextDependentActionsEnabled(false);
	}
	
	public void setVideoHandler(UpNextVideoHandler upNextVideoHandler) {
		upNextView.setVideoHandler(upNextVideoHandler);
	}
	
	public void setMinimizeButtonAvailable(boolean minimizeButtonAvailable) {
		this.minimizeAvailable = minimizeButtonAvailable;
		this.minimizeButton.setVisibility(this.minimizeAvailable ? View.VISIBLE : View.GONE);
		this.minimizeArrowButton.setVisibility(this.minimizeAvailable ? View.VISIBLE : View.GONE);
		
		titleView.setVisibility(minimizeAvailable && !adsMode && !compactMode ? View.VISIBLE : View.GONE);
	}
	
	public void setMaximizeButtonAvailable(Action0 maximizeAction) {
		this.maximizeAction = maximizeAction;
		
		maximizeButton.setVisibility(maximizeAction != null ? VISIBLE : GONE);
	}
	
	public void applyStatus(PlaybackStatus playbackStatus) {
		// behavior is a bit set of playback flags
		int behavior = playbackStatus.getBehavior();
		
		PlaybackState state = playbackStatus.getPlaybackState();
		// The state is stored first, so updatePlaying below reads the new state; bit 4 also pushes
		// position and duration to both progress views.
		if (state != null) {
			setPlaybackState(state);
			
			if ((behavior & 4) == 4) {
				updateProgress(state);
			}
		}
		
		boolean isPlaying = playbackStatus.isPlaying();
		
		boolean isUpNextVideo = (behavior & 64) == 64;
		// Bit 32 asks for the resume reveal, unless bit 64 marks an up-next video.
		updatePlaying(isPlaying, !isUpNextVideo && (behavior & 32) == 32);
		
		// Exactly one share bar is shown per status; bit 32 picks the one over the video.
		if ((behavior & 32) == 32) {
			showOverVideoShareBar();
			hideControlsShareBar();
		} else {
			showControlsShareBar();
			hideOverVideoShareBar();
		}
		
		// For example, behavior 40 (bits 8 and 32) shows the over-video share bar, applies the ads
		// styling, shows the controls without auto-hide and hides the controls share bar that was
		// shown above.
		if ((behavior & 8) == 8) {
			showControlsWithReason(-1, ShowReason.ADVERTISING);
			setMediaControlsForAds(true);
			hideControlsShareBar();
		} else {
			setMediaControlsForAds(false);
		}
		
		if ((behavior & 256) == 256) {
			showUnmuteButton();
		} else {
			hideUnmuteButton();
		}
		
		// Runs after the ads branch, so with both bits set, UP_NEXT becomes the stored show
		// reason.
		if (isUpNextVideo) {
			showControlsWithReason(-1, ShowReason.UP_NEXT);
			setUpNextChannels(playbackStatus.getUpNextChannels());
		}
		
	}
	
	private void showResumeReveal() {
		// Both animations are skipped for a view that is not attached, since a circular reveal
		// cannot start on a detached view. The time text slides right by the resume width minus
		// the play button width.
		if (timeView.isAttachedToWindow()) {
			timeView.animate()
					.setInterpolator(new DecelerateInterpolator())
					.translationX(resumeView.getMeasuredWidth() - playButton.getWidth());
		}
		
		if (resumeView.isAttachedToWindow()) {
			resumeView.setVisibility(View.VISIBLE);
			// The reveal grows from radius 0 to the resume view's width around the last touch
			// point stored from the play button.
			ViewAnimationUtils.createCircularReveal(
					this.resumeView,
					(int) touchX,
					(int) touchY,
					0,
					resumeView.getWidth()
			).start();
		}
	}
	
	private void hideResumeView() {
		// Undoes the slide of showResumeReveal and fades the resume view out to INVISIBLE.
		timeView.animate().translationX(0);
		setViewVisibilityAnimated(resumeView, View.INVISIBLE);
	}
	
	private String formatTime(final int time) {
		// Milliseconds are truncated to whole seconds. For example, 3,725,000 gives 1 h, 2 min, 5
		// s, written "1:02:05", while 65,000 gives "1:05" with no hours and unpadded minutes.
		int couldStartPositionSeconds = time / 1000;
		int hours = couldStartPositionSeconds / 3600;
		int minutes = (couldStartPositionSeconds % 3600) / 60;
		int seconds = couldStartPositionSeconds % 60;
		
		StringBuilder stringBuilder = new StringBuilder(7);
		
		//show hours if already more than one hour
		if (hours > 0) {
			stringBuilder.append(hours);
			stringBuilder.append(":");
		}
		
		//if hours are shown with minutes need to put 0 in len of 2 (09..10..)
		return stringBuilder.append(minutes < 10 && hours > 0 ? "0" : "")
				.append(minutes)
				.append(seconds < 10 ? ":0" : ":")
				.append(seconds)
				.toString();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Drops the Activity reference once the view leaves the window.
		this.activity = null;
		super.onDetachedFromWindow();
	}
	
	private void hideKeepingSpace() {
		setVisibility(View.INVISIBLE);
	}
	
	private void scheduleAnchorLayout() {
		// With no anchor nothing is laid out; the post defers the work until after the current
		// layout pass.
		if (anchorView == null) {
			return;
		}
		post(this::layoutOverAnchor);
	}
	
	private void layoutOverAnchor() {
		// An anchor not yet measured is handled on its next pre-draw; removing before adding keeps
		// at most one registration, and the listener then stays registered, so margins are
		// recomputed before each draw.
		if (anchorView.getMeasuredWidth() <= 0) {
			anchorView.getViewTreeObserver().removeOnPreDrawListener(anchorPreDrawListener);
			anchorView.getViewTreeObserver().addOnPreDrawListener(anchorPreDrawListener);
		} else {
			updateLayoutMargins();
		}
	}
	
	private final ViewTreeObserver.OnPreDrawListener anchorPreDrawListener = this::onAnchorPreDraw;
	
	private boolean onAnchorPreDraw() {
		updateLayoutMargins();
		// Returning true lets that draw go ahead.
		return true;
	}
	
	private boolean updateLayoutMargins() {
		View parent = (View) getParent();
		parent.getGlobalVisibleRect(parentRect);
		anchorView.getGlobalVisibleRect(anchorRect);
		// With no visible anchor height or an unmeasured panel, all margins return to 0, so the
		// overlay fills its parent, and false is returned.
		if (anchorRect.height() <= 0 || controlsPanel.getMeasuredHeight() <= 0) {
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
			layoutParams.topMargin = 0;
			layoutParams.bottomMargin = 0;
			layoutParams.leftMargin = 0;
			layoutParams.rightMargin = 0;
			requestLayout();
			return false;
		} else {
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
			// Margins place the overlay over the anchor in parent coordinates. For example, a
			// parent at 0..1000, an anchor at 100..400, a 48 px play button, a visible 20 px seek
			// bar and no padding give a top margin of 100 and a bottom margin of 1000-400-48-20 =
			// 532, clamped at 0.
			layoutParams.topMargin = anchorRect.top - parentRect.top - parent.getPaddingTop();
			layoutParams.bottomMargin = Math.max(0,
					parentRect.bottom - anchorRect.bottom - playButton.getMeasuredHeight() - parent.getPaddingBottom() - (seekBar.getVisibility() == View.VISIBLE ? seekBar.getMeasuredHeight() : 0));
			layoutParams.leftMargin = anchorRect.left - parentRect.left - parent.getPaddingLeft();
			layoutParams.rightMargin = parentRect.right - anchorRect.right - parent.getPaddingRight();
			
			// Pads the up-next view and the over-video share bar by the panel height so their
			// content stays above the controls panel.
			upNextView.setPadding(0, 0, 0, controlsPanel.getMeasuredHeight());
			overVideoShareBar.setPadding(0, 0, 0, controlsPanel.getMeasuredHeight());
			
			requestLayout();
			
			return true;
		}
	}
	
	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle b = new Bundle();
		b.putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState());
		b.putParcelable(KEY_UP_NEXT_STATE, upNextView.saveState());
		// Ads mode is saved so onRestoreInstanceState can reapply it through
		// setMediaControlsForAds, which also restores the colors and the title visibility.
		b.putBoolean(KEY_PLAYING_AD_STATE, adsMode);
		return b;
	}
	
	@Override
	protected void onRestoreInstanceState(final Parcelable state) {
		// Expects the Bundle built by onSaveInstanceState.
		Bundle b = (Bundle) state;
		
		super.onRestoreInstanceState(b.getParcelable(KEY_SUPER_STATE));
		upNextView.restoreState(b.getParcelable(KEY_UP_NEXT_STATE));
		setMediaControlsForAds(b.getBoolean(KEY_PLAYING_AD_STATE));
	}
	
	//==============================================================================================
	// Clicks
	//==============================================================================================
	
	private View.OnClickListener controlClickListener = this::onControlClick;
	private View.OnClickListener shareClickListener = this::onShareClick;
	
	private void onControlClick(View view) {
		switch (view.getId()) {
			case R.id.mb_play:
			case R.id.tv_resume: {
				// The play button and the resume view share this toggle, chosen by the last state
				// accepted in updatePlaying.
				if (playbackActive) {
					sendPauseEvent();
				} else {
					sendPlayEvent();
				}
				break;
			}
			case R.id.btn_unmute:
				sendUnmuteEvent();
				break;
			
			case R.id.ib_minimize:
			case R.id.ib_minimize_arrow:
				// The controls are hidden first; the drag layout then maximizes from compact mode
				// and minimizes otherwise, and without a drag layout only the hide happens.
				hideKeepingSpace();
				if (dragLayout != null) {
					if (compactMode) {
						dragLayout.maximize();
					} else {
						dragLayout.minimize();
					}
				}
				break;
			
			case R.id.ib_maximize:
				// This button is visible only when an action was set through
				// setMaximizeButtonAvailable.
				maximizeAction.call();
				break;
			
			default:
				break;
		}
	}
	
	private void onShareClick(View view) {
		// Playback is paused first; the tag set in setupShareContainer supplies the share type.
		sendPauseEvent();
		shareManager.share(articleId, shareable, (int) view.getTag());
	}
	
	private void sendPauseEvent() {
		mediaControlIntentSubject.call(
				new MediaControlEvent.MediaControlEventBuilder().setType(4).build());
	}
	
	private void sendPlayEvent() {
		mediaControlIntentSubject.call(
				new MediaControlEvent.MediaControlEventBuilder().setType(2).build());
	}
	
	private void sendUnmuteEvent() {
		mediaControlIntentSubject.call(new MediaControlEvent.MediaControlEventBuilder().setType(64).build());
	}
	
	public Observable<MediaControlEvent> getMediaControlIntent() {
		// Subscribers receive the events sent by clicks, finished seeks and shares.
		return this.mediaControlIntentSubject.asObservable();
	}
	
	//==============================================================================================
	// Layout
	//==============================================================================================
	
	public void measureControls(int widthMeasureSpec,
								int heightMeasureSpec) {
		
		// The panel is measured with the parent height as an AT_MOST bound, then the overlay is
		// measured EXACTLY at that height plus the panel's height; for example 500 + 120 = 620.
		controlsPanel.measure(
				widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
		
		measure(
				widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(
						MeasureSpec.getSize(heightMeasureSpec) + controlsPanel.getMeasuredHeight(),
						MeasureSpec.EXACTLY));
	}
	
	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		// Re-fitting on every layout pass keeps the margins following the anchor when it moves or
		// resizes.
		this.scheduleAnchorLayout();
		super.onLayout(changed, l, t, r, b);
	}
}
