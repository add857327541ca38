/*
 * Article card that adds a video preview to the editorial article view. It keeps the item's
 * animated preview when data is set but loads the video only once the view is attached to a
 * window, and passes an autoplay setting on to the player view.
 */
package com.lanrezo.online.presentation.home.views.article;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelCallbacks;
import com.lanrezo.online.presentation.home.pojo.ChannelItemData;
import com.lanrezo.online.presentation.home.views.ExoPlayerSimpleView;
import com.lanrezo.online.presentation.video.data.VideoChannelData;

public class AnimatedPreviewArticleView extends EditorialArticleView {

    private ExoPlayerSimpleView mVideoView;
    private VideoChannelData mAnimatedPreview;

    public AnimatedPreviewArticleView(Context context, @LayoutRes int layout) {
        super(context, layout);
        // Clears the will-not-draw flag so this view's own drawing pass is not skipped.
        setWillNotDraw(false);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mVideoView = findViewById(R.id.video_preview);
    }

    @Override
    public void setChannelItemData(ChannelItemData channelItemData, ChannelCallbacks channelCallbacks) {
        super.setChannelItemData(channelItemData, channelCallbacks);
        setVideo(channelItemData.getAnimatedPreview());
    }

    private void setVideo(VideoChannelData animatedPreview) {
        // Only stored here; the video is loaded in onAttachedToWindow.
        mAnimatedPreview = animatedPreview;
    }

    public void setAutoPlay(boolean autoPlay) {
        mVideoView.setAutoPlay(autoPlay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Items without an animated preview leave this null, and no video is loaded for them.
        if(mAnimatedPreview != null) {
            mVideoView.loadVideo(mAnimatedPreview.url);
        }
    }
}
