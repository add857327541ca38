/*
 * Lays out a Just Pics card by hand instead of relying on CardView's own child placement,
 * switching between two arrangements by width. After inflation, setupViews finds the children by
 * id and gives each share button a coloured ripple. Each onMeasure compares the content width with
 * a breakpoint dimension and stores NarrowMeasure or WideMeasure in mCurrentMeasure; onLayout then
 * hands off to that same object. The two passes share state through fields that measuring writes
 * and layout reads: mShareViewsWidth, mImageCenteringY and mPrimaryImageLayoutParams.
 * setPrimaryImageSize must supply the bitmap size before measuring, because the image height is
 * scaled from it.
 */
package com.lanrezo.online.presentation.justpics.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.justpics.adapters.PreviewThumbsAdapter;
import com.lanrezo.online.presentation.utils.ViewUtils;

/**
 * A card used in the Just Pics feed.  It switches between a narrow and a wide measurement and layout
 * depending on its width.
 */
public class JustPicsLayout extends CardView {

    /**
     * The card's foreground, captured once; onShareTouch casts it to RippleDrawable, so the
     * layout's foreground must be a RippleDrawable.
     */
    private Drawable mBackgroundRipple;
    /**
     * Colour the foreground ripple goes back to when a share button is released or cancelled.
     */
    private ColorStateList mBackgroundRippleDefaultColor;
    /**
     * Set by the latest onMeasure; onLayout uses it, so layout must follow a measure pass.
     */
    private Measure mCurrentMeasure;

    /**
     * Source bitmap size; only the height-to-width ratio matters, to scale the image view's height
     * to its measured width.
     */
    private int mPrimaryImageBitmapWidth;
    private int mPrimaryImageBitmapHeight;

    /**
     * Cached during measuring so onLayout can read the image's top margin; null params give zero
     * margins.
     */
    private ViewGroup.MarginLayoutParams mPrimaryImageLayoutParams;

    private View mPrimaryImageView;
    private View mTitleTextView;
    private View mTitleDividerView;
    private View mLastUpdateTextView;
    private RecyclerView mRecyclerView;
    /**
     * Share buttons in a fixed order; index i pairs with rippleColors[i] in setupViews.
     */
    private View[] mShareViews;
    private View mImageCountView;

    private final NarrowMeasure mNarrowMeasure = new NarrowMeasure();
    private final WideMeasure mWideMeasure = new WideMeasure();

    /**
     * Width of the widest visible share button, written by NarrowMeasure.onMeasure and reused by
     * its onLayout to place the button column.
     */
    private int mShareViewsWidth;
    /**
     * Narrow-mode downward shift that centres the image against the share column when the column
     * is taller.
     */
    private int mImageCenteringY;

    public JustPicsLayout(@NonNull Context context) {
        this(context, null);
    }

