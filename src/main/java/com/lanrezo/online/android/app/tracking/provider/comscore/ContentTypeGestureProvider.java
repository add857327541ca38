/*
 * Classifies the event content as "ar" for an Article or "im" for an ArticleImage, and returns
 * null when neither appears.
 */
package com.lanrezo.online.android.app.tracking.provider.comscore;

import android.content.Context;

import com.lanrezo.online.android.app.model.Article;
import com.lanrezo.online.android.app.model.ArticleImage;
import com.lanrezo.online.tracking.ValueProvider;

public class ContentTypeGestureProvider implements ValueProvider {
    @Override
    public String getName() {
        return "ContentTypeGestureProvider";
    }

    @Override
    public String getValue(Context context, Object... args) {

        String value = null;

        if (args != null) {
            for (Object arg : args) {
                // The loop does not stop on a match, so the last qualifying argument decides:
                // arguments (Article, ArticleImage) give "im", and (ArticleImage, Article) give
                // "ar".
                if (arg instanceof Article) {
                    value = "ar";
                } else if (arg instanceof ArticleImage) {
                    value = "im";
                }
            }
        }

        return value;
    }
}
