/*
 * A fixed block that shows only what its layout defines, taking no data and exposing no setters.
 * createView inflates it unattached, for the caller to add.
 */
package com.lanrezo.online.modules.article.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanrezo.online.R;

public class ArticleItemCopyrightView extends FrameLayout {

    public static View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.view_article_item_copyright, parent, false);
    }

    public ArticleItemCopyrightView(Context context) {
        super(context);
        init(context);
    }

    public ArticleItemCopyrightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArticleItemCopyrightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * init and bindViews are empty hooks, called from every constructor and after inflation
     * respectively. Nothing is wired up at runtime.
     */
    protected void init(Context context) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {

    }
}
