/*
 * A LinearLayout inflated from view_article_item_authors_date that shows a single by-line string.
 * Its text view is looked up in onFinishInflate, so setByLine and setInnerPadding only work once
 * inflation has finished.
 */
package com.lanrezo.online.modules.article.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.utils.AppLogger;
import com.lanrezo.online.modules.article.views.interfaces.ArticleItemPaddingListener;

public class ArticleItemAuthorsDateView extends LinearLayout implements ArticleItemPaddingListener {
    private static final String LOG_TAG = AppLogger.makeLogTag(ArticleItemAuthorsDateView.class);

    private TextView byLineView;

    public ArticleItemAuthorsDateView(Context context) {
        super(context);
        init(context);
    }

    public ArticleItemAuthorsDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArticleItemAuthorsDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public static View createView(Context context, ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the view the parent's layout params
        // while leaving it to the caller to add it.
        return LayoutInflater.from(context).inflate(R.layout.view_article_item_authors_date, parent, false);
    }

    protected void init(Context context) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        // If the layout has no android.R.id.text1 child, findViewById returns null and both
        // setters below throw.
        byLineView = (TextView) findViewById(android.R.id.text1);
    }

    public void setByLine(String byLine) {
        byLineView.setText(byLine);
    }

    @Override
    public void setInnerPadding(int left, int top, int right, int bottom) {
        // Only the horizontal insets are applied: top and bottom are ignored and the text keeps
        // its own vertical padding.
        byLineView.setPadding(left, byLineView.getPaddingTop(), right, byLineView.getPaddingBottom());
    }
}
