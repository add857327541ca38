/*
 * A clickable row that shows an article's comment count and reports taps to a registered listener.
 * Every constructor makes the whole view its own click listener, and the label is looked up once
 * inflation finishes. setCommentNumber then picks the wording by count and applies the theme's
 * comment color.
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
import com.lanrezo.online.modules.article.listeners.ArticleClickListeners.CommentClickListener;
import com.lanrezo.online.modules.article.views.padding.PaddingAware;
import com.lanrezo.online.ui.ThemeUtils;

import java.text.NumberFormat;

public class ArticleItemAddCommentView extends LinearLayout implements View.OnClickListener, PaddingAware {

    private TextView commentNumberLabel;
    private CommentClickListener commentClickListener;

    /**
     * Inflates without attaching to the parent, so the caller adds the returned view itself.
     */
    public static View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.view_article_item_add_comment, parent, false);
    }

    public ArticleItemAddCommentView(Context context) {
        super(context);
        init(context);
    }

    public ArticleItemAddCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArticleItemAddCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor, so the row is clickable whether it is built in code or
     * inflated.
     */
    protected void init(Context context) {
        setListeners();
    }

    /**
     * The label lookup waits until children exist, so calling setCommentNumber before inflation
     * completes would hit a null label.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        commentNumberLabel = (TextView) findViewById(R.id.comments_number_label);
    }

    private void setListeners() {
        setOnClickListener(this);
    }

    /**
     * Padding requests are ignored, and the row keeps the spacing its layout gives it.
     */
    @Override
    public void applyContentPadding(int left, int top, int right, int bottom) {

    }

    /**
     * Counts below 2 take the singular string and all others the plural, both with a
     * locale-formatted number. For example, 1 gives the singular with "1", and 1500 gives the
     * plural with a grouped figure. Zero first gets the singular text, which the "none" string
     * below then overwrites.
     */
    public void setCommentNumber(int number) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        commentNumberLabel.setText(getResources().getString(number < 2 ? R.string.view_article_comments_one : R.string.view_article_comments, numberFormat.format(number)));

        if (number == 0)
            commentNumberLabel.setText(getResources().getString(R.string.view_article_comments_none));

        commentNumberLabel.setTextColor(ThemeUtils.resolveAttrColor(getContext().getTheme(), R.attr.articleReaderComments));
    }

    public void setCommentClickListener(CommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    /**
     * Taps are dropped while no listener is set.
     */
    @Override
    public void onClick(View view) {
        if (commentClickListener != null)
            commentClickListener.onCommentClick();
    }
}
