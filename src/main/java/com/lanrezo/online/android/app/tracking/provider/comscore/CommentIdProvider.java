/*
 * Reports the article id of the first Article in the event arguments as a string, or null when no
 * Article is present.
 */
package com.lanrezo.online.android.app.tracking.provider.comscore;

import android.content.Context;

import com.lanrezo.online.android.app.model.Article;
import com.lanrezo.online.tracking.ValueProvider;

public class CommentIdProvider implements ValueProvider {
    @Override
    public String getName() {
        return "CommentIdProvider";
    }

    @Override
    public String getValue(Context context, Object... args) {

        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof Article) {
                    // String.valueOf turns the id into text, and any Article after the first one
                    // is never examined.
                    return String.valueOf(((Article) arg).getArticleId());
                }
            }
        }

        return null;
    }
}
