/*
 * Supplies the title of the first Article found among the call's parameters as a tracking value.
 * It returns null when the parameter array is null or holds no Article.
 */
package com.lanrezo.online.android.app.tracking.provider.lotame;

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
        if (params != null) {
            for (Object param : params) {
                if (param instanceof Article) {
                    return ((Article) param).getTitle();
                }
            }
        }

        return null;
    }
}
