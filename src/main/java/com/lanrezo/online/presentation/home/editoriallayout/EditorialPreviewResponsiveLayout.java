/*
 * Measures and places an article preview in one of two forms chosen by width. Above 440 dp, the
 * image fills a left column and the summary, affiliate button and feature row share the right
 * column. At any other width, every child is stacked vertically at full inner width. onMeasure
 * chooses the form, stores it in wideLayout, caches the child views and measures them; onLayout
 * reads that flag and those cached views, so it depends on a prior onMeasure.
 */
package com.lanrezo.online.presentation.home.editoriallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.utils.ViewUtils;

public class EditorialPreviewResponsiveLayout extends FrameLayout {

    /**
     * Both limits are converted to pixels once in the constructor: 440 dp is the switch point
     * between forms, and 280 dp caps the image column.
     */
    private static final int TALL_LAYOUT_MAX_WIDTH_DP = 440;
    private static final int WIDE_IMAGE_MAX_WIDTH_DP = 280;
    private final int tallLayoutMaxWidth;
    private final int wideImageMaxWidth;

    /**
     * Written by onMeasure and read by onLayout, so children are placed in the same form they were
     * measured in.
     */
    private boolean wideLayout;
    private View image;
    private View feature;
    private View affiliate;
    private View articleSummary;

    public EditorialPreviewResponsiveLayout(Context context) {
        this(context, null);
    }

    public EditorialPreviewResponsiveLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorialPreviewResponsiveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        tallLayoutMaxWidth = ViewUtils.getPxFromDp(context, TALL_LAYOUT_MAX_WIDTH_DP);
        wideImageMaxWidth = ViewUtils.getPxFromDp(context, WIDE_IMAGE_MAX_WIDTH_DP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The child lookups run only while image is still null, normally on the first measure;
        // onLayout uses these cached references.
        if(image == null){
            image = findViewById(R.id.article_image_view);
            feature = findViewById(R.id.article_feature);
            articleSummary = findViewById(R.id.article_summary);
            affiliate = findViewById(R.id.btnAffiliate);
        }

        int parentMax = MeasureSpec.getSize(widthMeasureSpec);
        int height = getPaddingTop() + getPaddingBottom();
        wideLayout = parentMax > tallLayoutMaxWidth;
        if(wideLayout){

            // The image column is half the width, capped. E.g. with a 560 px cap, a 1000 px parent
            // gives min(500, 560) = 500 px.
            int remainingSpace = Math.min(parentMax / 2, wideImageMaxWidth);
            int widthSpec = MeasureSpec.makeMeasureSpec(remainingSpace, MeasureSpec.EXACTLY);
            image.measure(widthSpec, heightMeasureSpec);

            MarginLayoutParams imageParams = (MarginLayoutParams) image.getLayoutParams();
            // The right column gets what is left after the image, the horizontal padding and the
            // image's right margin, e.g. 1000 - 500 - 16 - 16 - 8 = 460 px.
            remainingSpace = parentMax - remainingSpace - getPaddingLeft() - getPaddingRight() - imageParams.rightMargin;
            // The feature row and the affiliate button share one width spec, built from the
            // feature row's margins only.
            widthSpec = MeasureSpec.makeMeasureSpec(remainingSpace - getWidthMargins(feature), MeasureSpec.EXACTLY);
            feature.measure(widthSpec, heightMeasureSpec);
            affiliate.measure(widthSpec, heightMeasureSpec);

            MarginLayoutParams summaryParams = (MarginLayoutParams) articleSummary.getLayoutParams();
            // The summary may only use the image height left after the affiliate button (when
            // shown), the feature row and margins, so the text column never grows taller than the image.
            int maxHeight = image.getMeasuredHeight() - (affiliate.getVisibility() == GONE ? 0 : affiliate.getMeasuredHeight()) - feature.getMeasuredHeight() - getHeightMargins(feature) - summaryParams.bottomMargin;
            // AT_MOST lets a short summary measure under the limit while longer text is capped to
            // it.
            int summaryHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            widthSpec = MeasureSpec.makeMeasureSpec(remainingSpace - getWidthMargins(articleSummary), MeasureSpec.EXACTLY);
            articleSummary.measure(widthSpec, summaryHeightSpec);

            // In the wide form the total height is the image height plus padding; the right column
            // does not add to it.
            height += image.getMeasuredHeight();
        }else{
            int maxWidth = parentMax - getPaddingLeft() - getPaddingRight();
            int widthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
            // Every child, including any marked GONE, is measured at full inner width, and its
            // height plus vertical margins is added to the total.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
                child.measure(widthSpec, heightMeasureSpec);
                height += child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            }
        }

        // The width is always the spec's size, whatever its mode.
        setMeasuredDimension(parentMax, height);
    }

    /**
     * FrameLayout children carry MarginLayoutParams, so this cast and the one below hold for views
     * inside this layout.
     */
    private int getWidthMargins(View view) {
        MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
        return params.leftMargin + params.rightMargin;
    }

    private int getHeightMargins(View view) {
        MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
        return params.topMargin + params.bottomMargin;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children start at the padding edges, and their left margins are not applied; bottom is
        // the inner bottom edge.
        int top = getPaddingTop();
        int left = getPaddingLeft();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if(wideLayout){
            MarginLayoutParams imageParams = (MarginLayoutParams) image.getLayoutParams();
            image.layout(left, top, left + image.getMeasuredWidth(), top + image.getMeasuredHeight());
            // The right column starts after the image width plus its right margin, matching the
            // width subtracted in onMeasure.
            left += image.getMeasuredWidth() + imageParams.rightMargin;
            articleSummary.layout(left, top, left + articleSummary.getMeasuredWidth(), top + articleSummary.getMeasuredHeight());
            // The affiliate button sits directly above the feature row, and the feature row ends at
            // the bottom padding edge.
            affiliate.layout(left, bottom - feature.getMeasuredHeight() - affiliate.getMeasuredHeight(), left + feature.getMeasuredWidth(), bottom - feature.getMeasuredHeight());
            feature.layout(left, bottom - feature.getMeasuredHeight(), left + feature.getMeasuredWidth(), bottom);
        }else{
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // The feature row is skipped in the top-down stack and pinned to the inner bottom
                // edge instead, whatever its position among the children.
                if(feature != child){
                    MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
                    top += params.topMargin;
                    child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                    top += child.getMeasuredHeight() + params.bottomMargin;
                }
            }
            feature.layout(left, bottom - feature.getMeasuredHeight(), left + feature.getMeasuredWidth(), bottom);
        }
    }
}
