/*
 * A TextView for an article headline, inflated from view_article_item_headline through createView,
 * whose typeface can be switched at runtime through FontFaceApplier. Every constructor calls the
 * empty init hook, which subclasses can override.
 */
package com.lanrezo.online.modules.article.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.ui.fonts.FontFaceApplier;

public class ArticleItemHeadlineView extends TextView {

    public ArticleItemHeadlineView(Context context) {
        super(context);
        init(context);
    }

    public ArticleItemHeadlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArticleItemHeadlineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public static View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.view_article_item_headline, parent, false);
    }

    protected void init(Context context) {
    }

    public void setFontFace(int fontFace) {
        // The int is forwarded unchanged; how it maps to a typeface is decided inside
        // FontFaceApplier.
        FontFaceApplier.applyFontFace(this, fontFace);
    }
}
