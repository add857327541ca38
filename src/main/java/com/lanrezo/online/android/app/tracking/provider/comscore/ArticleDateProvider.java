/*
 * Supplies a formatted date string for a tracking event when the arguments contain an Article, and
 * null otherwise; getName gives the key the value is reported under.
 */
package com.lanrezo.online.android.app.tracking.provider.comscore;

import android.content.Context;

import com.lanrezo.online.android.app.model.Article;
import com.lanrezo.online.android.app.tracking.InstrumentedUtil;
import com.lanrezo.online.tracking.ValueProvider;

import java.util.Date;

public class ArticleDateProvider implements ValueProvider {
    @Override
    public String getName() {
        return "ArticleDateProvider";
    }

    @Override
    public String getValue(Context context, Object... args) {

        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof Article) {
                    // The first Article found ends the search, and the date formatted is the
                    // moment of the call rather than any field read from the article.
                    return InstrumentedUtil.format(new Date());
                }
            }
        }

        return null;
    }
}
