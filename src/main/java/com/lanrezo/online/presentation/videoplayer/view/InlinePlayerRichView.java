/*
 * Shows a video preview image with a play button tinted in the channel colour. Tapping the button
 * passes the stored channel code, video data and source to an embedded player view, then hides the
 * preview, the button and the share bar. setVideoData supplies what a later tap plays, and
 * setShareable wires the share bar and gives the player its activity. While the view is attached,
 * a draw listener pauses playback once the view has left the screen. Saved state records whether
 * the preview was visible, so a restore returns to either the idle or the playing layout.
 */
package com.lanrezo.online.presentation.videoplayer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;

import androidx.core.content.res.ResourcesCompat;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.settings.entities.ChannelSettings;
import com.lanrezo.online.presentation.application.tracking.TrackingEvents;
import com.lanrezo.online.presentation.base.BaseRichView;
import com.lanrezo.online.presentation.gallery.views.GalleryShareBar;
import com.lanrezo.online.presentation.galleryconstraint.GalleryActivity;
import com.lanrezo.online.presentation.interfaces.ArticleIdHolder;
import com.lanrezo.online.presentation.share.Shareable;
import com.lanrezo.online.presentation.utils.ToolbarUtil;
import com.lanrezo.online.presentation.video.data.VideoChannelData;
import com.lanrezo.online.presentation.widget.MolImageView;

public class InlinePlayerRichView extends BaseRichView {

    /**
     * Keys under which onSaveInstanceState packs the parent state, the player state and the
     * preview visibility into one Bundle.
     */
    private static final String STATE_PLAYER = "InlinePlayerRichView.STATE_PLAYER";
    private static final String STATE_VIDEO_PREVIEW = "InlinePlayerRichView.STATE_VIDEO_PREVIEW";
    private static final String STATE_SUPER = "InlinePlayerRichView.STATE_SUPER";

    private PlayerRichView mPlayerRichView;
    private MolImageView mImageView;
    private ImageButton mPlayButton;
    private String mChannelCode;
    private VideoChannelData mVideoData;
    private GalleryShareBar mShareBar;
    /**
     * Set by setPlayingState and cleared by reset; checkVisible pauses only while this is true.
     */
    private boolean mPlaying;
    @SuppressWarnings("FieldCanBeLocal")
    private boolean mIsHidden;
    private String mVideoSource;
    /**
     * Reused by checkVisible on every draw, so the draw listener allocates nothing.
     */
    private final Rect mRect = new Rect();
    private final Rect mHitRect = new Rect();
    private final Region mHitRegion = new Region();

    public InlinePlayerRichView(Context context) {
        this(context, null);
    }