    public JustPicsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JustPicsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs after the children are inflated, so every findViewById lookup below can find its
        // view.
        setupViews();
    }

    private void setupViews() {
        mBackgroundRipple = getForeground();
        mBackgroundRippleDefaultColor = createColorStateList(Color.WHITE);

        mPrimaryImageView = findViewById(android.R.id.primary);
        mTitleTextView = findViewById(android.R.id.title);
        mTitleDividerView = findViewById(R.id.divider);
        mLastUpdateTextView = findViewById(android.R.id.text1);

        // The order here must match rippleColors below.
        mShareViews = new View[]{
                findViewById(R.id.share_generic_button),
                findViewById(R.id.share_twitter_button),
                findViewById(R.id.share_instagram_button),
                findViewById(R.id.share_pinterest_button),
                findViewById(R.id.share_facebook_button)
        };

        int[] rippleColors = {
                R.color.ripple_grey,
                R.color.ripple_twitter,
                R.color.ripple_grey,
                R.color.ripple_pinterest,
                R.color.ripple_facebook
        };
        // The cast requires every share id to be an ImageButton, or a ClassCastException is
        // thrown.
        for (int i = 0; i < mShareViews.length; i++) {
            setRippleDrawable((ImageButton) mShareViews[i], rippleColors[i]);
        }

        mRecyclerView = findViewById(android.R.id.list);
        // Asks the strip's parents not to intercept its touch events, so thumbnail scrolling is
        // not taken by an outer scroller.
        mRecyclerView.requestDisallowInterceptTouchEvent(true);
        mRecyclerView.setNestedScrollingEnabled(true);

        mImageCountView = findViewById(android.R.id.text2);
    }

    private void setRippleDrawable(ImageButton shareView, @ColorRes int shareColorResource) {
        Context ctx = shareView.getContext();
        // The resolved colour is stored as a tag so onShareTouch can read it back as an int when
        // the button is pressed.
        shareView.setTag(R.id.ripple_color,
                ResourcesCompat.getColor(ctx.getResources(), shareColorResource, ctx.getTheme()));
        int defaultColor = ResourcesCompat.getColor(ctx.getResources(), shareColorResource, ctx.getTheme());
        // A single empty state set matches every state, so the ripple uses this colour whatever
        // the button's state.
        final int[][] states = {new int[]{}};
        final int[] colours = {defaultColor};

        ColorStateList colorStateList = new ColorStateList(states, colours);
        ShapeDrawable mask = new ShapeDrawable();
        // The ripple wraps the button's current image as its content, with an empty ShapeDrawable
        // as the mask.
        RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, shareView.getDrawable(), mask);
        // The background is cleared because the ripple now lives in the image drawable.
        shareView.setBackground(null);
        shareView.setImageDrawable(rippleDrawable);

    }

    /**
     * Call before the card is measured; both measure strategies divide by width to scale the
     * image.
     */
    public void setPrimaryImageSize(int width, int height) {
        this.mPrimaryImageBitmapWidth = width;
        this.mPrimaryImageBitmapHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content width excludes the content padding. Example: spec size 1000 with 16px left and
        // right padding gives 968, and the wide layout is chosen only if 968 exceeds the
        // breakpoint.
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - getContentPaddingLeft() - getContentPaddingRight();

        int extraSpaceBreakpoint = getResources().getDimensionPixelSize(R.dimen.jtp_wide_card_breakpoint);
        if (availableWidth > extraSpaceBreakpoint) {
            mCurrentMeasure = mWideMeasure;
        } else {
            mCurrentMeasure = mNarrowMeasure;
        }
        // The chosen strategy measures all children and calls setMeasuredDimension itself.
        mCurrentMeasure.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses whichever strategy the last onMeasure picked, so children are placed to match their
        // measured sizes.
        mCurrentMeasure.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Recolours the card's own foreground ripple, rather than the button's, and starts it from the
     * button's centre by setting the card's pressed state.
     */
    private void onShareTouch(ImageButton view, boolean down) {
        RippleDrawable rippleDrawable = (RippleDrawable) mBackgroundRipple;
        if (down) {
            // getX and getY are relative to the parent, and the buttons are laid out directly by
            // this card, so the hotspot is in card coordinates.
            rippleDrawable.setHotspot(view.getX() + view.getMeasuredWidth() / 2, view.getY() + view.getMeasuredHeight() / 2);
            // Reads the colour stored as a tag by setRippleDrawable.
            rippleDrawable.setColor(createColorStateList((int) view.getTag(R.id.ripple_color)));
            setPressed(true);
        } else {
            rippleDrawable.setColor(mBackgroundRippleDefaultColor);
            setPressed(false);
        }
    }

    /**
     * The listener is not attached here; callers must set it on the share buttons for the card
     * ripple to follow them.
     */
    public View.OnTouchListener getRippleTouchListener() {
        return mRippleTouchListener;
    }

    private final View.OnTouchListener mRippleTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ImageButtons are handled; other views get false, so their normal touch handling
            // still runs.
            if (v instanceof ImageButton) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        onShareTouch((ImageButton) v, true);
                        break;
                    case MotionEvent.ACTION_UP:
                        onShareTouch((ImageButton) v, false);
                        // Returning true stops the view's own onTouchEvent, so the click is
                        // triggered here on release.
                        v.performClick();
                        break;
                    // A cancelled gesture resets the ripple without clicking.
                    case MotionEvent.ACTION_CANCEL:
                        onShareTouch((ImageButton) v, false);
                        break;
                }
                return true;
            }
            return false;
        }
    };

    /**
     * One empty state set, which matches every view state, shared by createColorStateList.
     */
    private final int[][] states = new int[][]{
            new int[]{},
    };

    private ColorStateList createColorStateList(int color) {
        return new ColorStateList(states, new int[]{color});
    }

    /**
     * Common shape of the two layout strategies, so onMeasure and onLayout can call either through
     * mCurrentMeasure.
     */
    private interface Measure {

        void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

        void onLayout(boolean changed, int l, int t, int r, int b);
    }

    /**
     * Narrow arrangement: title across the top, image below it on the left, share buttons stacked
     * in a column to the image's right, and the thumbnail strip running horizontally along the
     * bottom.
     */
    private class NarrowMeasure implements Measure {

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int contentWidth = MeasureSpec.getSize(widthMeasureSpec) - getContentPaddingLeft() - getContentPaddingRight();
            // UNSPECIFIED with size 0 lets each child take its natural size.
            int wrapMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

            // Reset on every pass so a previous, wider measurement does not persist.
            mShareViewsWidth = 0;
            int shareViewsHeight = 0;
            // Buttons stack vertically, so their heights add up while the column width is the
            // widest one.
            for (View mShareView : mShareViews) {
                if (mShareView.getVisibility() != GONE) {
                    mShareView.measure(wrapMeasureSpec, wrapMeasureSpec);
                    shareViewsHeight += mShareView.getMeasuredHeight();
                    mShareViewsWidth = Math.max(mShareView.getMeasuredWidth(), mShareViewsWidth);
                }
            }

            // Narrow mode uses fixed thumbnail dimensions from resources.
            if (mRecyclerView.getAdapter() instanceof PreviewThumbsAdapter) {
                Resources res = mRecyclerView.getResources();
                int thumbWidth = res.getDimensionPixelSize(R.dimen.jtp_preview_thumb_width);
                int thumbHeight = res.getDimensionPixelSize(R.dimen.jtp_preview_thumb_height);
                ((PreviewThumbsAdapter) mRecyclerView.getAdapter()).setThumbSize(thumbWidth, thumbHeight);
            }

            mImageCountView.measure(wrapMeasureSpec, wrapMeasureSpec);

            int shareMeasureSpec = MeasureSpec.makeMeasureSpec(mShareViewsWidth, MeasureSpec.EXACTLY);
            // The last-update text is forced to the share column's width so it sits directly above
            // that column.
            mLastUpdateTextView.measure(shareMeasureSpec, wrapMeasureSpec);

            // The title takes the width left of the share column.
            int textViewMeasureSpec = MeasureSpec.makeMeasureSpec(contentWidth - mShareViewsWidth, MeasureSpec.EXACTLY);
            mTitleTextView.measure(textViewMeasureSpec, wrapMeasureSpec);
            // The divider keeps its natural width but is forced to the title's height.
            mTitleDividerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(mTitleTextView.getMeasuredHeight(), MeasureSpec.EXACTLY));

            int recyclerViewWidthMeasureSpec = MeasureSpec.makeMeasureSpec(contentWidth - mShareViewsWidth, MeasureSpec.AT_MOST);
            // A GONE strip is measured at exactly zero height so it adds nothing to the card
            // height.
            int recyclerViewHeightMeasureSpec = mRecyclerView.getVisibility() == GONE ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY) : wrapMeasureSpec;
            mRecyclerView.setEnabled(true);
            mRecyclerView.measure(recyclerViewWidthMeasureSpec, recyclerViewHeightMeasureSpec);

            //Scale image
            float imageScale = (float) MeasureSpec.getSize(textViewMeasureSpec) / mPrimaryImageBitmapWidth;
            // Example: a 600px text width and a 1200x800 bitmap give scale 0.5 and a 400px image
            // height.
            int scaledHeight = Math.round(imageScale * mPrimaryImageBitmapHeight);

            int imageWidthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(textViewMeasureSpec), MeasureSpec.EXACTLY);
            int imageHeightMeasureSpec = MeasureSpec.makeMeasureSpec(scaledHeight, MeasureSpec.EXACTLY);
            mPrimaryImageView.measure(imageWidthMeasureSpec, imageHeightMeasureSpec);
            mPrimaryImageLayoutParams = ((ViewGroup.MarginLayoutParams) mPrimaryImageView.getLayoutParams());
            // Vertical margins count toward the height; missing params count as zero.
            int imageMargins = mPrimaryImageLayoutParams != null ? mPrimaryImageLayoutParams.bottomMargin + mPrimaryImageLayoutParams.topMargin : 0;

            // The width is always the spec size, whatever the spec mode.
            int minWidth = MeasureSpec.getSize(widthMeasureSpec);
            // The height is the title, plus the strip, plus the taller of the image with its
            // margins and the share column, plus vertical content padding. Example: title 50,
            // image 400, margins 20, column 500 and strip 100 give 650 plus padding.
            int minHeight = Math.max(mTitleTextView.getMeasuredHeight() + mPrimaryImageView.getMeasuredHeight() + imageMargins + mRecyclerView.getMeasuredHeight(),
                    mTitleTextView.getMeasuredHeight() + shareViewsHeight + mRecyclerView.getMeasuredHeight()) +
                    getContentPaddingTop() + getContentPaddingBottom();

            // Example: a 500px column and a 420px image with margins give (500-420)/2 = 40; a
            // taller image gives 0.
            mImageCenteringY = Math.max((shareViewsHeight - (mPrimaryImageView.getMeasuredHeight() + imageMargins)) / 2, 0);

            setMeasuredDimension(minWidth, minHeight);
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            int contentLeft = getContentPaddingLeft();
            int contentTop = getContentPaddingTop();
            int contentRight = r - l - getContentPaddingRight();
            int contentBottom = b - t - getContentPaddingBottom();
            int contentHeight = contentBottom - contentTop;

            //Title
            mTitleTextView.layout(contentLeft, contentTop, contentLeft + mTitleTextView.getMeasuredWidth(), contentTop + mTitleTextView.getMeasuredHeight());
            // The divider sits just right of the title, with its width from
            // ViewUtils.getPxFromDp(getContext(), 1).
            mTitleDividerView.layout(contentLeft + mTitleTextView.getMeasuredWidth(), contentTop,
                    Math.round(contentLeft + mTitleTextView.getMeasuredWidth() + ViewUtils.getPxFromDp(getContext(), 1)),
                    contentTop + mTitleTextView.getMeasuredHeight());
            // The expression reduces to contentRight - width through contentRight, right-aligning
            // the text above the share column.
            mLastUpdateTextView.layout(contentRight - contentLeft - mLastUpdateTextView.getMeasuredWidth() + contentLeft, contentTop, contentRight - contentLeft + contentLeft, contentTop + mLastUpdateTextView.getMeasuredHeight());

            //Strip
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).setOrientation(LinearLayout.HORIZONTAL);

            // Orientation is set before layout, so the layout manager must be a
            // LinearLayoutManager. The strip sits at the bottom, raised by half the bottom content
            // padding.
            mRecyclerView.layout(contentLeft, contentBottom - mRecyclerView.getMeasuredHeight() - getContentPaddingBottom() / 2, contentLeft + mRecyclerView.getMeasuredWidth(), contentBottom - getContentPaddingBottom() / 2);

            //Image count centered on the share views column, level with the recycler view
            int imageCountCenterX = contentLeft + mPrimaryImageView.getMeasuredWidth() + mShareViewsWidth / 2;
            // The count is centred horizontally in the share column, which begins at the image's
            // right edge, and vertically on the strip's centre line.
            int imageCountCenterY = contentBottom - mRecyclerView.getMeasuredHeight() / 2 - getContentPaddingBottom() / 2;
            mImageCountView.layout(
                    imageCountCenterX - mImageCountView.getMeasuredWidth() / 2,
                    imageCountCenterY - mImageCountView.getMeasuredHeight() / 2,
                    imageCountCenterX + mImageCountView.getMeasuredWidth() / 2,
                    imageCountCenterY + mImageCountView.getMeasuredHeight() / 2
            );

            // Only the top margin moves the image; the bottom margin was counted in the measured
            // height.
            int imageMarginTop = mPrimaryImageLayoutParams != null ? mPrimaryImageLayoutParams.topMargin : 0;

            //Preview image
            mPrimaryImageView.layout(contentLeft, contentTop + mTitleTextView.getMeasuredHeight() + mImageCenteringY + imageMarginTop,
                    contentLeft + mPrimaryImageView.getMeasuredWidth(), contentTop + mTitleTextView.getMeasuredHeight() + mImageCenteringY + imageMarginTop + mPrimaryImageView.getMeasuredHeight());

            //Actions
            int vOffset = mRecyclerView.getMeasuredHeight();
            // Buttons are stacked upward from the strip's top. Example: contentHeight 700, strip
            // 100 and 80px buttons put the first at 520–600 and the next at 440–520.
            for (View mShareView : mShareViews) {
                if (mShareView.getVisibility() != GONE) {
                    mShareView.layout(contentLeft + mPrimaryImageView.getMeasuredWidth(),
                            contentHeight - vOffset - mShareView.getMeasuredHeight(),
                            contentLeft + mPrimaryImageView.getMeasuredWidth() + mShareView.getMeasuredWidth(),
                            contentHeight - vOffset);
                    // Only visible buttons add to the offset, so GONE buttons leave no gap.
                    vOffset += mShareView.getMeasuredHeight();
                }
            }
        }
    }

    /**
     * Wide arrangement: title and last-update text across the top, image on the left, a vertical
     * thumbnail strip in the right third, and share buttons in a row below the image.
     */
    private class WideMeasure implements Measure {

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Here the width is reduced by the view's own padding rather than the content padding.
            int contentWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int wrapMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

            // Example: a 1200px content width gives a 400px strip and an image width of 800 minus
            // the left content padding.
            int stripWidth = contentWidth / 3;
            int imageWidth = contentWidth - stripWidth - getContentPaddingLeft();
            //Scale image
            float imageScale = (float) imageWidth / mPrimaryImageBitmapWidth;
            int scaledHeight = Math.round(imageScale * mPrimaryImageBitmapHeight);
            int imageWidthMeasureSpec = MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY);
            int imageHeightMeasureSpec = MeasureSpec.makeMeasureSpec(scaledHeight, MeasureSpec.EXACTLY);
            mPrimaryImageView.measure(imageWidthMeasureSpec, imageHeightMeasureSpec);
            mPrimaryImageLayoutParams = (ViewGroup.MarginLayoutParams) mPrimaryImageView.getLayoutParams();
            int imageMargins = mPrimaryImageLayoutParams != null ? mPrimaryImageLayoutParams.bottomMargin + mPrimaryImageLayoutParams.topMargin : 0;

            int stripWidthMeasureSpec = MeasureSpec.makeMeasureSpec(stripWidth, MeasureSpec.EXACTLY);
            int stripHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mPrimaryImageView.getMeasuredHeight(), MeasureSpec.EXACTLY);
            // Wide mode uses square thumbnails as wide as the strip.
            if (mRecyclerView.getAdapter() instanceof PreviewThumbsAdapter) {
                ((PreviewThumbsAdapter) mRecyclerView.getAdapter()).setThumbSize(stripWidth, stripWidth);
            }
            // The strip is disabled in wide mode; NarrowMeasure re-enables it.
            mRecyclerView.setEnabled(false);
            // The strip is forced to the image's height so the two sit side by side.
            mRecyclerView.measure(stripWidthMeasureSpec, stripHeightMeasureSpec);

            // Buttons sit in one row, so only the tallest counts toward the height.
            int shareViewsMaxHeight = 0;
            for (View mShareView : mShareViews) {
                if (mShareView.getVisibility() != GONE) {
                    mShareView.measure(wrapMeasureSpec, wrapMeasureSpec);
                    shareViewsMaxHeight = Math.max(shareViewsMaxHeight, mShareView.getMeasuredHeight());
                }
            }

            mImageCountView.measure(wrapMeasureSpec, wrapMeasureSpec);

            int hiddenMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mLastUpdateTextView.measure(hiddenMeasureSpec, wrapMeasureSpec);

            // The title gets whatever width the last-update text leaves.
            int textViewMeasureSpec = MeasureSpec.makeMeasureSpec(contentWidth - mLastUpdateTextView.getMeasuredWidth(), MeasureSpec.EXACTLY);
            mTitleTextView.measure(textViewMeasureSpec, wrapMeasureSpec);
            mTitleDividerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(mTitleTextView.getMeasuredHeight(), MeasureSpec.EXACTLY));

            int minWidth = MeasureSpec.getSize(widthMeasureSpec);
            // The height is the taller header item, plus the image with its margins, plus the
            // tallest share button, plus the vertical content padding.
            int minHeight = Math.max(mTitleTextView.getMeasuredHeight(), mLastUpdateTextView.getMeasuredHeight()) + mPrimaryImageView.getMeasuredHeight() + imageMargins + shareViewsMaxHeight
                    + getContentPaddingTop() + getContentPaddingBottom();

            setMeasuredDimension(minWidth, minHeight);
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            // These are the right and bottom edges of the content area, used as coordinates.
            int contentWidth = r - l - getContentPaddingRight();
            int contentHeight = b - t - getContentPaddingBottom();
            int contentLeft = getContentPaddingLeft();
            int contentTop = getContentPaddingTop();

            //Title
            mTitleTextView.layout(contentLeft, contentTop, contentLeft + mTitleTextView.getMeasuredWidth(), contentTop + mTitleTextView.getMeasuredHeight());
            // The last-update text is right-aligned on the title row.
            mLastUpdateTextView.layout(contentWidth - mLastUpdateTextView.getMeasuredWidth(), contentTop, contentWidth, contentTop + mLastUpdateTextView.getMeasuredHeight());

            //Image
            int topMargin = mPrimaryImageLayoutParams != null ? mPrimaryImageLayoutParams.topMargin : 0;
            // Despite its name, this is the image's top y: below the taller header item, plus the
            // image's top margin.
            int titleHeight = contentTop + Math.max(mTitleTextView.getMeasuredHeight(), mLastUpdateTextView.getMeasuredHeight()) + topMargin;
            int titleRightX = contentLeft + mPrimaryImageView.getMeasuredWidth();
            int titleBottomY = titleHeight + mPrimaryImageView.getMeasuredHeight();
            mPrimaryImageView.layout(contentLeft, titleHeight, titleRightX, titleBottomY);

            //Thumbnail strip
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).setOrientation(LinearLayout.VERTICAL);
            // The strip is right-aligned with its top level with the image's top.
            mRecyclerView.layout(contentWidth - mRecyclerView.getMeasuredWidth(), titleHeight, contentWidth, titleHeight + mRecyclerView.getMeasuredHeight());

            //Actions
            int actionsY = ((contentHeight - titleBottomY - mImageCountView.getMeasuredHeight()) / 2) + titleBottomY;
            // The count is right-aligned and centred vertically between the image's bottom and the
            // content bottom. Example: contentHeight 900, image bottom 700 and a 40px count give y
            // = 780.
            mImageCountView.layout(contentWidth - mImageCountView.getMeasuredWidth(), actionsY, contentWidth, actionsY + mImageCountView.getMeasuredHeight());
            // The button row ends two count-widths left of the right edge.
            int actionsX = contentWidth - (mImageCountView.getMeasuredWidth()) * 2;

            // Going backward builds the row right to left, so the last array button is rightmost;
            // each visible button moves actionsX left by its own width.
            for (int i = mShareViews.length; i > 0; i--) {
                View shareView = mShareViews[i - 1];
                if (shareView.getVisibility() != GONE) {
                    shareView.layout(contentLeft + actionsX - shareView.getMeasuredWidth(), titleBottomY,
                            contentLeft + actionsX, shareView.getMeasuredHeight() + titleBottomY);
                    actionsX -= shareView.getMeasuredWidth();
                }
            }
        }
    }

}
