/*
 * Builds page.name from the current level1 and level2 values in the TrackingContext, and last.page
 * from the previous pair, each as MoLAndroid/<level1>/<level2>. Each is written only when both of
 * its levels are set. For the previous page it also records how images were reached: a previous
 * level2 of article or gallery sets gallery.mode, and image sets thumbnail.mode.
 */
package com.lanrezo.online.tracking.provider;

import android.content.Context;

import co.uk.almelia.android.framework.tracking.TrackingContext;
import co.uk.almelia.android.framework.tracking.provider.DynamicTrackingProvider;
import co.uk.almelia.android.framework.tracking.provider.ProviderData;

import com.lanrezo.online.tracking.dispatcher.OmnitureDispatcher;

public class PageTrackingProvider extends DynamicTrackingProvider {
    public static final String LAST_PAGE = "last.page";
    public static final String PAGE_NAME = "page.name";
    public static final String GALLERY_MODE = "gallery.mode";
    public static final String THUMBNAIL_MODE = "thumbnail.mode";

    public static final String LEVEL1 = "level1";
    public static final String LEVEL2 = "level2";

    public static final String PREV_LEVEL1 = "prev.level1";
    public static final String PREV_LEVEL2 = "prev.level2";

    @Override
    public void createNew(Context ctx, ProviderData data) {
        TrackingContext trackingContext = TrackingContext.get(ctx);

        String lev1 = (String) trackingContext.get(LEVEL1, null);

        if (lev1 != null) {
            String lev2 = (String) trackingContext.get(LEVEL2, null);

            if (lev2 != null) {
                // Example: level1 news and level2 article give MoLAndroid/news/article.
                data.with(PAGE_NAME, "MoLAndroid" + "/" + lev1 + "/" + lev2);
            }
        }

        lev1 = (String) trackingContext.get(PREV_LEVEL1, null);

        if (lev1 != null) {
            String lev2 = (String) trackingContext.get(PREV_LEVEL2, null);

            if (lev2 != null) {
                data.with(LAST_PAGE, "MoLAndroid" + "/" + lev1 + "/" + lev2);

                // The comparisons are case-sensitive. article maps to image_article and gallery to
                // image_gallery, both in gallery.mode, while image maps to gallery_article in
                // thumbnail.mode. Any other previous level2 adds neither mode.
                if (lev2.equals("article")) {
                    data.with(GALLERY_MODE, OmnitureDispatcher.ImageFindingMethod.IMAGE_ARTICLE);
                } else if (lev2.equals("gallery")) {
                    data.with(GALLERY_MODE, OmnitureDispatcher.ImageFindingMethod.IMAGE_GALLERY);
                } else if (lev2.equals("image")) {
                    data.with(THUMBNAIL_MODE, OmnitureDispatcher.ImageFindingMethod.GALLERY_ARTICLE);
                }
            }
        }
    }
}
