/*
 * An inline video tile with a thumbnail, a caption and a share button. The constructors create a
 * PlayButtonDrawable before inflation, and onFinishInflate binds the child views, sets that
 * drawable as the image overlay and routes clicks from all three views to onClick. setVideoData
 * supplies the VideoChannelData that clicks need and the thumbnail's aspect ratio. bindVideoInfo
 * fetches the duration from the video repository and draws it on the play button. Clicks do
 * nothing until both a VideoClickListener and video data are set.
 */
package com.lanrezo.online.modules.article.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.Dependencies;
import com.lanrezo.online.modules.article.callbacks.VideoClickListener;
import com.lanrezo.online.modules.article.views.interfaces.ArticleItemPaddingListener;
import com.lanrezo.online.modules.share.dialog.ShareDialog;
import com.lanrezo.online.modules.video.model.VideoChannelData;
import com.lanrezo.online.utils.AppLogger;
import com.lanrezo.online.widget.MolImageView;
import com.lanrezo.online.widget.PlayButtonDrawable;

public class ArticleItemVideoImageView extends RelativeLayout implements View.OnClickListener, ArticleItemPaddingListener {
    private static final String LOG_TAG = AppLogger.makeLogTag(ArticleItemVideoImageView.class);

    private MolImageView imageView;
    private TextView captionView;
    private PlayButtonDrawable playButtonDrawable;
    private ImageButton shareButton;

    private VideoChannelData videoData;

    private VideoClickListener clickListener;

    public ArticleItemVideoImageView(Context context) {
        super(context);
        // The drawable must exist before onFinishInflate, because bindViews installs it as the
        // image overlay.
        initPlayButton(context);
    }

    public ArticleItemVideoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayButton(context);
    }

    public ArticleItemVideoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPlayButton(context);
    }

    /**
     * Inflated with attachToRoot false, so the caller must add the returned view to the parent.
     */
    public static View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.view_article_item_video, parent, false);
    }

    private void setupClickListeners() {
        captionView.setOnClickListener(this);
        imageView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    public void setAspectRatio(float ratio) {
        imageView.setAspectRatio(ratio);
    }

    public void setImageUrl(String imageUrl) {
        imageView.setImageUrl(imageUrl);
    }

    public void setCaption(String text) {
        captionView.setText(text);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        setupClickListeners();
    }

    protected void bindViews() {
        imageView = (MolImageView) findViewById(android.R.id.primary);
        captionView = (TextView) findViewById(android.R.id.text1);
        shareButton = (ImageButton) findViewById(R.id.btn_share);

        imageView.setCanvasOverlay(playButtonDrawable);
    }
    @Override
    public void setInnerPadding(int left, int top, int right, int bottom) {
        // The left padding is at least the grid_2 dimension, so a left of 0 still leaves that gap;
        // the right padding is always 0, and top and bottom are taken as given.
        captionView.setPadding(Math.max(left,getResources().getDimensionPixelSize(R.dimen.grid_2)), top, 0, bottom);
    }

    private void initPlayButton(Context context) {
        // The resource diameter is passed to the constructor and also set explicitly;
        // setPlayButtonSize can override it later.
        int defaultDiameter = getResources().getDimensionPixelSize(R.dimen.article_detail_play_button_size);

        playButtonDrawable = new PlayButtonDrawable(defaultDiameter);
        playButtonDrawable.setDiameter(defaultDiameter);
    }

    public void setPlayButtonSize(int size) {
        // Unlike bindVideoInfo, this does not call invalidate itself.
        playButtonDrawable.setDiameter(size);
    }


    public void bindVideoInfo(String url, String text) {
        // The repository result is used directly. Only the duration and the caption are applied,
        // the url is not kept, and videoData is left unchanged.
        int durationInSeconds = Dependencies.getInstance().getVideoRepository().getVideo(url).getDuration();

        captionView.setText(text);
        playButtonDrawable.setDuration(durationInSeconds);
        // Invalidating redraws the view so the overlay shows the new duration.
        invalidate();
    }

    public void setVideoClickListener(VideoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Both are required even for sharing, which uses only videoData and never calls
        // clickListener.
        if (clickListener != null && videoData != null) {
            switch (v.getId()) {

                case R.id.btn_share:
                    // Sharing opens a ShareDialog labelled "video_share" and "inline" with the
                    // video's shareable data and share id; the numeric arguments are passed
                    // through as given.
                    new ShareDialog(getContext(), "video_share", "inline").show(2, videoData.createShareableData(), 0, videoData.getShareId());
                    break;

                default:
                    // Clicks on the image, the caption and any other view go to onVideoClick.
                    clickListener.onVideoClick(videoData);
            }
        }
    }

    public void setVideoData(VideoChannelData videoData) {
        this.videoData = videoData;
        // With no image, the aspect ratio set earlier stays; the image URL itself is applied
        // separately through setImageUrl.
        if(videoData!=null&&videoData.getImage()!=null) {
            float aspectRatio = videoData.getImage().getAspectRatio();
            imageView.setAspectRatio(aspectRatio);
        }
    }

}
