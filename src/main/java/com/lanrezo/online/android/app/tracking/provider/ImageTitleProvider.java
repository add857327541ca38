/*
 * Provides the caption of the first ArticleImage among the params as the image title for tracking;
 * null when params is null or holds no ArticleImage.
 */
package com.lanrezo.online.android.app.tracking.provider;

import android.content.Context;

import com.lanrezo.online.android.app.model.ArticleImage;
import com.lanrezo.online.tracking.ValueProvider;

public class ImageTitleProvider implements ValueProvider {

    @Override
    public String getName() {
        return "ImageTitleProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        String title = null;
        if (params != null) {
            for (Object param : params) {
                if (param instanceof ArticleImage) {
                    ArticleImage image = (ArticleImage) param;
                    // The title reported here is the image's caption.
                    title = image.getCaption();
                    break;
                }
            }
        }
        return title;
    }

}
