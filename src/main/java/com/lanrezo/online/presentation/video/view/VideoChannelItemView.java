/*
 * A card that shows a video channel item: a preview image with a play overlay, an elapsed-time
 * label beside it, and a headline below. onFinishInflate finds the child views and wires clicks,
 * and setVideoChannelData then fills in the label, image, headline and overlay color, so binding
 * must come after inflation. onMeasure and onLayout size the image from its aspect ratio and place
 * the three children by hand. Touches pass through a click checker before the card's own handling,
 * and a tap anywhere on the card reports the bound data to the click listener.
 */
package com.lanrezo.online.presentation.video.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.gallery.pojo.ImageVO;
import com.lanrezo.online.domain.rules.DateManager;
import com.lanrezo.online.domain.utils.ImageLoaderCompat;
import com.lanrezo.online.presentation.home.adapters.bindable.ChannelItemDataAdapter;
import com.lanrezo.online.presentation.utils.ColorUtil;
import com.lanrezo.online.presentation.utils.MOLThemeUtils;
import com.lanrezo.online.presentation.video.data.VideoChannelData;
import com.lanrezo.online.presentation.views.TouchThroughRecyclerView;
import com.lanrezo.online.presentation.widget.MolImageView;
import com.lanrezo.online.presentation.widget.PlayCanvasOverlay;

public class VideoChannelItemView extends CardView implements View.OnClickListener {

    /**
     * One shared factory for the Spannable built in setUpdated each time data is bound.
     */
    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
    private TextView mTitleTextView;
    /**
     * Image last accepted by setPrimaryImage; it is reloaded on reattach and gives the aspect
     * ratio in onMeasure.
     */
    private ImageVO mImage;
    private PlayCanvasOverlay mPlayOverlay;
    private long mArticleId;
    private MolImageView mPrimaryImageView;
    private TextView mUpdated;
    /**
     * Last bound data, passed to the listener in onClick; null until setVideoChannelData runs.
     */
    private VideoChannelData mVideoChannelData;
    private ChannelItemDataAdapter.VideoChannelClickListener mClickListener;

    private TouchThroughRecyclerView.GlobalCoordinateClickChecker mGlobalCoordinateClickChecker;


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onTouchEvent calls the checker on every touch, so it must exist before any event
        // arrives.
        mGlobalCoordinateClickChecker = new TouchThroughRecyclerView.GlobalCoordinateClickChecker();

