/*
 * Returns the title of the first Article among the parameters, cut to at most 80 characters. It
 * returns null when no Article is passed.
 */
package com.lanrezo.online.android.app.tracking.provider.omniture;

import android.content.Context;

import com.lanrezo.online.android.app.model.Article;
import com.lanrezo.online.tracking.ValueProvider;

public class Prop14Provider implements ValueProvider {

    /**
     * Titles of 80 characters or fewer pass through unchanged, and a 95-character title keeps only
     * its first 80.
     */
    private static final int ARTICLE_TITLE_LIMITER = 80;

    @Override
    public String getName() {
        return "Prop14Provider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        Article article = null;
        for (Object obj : params) {
            if (obj instanceof Article) {
                article = (Article) obj;
                break;
            }
        }

        String articleTitleStr = null;
        if (article != null) {
            articleTitleStr = article.getTitle();

            // The title's length is read directly, so getTitle must not return null here.
            if (articleTitleStr.length() > ARTICLE_TITLE_LIMITER) {
                articleTitleStr = articleTitleStr.substring(0, ARTICLE_TITLE_LIMITER);
            }
        }
        return articleTitleStr;
    }
}
