/*
 * Provides the title of the first Article found among the params as a tracking value; returns null
 * when params is null or contains no Article.
 */
package com.lanrezo.online.android.app.tracking.provider;

import android.content.Context;

import com.lanrezo.online.android.app.model.Article;
import com.lanrezo.online.tracking.ValueProvider;

public class ArticleTitleProvider implements ValueProvider {

    @Override
    public String getName() {
        return "ArticleTitleProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        String headline = null;
        if (params != null) {
            for (Object param : params) {
                if (param instanceof Article) {
                    Article article = (Article) param;
                    headline = article.getTitle();
                    // Stopping at the first match means later Articles in params are ignored.
                    break;
                }
            }
        }
        return headline;
    }
}