    public InlinePlayerRichView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InlinePlayerRichView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.richview_gallery_videoplayer_inline, this);
        onFinishInflate();
    }

    @Override
    protected void bindViews() {

        mPlayerRichView = findViewById(R.id.player);
        mImageView = findViewById(R.id.video_preview);
        mPlayButton = findViewById(R.id.mb_play_preview);
        mShareBar = findViewById(R.id.horizontal_menu_channel);
        mPlayerRichView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.transparent, null));

        setupPlayMorphButton();
    }

    private void setupPlayMorphButton() {
        mPlayButton.setOnClickListener(this::playVideo);
        mPlayButton.setImageResource(R.drawable.ic_play_vector);
    }

    public void setVideoData(String channelCode, VideoChannelData videoData, String mVideoSource) {
        ChannelSettings settings = DependencyResolverImpl.getInstance().getSettingStore().getChannelSettings(channelCode);
        // Falls back to the home_blue colour when the store returns no settings for the given
        // code.
        int color = settings != null ? settings.getChannelColour() : ResourcesCompat.getColor(getResources(), R.color.home_blue, null);
        mPlayButton.setBackgroundColor(color);
        mPlayButton.setAlpha(0.78431372549019607843137254901961f);
        // Each call shows the preview again, even if an earlier video had hidden it.
        mImageView.setVisibility(VISIBLE);

        mVideoData = videoData;
        mChannelCode = channelCode;
        this.mVideoSource = mVideoSource;

        // With null data or data without an image, the preview keeps whatever image it showed
        // before.
        if (videoData != null) {
            if (videoData.getImage() != null) {
                mImageView.setAspectRatio(mVideoData.getImage().getAspectRatio());
                mImageView.loadImage(mVideoData.getImage().url);
            }
        }
    }

    public void setShareable(Shareable shareable) {

        // A null argument falls back to the current video data. Either way the object must
        // implement ArticleIdHolder, or the cast below throws ClassCastException.
        if (shareable == null) {
            shareable = mVideoData;
        }
        long articleId = ((ArticleIdHolder) shareable).getArticleId();
        mShareBar.setShareable(articleId, shareable);
        mPlayerRichView.setShareable(shareable);
        // The context is cast to Activity, so this view must be created with an Activity context.
        mPlayerRichView.setActivity((Activity) getContext());
        mPlayerRichView.setGesturesAvailable(false);
    }

    private void playVideo(View ignore) {

        // Uses the fields as they stand at tap time and tags the player as the GALLERY type for
        // tracking.
        mPlayerRichView.setVideoData(mChannelCode, mVideoData, mVideoSource, TrackingEvents.VideoPlayerType.GALLERY);
        setPlayingState();
    }

    private void setPlayingState() {

        mPlaying = true;

        // Animates the share bar out (showActions false) before the preview and button are
        // removed.
        toggleShareBar(false, true);
        mImageView.setVisibility(GONE);

        mPlayButton.setVisibility(GONE);

        Context context = getContext();
        if (context instanceof GalleryActivity) {
            ((GalleryActivity) context).setVideoPlaying(true);
        }
    }

    /**
     * Pauses rather than destroys the player. It does not show the preview or the play button
     * again.
     */
    private void reset() {

        mPlaying = false;

        mPlayerRichView.pausePlayback();

        Context context = getContext();

        if (context instanceof GalleryActivity) {
            ((GalleryActivity) context).setVideoPlaying(false);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        Parcelable playerState = mPlayerRichView.onSaveState();
        bundle.putParcelable(STATE_PLAYER, playerState);
        // The preview visibility doubles as the playing flag: it is GONE after setPlayingState and
        // VISIBLE otherwise.
        bundle.putInt(STATE_VIDEO_PREVIEW, mImageView.getVisibility());
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState above.
        Bundle bundle = (Bundle) state;
        // The default 0 equals View.VISIBLE, so a bundle without this key restores to the idle
        // state.
        if (bundle.getInt(STATE_VIDEO_PREVIEW, 0) == View.VISIBLE) {
            reset();
        } else {
            // post() used to ensure we've passed through the measure/layout passes before transitioning to the playing state
            mShareBar.post(this::setPlayingState);
        }

        mPlayerRichView.onRestoreState(bundle.getParcelable(STATE_PLAYER));
        super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so the listener is registered only
        // while attached.
        getViewTreeObserver().addOnDrawListener(mOnDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnDrawListener(mOnDrawListener);
        if (mPlayerRichView != null) {
            mPlayerRichView.destroy();
        }
        super.onDetachedFromWindow();
    }

    // Checks on every draw whether the view is still visible, to stop playback once it is not
    ViewTreeObserver.OnDrawListener mOnDrawListener = this::checkVisible;


    /**
     * getGlobalVisibleRect returns false once no part of the view is on screen. A view that
     * isAttachedToWindowCompat reports as detached still counts as visible here, so it is not
     * reset. Playback pauses only when the preview is hidden and mPlaying is true.
     */
    private void checkVisible() {

        boolean visible = getGlobalVisibleRect(mRect)
                || !isAttachedToWindowCompat();

        if (!visible) {
            if (mImageView.getVisibility() != VISIBLE && mPlaying) {
                reset();
            }
        }

    }

    /**
     * Shows or hides the share bar at once, without the animator used by toggleShareBar.
     */
    public void setHideUI(boolean isHidden) {
        mIsHidden = isHidden;
        mShareBar.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }


    private void toggleShareBar(boolean showActions, boolean animate) {
        ViewPropertyAnimator animator = ToolbarUtil.createToggleHorizontalMenuAnimator(mShareBar, showActions);
        // When not animating, the animator still runs, but at 1 ms, so the bar jumps straight to
        // its end state.
        if (!animate) {
            animator.setDuration(1);
        }
        animator.start();
    }

    /**
     * Returns the video data, not the object passed to setShareable.
     */
    public Shareable getShareable() {
        return mVideoData;
    }

}
