/*
 * Measures and positions three known children by hand in one of two arrangements, picked by
 * comparing the offered width with a 440 dp breakpoint. onMeasure finds the children on its first
 * run, records the choice in isWide and sizes the children. onLayout then reads isWide and the
 * measured sizes, so it depends on a measure pass having run first. In the wide arrangement the
 * image's height sets the layout height and caps the summary; in the narrow one the children's
 * heights are summed.
 */
package com.lanrezo.online.modules.home.editoriallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lanrezo.online.R;
import com.lanrezo.online.util.ViewUtils;

/**
 * A custom layout that places the image beside the summary and the feature label if it is wide enough,
 * or stacks the children vertically otherwise, with the feature label at the bottom.
 */
public class EditorialPreviewResponsiveLayout extends FrameLayout {
    /**
     * Pixel values computed once in the constructor.
     */
    private int wideBreakpoint;
    private int imageMaxWidth;
    /**
     * Written by onMeasure and read by onLayout, so both passes use the same arrangement.
     */
    private boolean isWide;

    private View imageView;
    private View featureView;
    private View summaryView;

    public EditorialPreviewResponsiveLayout(Context context) {
        this(context, null);
    }

    public EditorialPreviewResponsiveLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorialPreviewResponsiveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        wideBreakpoint = ViewUtils.dpToPx(context, 440);
        imageMaxWidth = ViewUtils.dpToPx(context, 280);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Children are looked up on the first measure, after inflation has added them; the null
        // check on imageView stands for all three.
        if (imageView == null){
            imageView = findViewById(R.id.article_image_view);
            featureView = findViewById(R.id.article_feature);
            summaryView = findViewById(R.id.article_summary);
        }

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int newHeight = getPaddingTop() + getPaddingBottom();

        isWide = sizeWidth > wideBreakpoint;

        if (isWide) {

            // Make the image 50% of width up to a maximum of 'imageMaxWidth'
            int newWidth = Math.min(sizeWidth / 2, imageMaxWidth);
            // Example: a 1000 px width with a 560 px cap gives min(500, 560) = 500 px for the
            // image. The parent's height spec is passed through unchanged.
            imageView.measure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY), heightMeasureSpec);

            MarginLayoutParams imageParams = (MarginLayoutParams) imageView.getLayoutParams();
            // Continuing the example with 16 px padding on each side and a 12 px image right
            // margin, the summary column is 1000 - 500 - 32 - 12 = 456 px. Padding is not taken
            // out of the image's half.
            int summaryWidth = sizeWidth - newWidth - getPaddingLeft() - getPaddingRight() - imageParams.rightMargin;

            // newWidth now holds a measure spec, not a width.
            newWidth = MeasureSpec.makeMeasureSpec(summaryWidth - getHorizontalMargins(featureView), MeasureSpec.EXACTLY);
            featureView.measure(newWidth, heightMeasureSpec);

            MarginLayoutParams summaryParams = (MarginLayoutParams) summaryView.getLayoutParams();

            /*
             * Calculate a max height for the summary view so that it ends above the feature view,
             * which sits at the bottom of the image.
             */
            int summaryHeight = imageView.getMeasuredHeight()
                    - featureView.getMeasuredHeight()
                    - getVerticalMargins(featureView)
                    - summaryParams.bottomMargin;

            int summaryWidthSpec = MeasureSpec.makeMeasureSpec(summaryWidth - getHorizontalMargins(summaryView), MeasureSpec.EXACTLY);
            // AT_MOST lets a short summary stay below the cap. Example: a 300 px image and a 40 px
            // feature label with 8 px top and bottom margins, plus a 4 px summary bottom margin,
            // give a cap of 300 - 40 - 16 - 4 = 240 px.
            int summaryMinimumHeightSpec = MeasureSpec.makeMeasureSpec(summaryHeight, MeasureSpec.AT_MOST);
            summaryView.measure(summaryWidthSpec, summaryMinimumHeightSpec);

            // Only the image's height counts, so the summary and feature label must fit beside it.
            newHeight += imageView.getMeasuredHeight();

        } else {

            // Every child, the feature label included, gets exactly the inner width, and their
            // heights add up with their vertical margins.
            int childrenWidth = MeasureSpec.makeMeasureSpec(sizeWidth - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
                child.measure(childrenWidth, heightMeasureSpec);
                newHeight += child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            }
        }
        setMeasuredDimension(sizeWidth, newHeight);
    }

    /**
     * Children of a FrameLayout carry FrameLayout.LayoutParams, which extend MarginLayoutParams,
     * so the cast holds for direct children.
     */
    private int getHorizontalMargins(View view) {
        MarginLayoutParams featureParams;
        featureParams = (MarginLayoutParams) view.getLayoutParams();
        return featureParams.leftMargin + featureParams.rightMargin;
    }

    private int getVerticalMargins(View view) {
        MarginLayoutParams featureParams;
        featureParams = (MarginLayoutParams) view.getLayoutParams();
        return featureParams.topMargin + featureParams.bottomMargin;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The passed bounds are ignored; positions are relative to this view and start inside the
        // padding.
        top = getPaddingTop();
        left = getPaddingLeft();
        // The feature label is pinned to this bottom edge in both arrangements.
        int layoutBottom = getMeasuredHeight() - getPaddingBottom();

        if (isWide) {

            MarginLayoutParams imageParams = (MarginLayoutParams) imageView.getLayoutParams();

            imageView.layout(left, top, left + imageView.getMeasuredWidth(), top + imageView.getMeasuredHeight());

            // The summary and the feature label share this x, just right of the image and its
            // right margin.
            left += imageView.getMeasuredWidth() + imageParams.rightMargin;

            summaryView.layout(left, top, left + summaryView.getMeasuredWidth(),
                    top + summaryView.getMeasuredHeight());

            featureView.layout(left, layoutBottom - featureView.getMeasuredHeight(),
                    left + featureView.getMeasuredWidth(), layoutBottom);

        } else {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Skipped so the other children stack from the top without it; it is placed after
                // the loop.
                if (featureView == child) {
                    continue;
                }
                MarginLayoutParams childParams = (MarginLayoutParams) child.getLayoutParams();
                top += childParams.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());

                top += child.getMeasuredHeight() + childParams.bottomMargin;
            }
            featureView.layout(left, layoutBottom - featureView.getMeasuredHeight(),
                    left + featureView.getMeasuredWidth(), layoutBottom);
        }
    }
}
