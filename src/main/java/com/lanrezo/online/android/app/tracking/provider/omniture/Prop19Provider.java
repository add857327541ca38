/*
 * Combines an article title fragment and an image view count into one tracked string. It needs
 * both an Article and a MolImageWrapper among the parameters and returns null otherwise.
 */
package com.lanrezo.online.android.app.tracking.provider.omniture;

import android.content.Context;

import com.lanrezo.online.android.app.model.Article;
import com.lanrezo.online.android.app.tracking.MolImageWrapper;
import com.lanrezo.online.tracking.ValueProvider;
import com.lanrezo.online.tracking.omniture.OmnitureConstants;

import java.util.Locale;

public class Prop19Provider implements ValueProvider {
    @Override
    public String getName() {
        return "Prop19Provider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        Article article = null;
        MolImageWrapper image = null;
        // The loop has no break, so the last Article and the last MolImageWrapper in the array are
        // the ones used.
        for (Object param : params) {
            if (param instanceof Article) {
                article = (Article) param;
            } else if (param instanceof MolImageWrapper) {
                image = (MolImageWrapper) param;
            }
        }

        String points = null;
        if (article != null && image != null) {
            String title = article.getTitle();
            // Titles longer than OmnitureConstants.CHAR_LIMIT_TITLE are cut to that many
            // characters.
            int length = Math.min(OmnitureConstants.CHAR_LIMIT_TITLE, title.length());
            String titleFragment = title.substring(0, length);

            // The count is zero-padded to two digits, so title "Storm" with count 3 gives
            // "Storm-image 03". Counts of 100 or more keep all their digits.
            points = titleFragment + "-image " + String.format(Locale.UK, "%02d", image.getViewCount());
        }

        return points;
    }
}
