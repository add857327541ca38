/*
 * Provides an Article's id as decimal text for tracking, taken from the first Article among the
 * params; null when params is null or holds no Article.
 */
package com.lanrezo.online.android.app.tracking.provider;

import android.content.Context;

import com.lanrezo.online.android.app.model.Article;
import com.lanrezo.online.tracking.ValueProvider;

public class ArticleIdProvider implements ValueProvider {

    @Override
    public String getName() {
        return "ArticleIdProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        String articleId = null;
        if (params != null) {
            for (Object param : params) {
                if (param instanceof Article) {
                    Article article = (Article) param;
                    // The id goes through a long cast before String.valueOf, so the text is always
                    // a whole number, such as 42.
                    articleId = String.valueOf((long) article.getArticleId());
                    break;
                }
            }
        }
        return articleId;
    }
}
