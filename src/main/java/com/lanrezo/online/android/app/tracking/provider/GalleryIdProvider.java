/*
 * Provides the id of the first Article among the params as text for gallery tracking; null when
 * params is null or holds no Article.
 */
package com.lanrezo.online.android.app.tracking.provider;

import android.content.Context;

import com.lanrezo.online.android.app.model.Article;
import com.lanrezo.online.tracking.ValueProvider;

public class GalleryIdProvider implements ValueProvider {

    @Override
    public String getName() {
        return "GalleryIdProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        String articleId = null;
        if (params != null) {
            for (Object param : params) {
                if (param instanceof Article) {
                    Article article = (Article) param;
                    // Unlike the article id provider, no long cast is applied, so the text is
                    // whatever String.valueOf gives for the id's own type.
                    articleId = String.valueOf(article.getArticleId());
                    break;
                }
            }
        }
        return articleId;
    }

}