        bindViews();
        setButtonActions();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the loaded image while the card is off screen; onAttachedToWindow reloads it
        // from mImage.
        ImageLoaderCompat.clearSafely(getContext(), mPrimaryImageView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mImage != null) {
            setPrimaryImage(mImage);
        }
    }

    /**
     * The layout must supply a MolImageView with id primary and TextViews with ids title and
     * text1, or the casts and later calls fail.
     */
    protected void bindViews() {
        mTitleTextView = (TextView) findViewById(android.R.id.title);
        mPrimaryImageView = (MolImageView) findViewById(android.R.id.primary);
        mUpdated = (TextView) findViewById(android.R.id.text1);
        Resources resources = getResources();
        int playButtonSize = resources.getDimensionPixelSize(R.dimen.video_channel_play_button_size);
        mPlayOverlay = new PlayCanvasOverlay(playButtonSize);
        // The brand accent is only the starting play color; setVideoChannelData replaces it with
        // the home channel color.
        int accentColor = ResourcesCompat.getColor(resources, R.color.brand_accent, getContext().getTheme());
        mPlayOverlay.setPlayColor(ColorUtil.themeColorTransform(accentColor));
        mPlayOverlay.setPlayButtonSize(playButtonSize);
        mPrimaryImageView.setCanvasOverlay(mPlayOverlay);
    }

    public VideoChannelItemView(Context context) {
        super(context);
    }

    public VideoChannelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoChannelItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setArticleId(long articleId) {
        mArticleId = articleId;
    }

    public long getArticleId() {
        return mArticleId;
    }

    public void setPrimaryImage(final ImageVO imageVO) {
        // This is android.text.TextUtils; a null or empty url returns early and leaves the
        // previous mImage and picture in place.
        if (TextUtils.isEmpty(imageVO.url)) {
            return;
        }
        mImage = imageVO;
        mPrimaryImageView.setAspectRatio(imageVO.getAspectRatio());
        // A new aspect ratio changes the card's measured height, so another layout pass is
        // requested.
        requestLayout();
        mPrimaryImageView.loadImage(imageVO.url);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        specWidth -= getContentPaddingLeft() + getContentPaddingRight();

        // The elapsed-time label gets exactly its layout-params width and an unspecified height,
        // since mode 0 is UNSPECIFIED.
        final int updateSpecWidth = MeasureSpec.makeMeasureSpec(mUpdated.getLayoutParams().width, MeasureSpec.EXACTLY);
        final int updateSpecHeight = MeasureSpec.makeMeasureSpec(0, 0);
        mUpdated.measure(updateSpecWidth, updateSpecHeight);

        // Image and headline share the width left beside the label: a 1080 card with 24 padding
        // per side and a 200 label gives 1080 - 48 - 200 = 832.
        final int titleWidth = specWidth - mUpdated.getMeasuredWidth();
        final int titleWidthSpec = MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY);
        mTitleTextView.measure(titleWidthSpec, updateSpecHeight);

        // default to 16:9 when no image is set
        float aspectRatio = (mImage != null) ? mImage.getAspectRatio() : 0.5625F;
        // The ratio is height over width: 832 wide at 0.5625 gives round(468.0) = 468 high.
        int heightCalc = Math.round(MeasureSpec.getSize(titleWidthSpec) * aspectRatio);
        int imageHeightSpec = MeasureSpec.makeMeasureSpec(heightCalc, MeasureSpec.EXACTLY);
        mPrimaryImageView.measure(titleWidthSpec, imageHeightSpec);

        // Only the headline and image count toward height; the label sits beside the image and
        // adds nothing.
        int totalMeasuredHeight = mTitleTextView.getMeasuredHeight() + mPrimaryImageView.getMeasuredHeight();
        totalMeasuredHeight += getContentPaddingTop() + getContentPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), totalMeasuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int paddingLeft = getContentPaddingLeft();
        final int paddingTop = getContentPaddingTop();

        final int mainImageRight = paddingLeft + mPrimaryImageView.getMeasuredWidth();
        final int mainImageBottom = paddingTop + mPrimaryImageView.getMeasuredHeight();
        mPrimaryImageView.layout(paddingLeft, paddingTop, mainImageRight, mainImageBottom);
        // The label is placed to the right of the image and aligned with its top.
        mUpdated.layout(mainImageRight, paddingTop, mainImageRight + mUpdated.getMeasuredWidth(), paddingTop + mUpdated.getMeasuredHeight());

        final int headlineBottom = mainImageBottom + mTitleTextView.getMeasuredHeight();
        final int headlineRight = paddingLeft + mTitleTextView.getMeasuredWidth();
        // The headline starts directly under the image, at the same left edge.
        mTitleTextView.layout(paddingLeft, mainImageBottom, headlineRight, headlineBottom);
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            mClickListener.onPreviewClick(mVideoChannelData);
        }
    }

    public void setVideoChannelData(VideoChannelData data) {
        this.mVideoChannelData = data;
        // Age of the item in milliseconds, so data created 90,000 ms before now gives 90000; data
        // and its createdDate must not be null.
        long updatedMills = System.currentTimeMillis() - data.createdDate.getTime();
        setUpdated(updatedMills);
        setPrimaryImage(data.getImage());
        mTitleTextView.setText(data.headline);
        // The play color from the "home" channel settings replaces the accent set in bindViews on
        // every bind.
        int colour = DependencyResolverImpl.getInstance().getGlobalSettings().getChannelSettings("home").getChannelColour();
        mPlayOverlay.setPlayColor(ColorUtil.themeColorTransform(colour));
    }

    public void setClickListener(ChannelItemDataAdapter.VideoChannelClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    private void setButtonActions() {
        this.setOnClickListener(this);
        // The image is made non-clickable so taps on it fall to the card, whose onClick reports
        // mVideoChannelData.
        mPrimaryImageView.setOnClickListener(null);
        mPrimaryImageView.setClickable(false);

    }

    private void setUpdated(long time) {
        Context context = getContext();
        String elapsed = DateManager.formatElapsedTime(time);
        String elapsedLabel = context.getString(R.string.video_channel_updated_time, elapsed);

        Spannable spannable = spannableFactory.newSpannable(elapsedLabel);
        MOLThemeUtils.getActiveTheme().ordinal();
        int iconId = R.drawable.time_clock;
        ImageSpan imageSpan = new ImageSpan(context, iconId);
        // The clock icon replaces the label's first character (span 0 to 1), so the formatted
        // string must hold at least one character.
        spannable.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mUpdated.setText(spannable);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // We have to call OnTouchEvent before we call our super's onTouchEvent; else, the super may have
        // stolen the event before we had a chance to identify the event as a click event.
        mGlobalCoordinateClickChecker.onTouchEvent(getContext(), ev);
        // super.onTouchEvent still runs, and its result passes through the checker, which gives
        // the value returned.
        return mGlobalCoordinateClickChecker.onSuperOnTouchEventCalled(ev, super.onTouchEvent(ev));
    }
}
