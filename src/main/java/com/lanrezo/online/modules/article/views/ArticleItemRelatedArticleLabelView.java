/*
 * Shows a related-article label whose only adjustable spacing is the left padding of its
 * source_title_textview child, set through setContentPadding.
 */
package com.lanrezo.online.modules.article.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanrezo.online.R;
import com.lanrezo.online.modules.article.views.interfaces.PaddingAware;

public class ArticleItemRelatedArticleLabelView extends FrameLayout implements PaddingAware {

    private View label;

    public static View inflate(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.view_article_item_related_article_label, parent, false);
    }

    public ArticleItemRelatedArticleLabelView(Context context) {
        super(context);
        init(context);
    }

    public ArticleItemRelatedArticleLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArticleItemRelatedArticleLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected  void init(Context context){


    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        label = findViewById(R.id.source_title_textview);
    }

    @Override
    public void setContentPadding(int left, int top, int right, int bottom) {
        // Only the left value is used, and it can only grow: with a current left padding of 24, a
        // request of 16 keeps 24, while 40 sets 40. The top, right and bottom arguments are
        // ignored in favour of the label's existing padding.
        left = Math.max(left, label.getPaddingLeft());
        label.setPadding(left,
                label.getPaddingTop(),
                label.getPaddingRight(),
                label.getPaddingBottom());
    }

}
