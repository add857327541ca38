/*
 * Switches the banner between two constraint arrangements on every measure pass, choosing by
 * whether the offered width is over 800 dp. Each arrangement first sets the description's left
 * margin, then fills a new ConstraintSet made by createConstraintSet and passes it to its b method
 * with this layout. In the wide arrangement, title and description are both paired with the parent
 * top and chained with CHAIN_SPREAD between parent left and right. In the narrow arrangement, the
 * description's top is paired with the title's bottom.
 */
package com.lanrezo.online.modules.home.editoriallayout;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lanrezo.online.R;
import com.lanrezo.online.util.ViewUtils;

public class BannerLayout extends ConstraintLayout {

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
        // The arrangement is chosen before super.onMeasure, so the same pass measures with the new
        // margin and constraints; the 800 dp threshold is converted to pixels on every call.
        if (MeasureSpec.getSize(widthMeasureSpec) > ViewUtils.dpToPx(getContext(), 800)) {
            applyWideConstraints();
        } else {
            applyNarrowConstraints();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void applyWideConstraints() {
        // Needs a direct child with id article_desc. ConstraintLayout child params extend
        // MarginLayoutParams, so the cast holds for such a child.
        View descriptionView = findViewById(R.id.article_desc);
        ViewGroup.MarginLayoutParams descriptionLayoutParams =
                (ViewGroup.MarginLayoutParams) descriptionView.getLayoutParams();
        // The margin is written straight into the params object, with no separate layout request,
        // and relies on the measure pass already under way.
        descriptionLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.grid_3);

        ConstraintSet set = createConstraintSet();

        int left = ConstraintSet.LEFT;
        int right = ConstraintSet.RIGHT;
        int top = ConstraintSet.TOP;
        int bottom = ConstraintSet.BOTTOM;
        int parent = ConstraintSet.PARENT_ID;

        set.a(R.id.article_title, ConstraintSet.MATCH_CONSTRAINT);
        set.a(R.id.article_desc, ConstraintSet.MATCH_CONSTRAINT);
        set.a(R.id.article_feature_white, ConstraintSet.WRAP_CONTENT);

        set.a(R.id.article_title, top, parent, top);
        set.a(R.id.article_desc, top, parent, top);
        set.a(R.id.article_feature_white, top, R.id.article_desc, bottom);

        set.a(R.id.article_feature_white, left, R.id.article_desc, left);
        // Title and description are passed as the chain members, with null weights, between the
        // parent's left and right sides.
        set.a(parent, left, parent, right,
                new int[]{R.id.article_title, R.id.article_desc}, null, ConstraintSet.CHAIN_SPREAD);

        set.b(this);
    }

    public void applyNarrowConstraints() {
        View descriptionView = findViewById(R.id.article_desc);
        ViewGroup.MarginLayoutParams descriptionLayoutParams =
                (ViewGroup.MarginLayoutParams) descriptionView.getLayoutParams();
        // A zero margin undoes the wide arrangement's grid_3 indent, because both methods edit the
        // same params object.
        descriptionLayoutParams.leftMargin = 0;

        ConstraintSet set = createConstraintSet();
        set.a(R.id.article_title, ConstraintSet.MATCH_CONSTRAINT);
        set.a(R.id.article_desc, ConstraintSet.MATCH_CONSTRAINT);
        set.a(R.id.article_feature_white, ConstraintSet.WRAP_CONTENT);

        int left = ConstraintSet.LEFT;
        int right = ConstraintSet.RIGHT;
        int top = ConstraintSet.TOP;
        int bottom = ConstraintSet.BOTTOM;
        int parent = ConstraintSet.PARENT_ID;

        set.a(R.id.article_title, left, parent, left);
        set.a(R.id.article_title, right, parent, right);

        set.a(R.id.article_desc, left, parent, left);
        set.a(R.id.article_desc, right, parent, right);

        set.a(R.id.article_feature_white, left, parent, left);

        set.a(R.id.article_title, top, parent, top);

        // Unlike the wide arrangement, the description's top is paired with the title's bottom
        // rather than with the parent top.
        set.a(R.id.article_desc, top, R.id.article_title, bottom);

        set.a(R.id.article_feature_white, top, R.id.article_desc, bottom);

        set.b(this);
    }

    /**
     * A new set is created on every call, so the two arrangements share nothing beyond what
     * a(this) takes from the layout.
     */
    private ConstraintSet createConstraintSet() {
        ConstraintSet set = new ConstraintSet();
        set.a(this);
        return set;
    }
}
