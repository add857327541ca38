/*
 * A card view for one video channel entry, laid out by hand in onMeasure and onLayout. The card
 * has an image with a play-button overlay, an "updated" time label and a title.
 * setVideoChannelData fills the time label, image and title, and a tap anywhere on the card passes
 * the stored data to the VideoClickListener. The image's URL is kept so that the Glide load
 * cleared when the view detaches is reloaded when it attaches again. Touch events go through a
 * GestureTracker, which decides what onTouchEvent returns.
 */
package com.lanrezo.online.modules.video.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrezo.online.R;
import com.lanrezo.online.modules.justpics.data.ImageVO;
import com.lanrezo.online.modules.video.listener.VideoClickListener;
import com.lanrezo.online.modules.video.data.VideoChannelData;
import com.lanrezo.online.format.TimeFormatter;
import com.lanrezo.online.utils.AppLogger;
import com.lanrezo.online.views.GestureTracker;
import com.lanrezo.online.widget.MolImageView;
import com.lanrezo.online.widget.PlayButtonDrawable;

public class VideoChannelItemView extends CardView implements View.OnClickListener
{
    private final static String TAG = AppLogger.makeLogTag(VideoChannelItemView.class);

    private TextView titleView;
    private TextView timeView;
    private MolImageView imageView;
    private PlayButtonDrawable playOverlay;
    /**
     * Passed to the click listener as it is, so a click before setVideoChannelData reports null.
     */
    private VideoChannelData videoData;

    private VideoClickListener clickListener;
    private GestureTracker gestureTracker;
    /**
     * Drives the image height in onMeasure and lets onAttachedToWindow load the image again after
     * a detach.
     */
    private ImageVO primaryImage;
    private long articleId;

    @Override
    protected void onFinishInflate()
    {
        // Child views exist only once inflation has finished, so bindViews must run here before
        // setupClicks touches imageView.
        super.onFinishInflate();
        gestureTracker = new GestureTracker();
        bindViews();
        setupClicks();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Frees the image request for this view; onAttachedToWindow reloads it from primaryImage.
        Glide.clear(imageView);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (primaryImage != null)
        {
            setPrimaryImage(primaryImage);
        }
    }

    protected void bindViews()
    {
        // The inflated layout must supply these platform ids, with android.R.id.primary being a
        // MolImageView, or the casts and later calls fail.
        titleView = (TextView) findViewById(android.R.id.title);
        imageView = (MolImageView) findViewById(android.R.id.primary);
        timeView = (TextView) findViewById(android.R.id.text1);
        // The same pixel size is given to the constructor and to setSize.
        int playButtonSize = getResources().getDimensionPixelSize(R.dimen.article_detail_play_button_size);
        playOverlay = new PlayButtonDrawable(playButtonSize);

        playOverlay.setColor(getResources().getColor(R.color.home_blue));
        playOverlay.setSize(playButtonSize);
        imageView.setCanvasOverlay(playOverlay);
    }

    public VideoChannelItemView(Context context)
    {
        super(context);
    }

    public VideoChannelItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public VideoChannelItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setArticleId(long articleId)
    {
        this.articleId = articleId;
    }

    public long getArticleId()
    {
        return this.articleId;
    }

