/*
 * Shows an article in search results with gestures turned off and no description. getDesc always
 * returns empty and setDesc ignores its input.
 */
package com.lanrezo.online.presentation.search.views;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.lanrezo.online.presentation.home.views.article.ArticleView;

public class SearchArticleView extends ArticleView {

    public SearchArticleView(Context context, @LayoutRes int componentResource) {
        super(context, componentResource);
        setGesturesEnabled(false);
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public void setDesc(String description){}

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, getLayoutId(), this);
        // Called by hand, since this view itself was not created by the inflater.
        onFinishInflate();
    }
}
