/*
 * Builds an absolute link for the first Article among the params by prefixing its article URL with
 * the base URL from AppSettings. Returns null when params is null or has no Article.
 */
package com.lanrezo.online.android.app.tracking.provider;

import android.content.Context;
import android.text.TextUtils;

import com.lanrezo.online.android.app.model.Article;
import com.lanrezo.online.android.app.settings.AppSettings;
import com.lanrezo.online.tracking.ValueProvider;

public class RelatedArticleLinkProvider implements ValueProvider {

    @Override
    public String getName() {
        return "RelatedArticleLinkProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        String link = null;
        if (params != null) {
            String baseUrl = AppSettings.getInstance(context).getBaseUrl();

            for (Object param : params) {
                if (param instanceof Article) {
                    Article article = (Article) param;
                    String articleUrl = article.getArticleUrl();
                    // A null or empty base URL is rejected with an IllegalArgumentException, but
                    // only once an Article has been found.
                    if (TextUtils.isEmpty(baseUrl)) {
                        throw new IllegalArgumentException("Article url is: " + baseUrl);
                    }
                    // Plain concatenation adds no separator: base B plus article URL /a gives B/a.
                    link = String.valueOf(baseUrl + articleUrl);
                    break;
                }
            }
        }
        return link;
    }

}
