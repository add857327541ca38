/*
 * Provides the title of the first Article among the params for gallery tracking, reading the same
 * getTitle as the article title provider; null when params is null or has no Article.
 */
package com.lanrezo.online.android.app.tracking.provider;

import android.content.Context;

import com.lanrezo.online.android.app.model.Article;
import com.lanrezo.online.tracking.ValueProvider;

public class GalleryTitleProvider implements ValueProvider {

    @Override
    public String getName() {
        return "GalleryTitleProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        String headline = null;
        if (params != null) {
            for (Object param : params) {
                if (param instanceof Article) {
                    Article article = (Article) param;
                    headline = article.getTitle();
                    // Any later Articles in params are ignored.
                    break;
                }
            }
        }
        return headline;
    }
}
