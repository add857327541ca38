/*
 * Provides the author text of an Article passed among the tracking call's params, or null when
 * params is null or holds no Article.
 */
package com.lanrezo.online.android.app.tracking.provider;

import android.content.Context;

import com.lanrezo.online.android.app.model.Article;
import com.lanrezo.online.tracking.ValueProvider;

public class ArticleAuthorProvider implements ValueProvider {

    @Override
    public String getName() {
        return "ArticleAuthorProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        String author = null;
        if (params != null) {
            // The loop has no break, so when several Articles are passed, the last one's authors
            // are returned.
            for (Object param : params) {
                if (param instanceof Article) {
                    Article article = (Article) param;
                    author = article.getAuthors();
                }
            }
        }
        return author;
    }
}