    public void setPrimaryImage(ImageVO primaryImage)
    {
        // TextUtils.isEmpty also accepts a null url, so an image without a url is ignored and the
        // previous image and aspect ratio stay in place.
        if (!TextUtils.isEmpty(primaryImage.url))
        {
            this.primaryImage = primaryImage;
            imageView.setAspectRatio(primaryImage.getAspectRatio());
            // A new aspect ratio changes the image height worked out in onMeasure, so a new layout
            // pass is requested.
            requestLayout();
            imageView.loadUrl(primaryImage.url);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // For example, a 360px width spec with 8px content padding on each side gives 344.
        int requestedWidth = MeasureSpec.getSize(widthMeasureSpec) - getContentPaddingLeft() - getContentPaddingRight();

        // measure the time view first; the title takes
        // all the remaining width
        int timeWidth = MeasureSpec.makeMeasureSpec(timeView.getLayoutParams().width, MeasureSpec.EXACTLY);
        int unlimited = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        timeView.measure(timeWidth, unlimited);

        // For example, 344 minus a 60px time view leaves 284 for the title and the image.
        int restrictedWidth = requestedWidth - timeView.getMeasuredWidth();

        int restrictedWidthSpec = MeasureSpec.makeMeasureSpec(restrictedWidth, MeasureSpec.EXACTLY);
        titleView.measure(restrictedWidthSpec, unlimited);

        // now we know the actual size of the content - work out the height
        int requestedHeightSpec = MeasureSpec.makeMeasureSpec(primaryImage == null ? 0 : Math.round(((float) MeasureSpec.getSize(restrictedWidthSpec) / primaryImage.width) * primaryImage.height), MeasureSpec.EXACTLY);
        // Height keeps the image's proportions at the title width, e.g. 284 wide for a 600x400
        // image gives 189. Until primaryImage is set the image gets no height.
        imageView.measure(restrictedWidthSpec, requestedHeightSpec);

        // The time view is placed in the image's row, so only the title and image heights stack,
        // plus the vertical content padding.
        int height = 0;
        height += titleView.getMeasuredHeight();
        height += imageView.getMeasuredHeight();

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getContentPaddingTop() + getContentPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        int paddingLeft = getContentPaddingLeft();
        int paddingTop = getContentPaddingTop();

        // The image goes at the top-left, the time label to the right of the image at the same top
        // edge, and the title below the image.
        int imageViewWidth = imageView.getMeasuredWidth();
        int imageViewHeight = imageView.getMeasuredHeight();
        imageView.layout(
                paddingLeft,
                paddingTop,
                paddingLeft + imageViewWidth,
                paddingTop + imageViewHeight);

        timeView.layout(
                paddingLeft + imageViewWidth,
                paddingTop,
                paddingLeft + imageViewWidth + timeView.getMeasuredWidth(),
                paddingTop + timeView.getMeasuredHeight());

        titleView.layout(
                paddingLeft,
                paddingTop + imageViewHeight,
                paddingLeft + titleView.getMeasuredWidth(),
                paddingTop + imageViewHeight + titleView.getMeasuredHeight());
    }

    public void setTitle(String title)
    {
        titleView.setText(title);
    }

    @Override
    public void onClick(View v)
    {
        if (clickListener != null)
        {
            clickListener.onVideoClick(videoData);
        }
    }

    public void setVideoChannelData(VideoChannelData data)
    {
        videoData = data;
        // Elapsed time is the current time minus updatedDate in milliseconds, so updatedDate must
        // be set; the image and title are then applied.
        setUpdated(System.currentTimeMillis() - data.updatedDate.getTime());
        setPrimaryImage(data.getImage());
        titleView.setText(data.title);
    }

    public void setClickListener(VideoClickListener listener)
    {
        this.clickListener = listener;
    }

    private void setupClicks()
    {
        // The whole card takes the click, and the image is made non-clickable so taps on it reach
        // the card.
        setOnClickListener(this);
        imageView.setOnClickListener(null);
        imageView.setClickable(false);
    }

    private void setUpdated(long msElapsedSinceUpdated)
    {
        String timeText = TimeFormatter.formatElapsed(getContext(), msElapsedSinceUpdated);
        String text = getContext().getString(R.string.video_channel_updated_time, timeText);
        timeView.setText(text);
    }

    /**
     * The tracker sees each event before the base class, and its resolve call gets the base result
     * to decide the return value.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // pass event to gesture tracker
        gestureTracker.track(getContext(), event);

        // pass on consumption status from base implementation
        return gestureTracker.resolve(event, super.onTouchEvent(event));
    }
}
