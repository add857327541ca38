/*
 * Rearranges a banner's children according to the width it is offered. On every measure pass, a
 * width above 800 dp puts title and description side by side in a horizontal chain; any other
 * width stacks title, description, affiliate button and feature label vertically. Both paths copy
 * the current constraints into a ConstraintSet, rewrite the connections of children found by id,
 * and apply the set back before ConstraintLayout measures. The children article_title,
 * article_desc and article_feature_white must exist, and btnAffiliate must also exist for the
 * narrow arrangement.
 */
package com.lanrezo.online.presentation.home.editoriallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.utils.ViewUtils;

public class BannerLayout extends ConstraintLayout {

    /**
     * Threshold in dp, converted to pixels on each measure; only widths strictly above it get the
     * wide arrangement.
     */
    private static final int WIDE_CONSTRAINT_BOUNDARY_DP = 800;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only the size part of the spec is compared, whatever its mode, so a spec with size 0
        // always gives the narrow arrangement.
        if(width > ViewUtils.getPxFromDp(getContext(), WIDE_CONSTRAINT_BOUNDARY_DP)){
            applyWideConstraints();
        }else{
            applyNarrowConstraints();
        }
        // Constraints are applied first so that super.onMeasure measures the children in the
        // arrangement just chosen.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void applyWideConstraints() {
        // The margin is written before createConstraintSet clones the layout params, so the clone
        // carries it and applyTo keeps it; moving this after the clone would let applyTo overwrite
        // it.
        View articleDesc = findViewById(R.id.article_desc);
        ((MarginLayoutParams) articleDesc.getLayoutParams()).leftMargin = getResources().getDimensionPixelSize(R.dimen.grid_3);
        //change desc constraint to be beside title
        ConstraintSet constraintSet = createConstraintSet();
        constraintSet.constrainDefaultWidth(R.id.article_title, ConstraintSet.MATCH_CONSTRAINT);
        constraintSet.constrainDefaultWidth(R.id.article_desc, ConstraintSet.MATCH_CONSTRAINT);
        // Title and description take the width their constraints allow, while the feature label
        // keeps its content width.
        constraintSet.constrainDefaultWidth(R.id.article_feature_white, ConstraintSet.WRAP_CONTENT);

        constraintSet.connect(R.id.article_title, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(R.id.article_desc, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        // The feature label sits under the description and lines up with its left edge.
        constraintSet.connect(R.id.article_feature_white, ConstraintSet.TOP, R.id.article_desc, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.article_feature_white, ConstraintSet.LEFT, R.id.article_desc, ConstraintSet.LEFT);
        // Chains title then description across the parent in spread style; the null weights array
        // leaves the two without weights.
        constraintSet.createHorizontalChain(ConstraintSet.PARENT_ID, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, new int[]{R.id.article_title, R.id.article_desc}, null, ConstraintSet.CHAIN_SPREAD);
        constraintSet.applyTo(BannerLayout.this);
    }

    public void applyNarrowConstraints() {
        // Clears the margin the wide arrangement adds, so switching back to narrow does not keep
        // the indent.
        View articleDesc = findViewById(R.id.article_desc);
        ((MarginLayoutParams) articleDesc.getLayoutParams()).leftMargin = 0;
        //change desc constraint to be under title
        ConstraintSet constraintSet = createConstraintSet();
        constraintSet.constrainDefaultWidth(R.id.article_title, ConstraintSet.MATCH_CONSTRAINT);
        constraintSet.constrainDefaultWidth(R.id.article_desc, ConstraintSet.MATCH_CONSTRAINT);
        constraintSet.constrainDefaultWidth(R.id.article_feature_white, ConstraintSet.WRAP_CONTENT);

        // Anchoring both sides to the parent gives title and description the full width.
        constraintSet.connect(R.id.article_title, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
        constraintSet.connect(R.id.article_title, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        constraintSet.connect(R.id.article_desc, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
        constraintSet.connect(R.id.article_desc, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        constraintSet.connect(R.id.btnAffiliate, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
        constraintSet.connect(R.id.article_feature_white, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);

        // Vertical stack: each view's top is connected to the bottom of the one before it, in the
        // order title, description, affiliate button, feature label.
        constraintSet.connect(R.id.article_title, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(R.id.article_desc, ConstraintSet.TOP, R.id.article_title, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.btnAffiliate, ConstraintSet.TOP, R.id.article_desc, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.article_feature_white, ConstraintSet.TOP, R.id.btnAffiliate, ConstraintSet.BOTTOM);
        constraintSet.applyTo(BannerLayout.this);
    }

    /**
     * Starts from the layout's current constraints, so each arrangement overrides only the
     * connections it names and leaves the rest unchanged.
     */
    private ConstraintSet createConstraintSet() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(BannerLayout.this);
        return constraintSet;
    }
}
