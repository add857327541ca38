/*
 * Builds page-name tracking values from level entries in the shared TrackingContext each time data
 * is requested. The current level1/level2 pair yields page.name and the previous pair yields
 * last.page, both in the form MoLAndroid/first/second. The previous second level also selects a
 * gallery or thumbnail mode.
 */
package com.lanrezo.online.presentation.application.tracking.provider;

import android.content.Context;

import co.uk.almelia.android.framework.tracking.TrackingContext;
import co.uk.almelia.android.framework.tracking.provider.DynamicTrackingProvider;
import co.uk.almelia.android.framework.tracking.provider.ProviderData;

public class PageTrackingProvider extends DynamicTrackingProvider {

    /**
     * <p>
     * 	Page name, ex: "MoLAndroid/home/sandbox".
     * </p>
     * <p>
     * 	MoLAndroid/[topic 1]/[topic 2]
     * </p>
     */
    public static final String PAGE_NAME = "page.name";
    
    /**
     * <p>
     * 	last page name, ex: "MoLAndroid/home/sandbox".
     * </p>
     * <p>
     * 	MoLAndroid/[topic 1]/[topic 2]
     * </p>
     */
    public static final String LAST_PAGE = "last.page";
    
    /**
     * <p>
     * 	current page topic 1.
     * </p>
     */
    public static final String LEVEL1 = "level1";
    
    /**
     * <p>
     * 	current page topic 2.
     * </p>
     */
    public static final String LEVEL2 = "level2";
    
    /**
     * <p>
     * 	last page topic 1.
     * </p>
     */
    public static final String PREV_LEVEL1 = "prev.level1";
    
    /**
     * <p>
     * 	last page topic 2.
     * </p>
     */
    public static final String PREV_LEVEL2 = "prev.level2";
    
    /**
     * <p>
     * 	last gallery mode.
     * </p>
     */
    public static final String GALLERY_MODE = "gallery.mode";
    
    /**
     * <p>
     * 	thumbnail mode.
     * </p>
     */
    public static final String THUMBNAIL_MODE = "thumbnail.mode";
    
    @Override
    public void createNew(final Context context, final ProviderData providerData) {
        final TrackingContext trackingContext = TrackingContext.get(context);

        String level1 = trackingContext.get(PageTrackingProvider.LEVEL1, null);
        // Both levels must be present; if either is missing, page.name is not set. For example,
        // level1 news with level2 article gives MoLAndroid/news/article.
        if (level1 != null) {

            String level2 = trackingContext.get(PageTrackingProvider.LEVEL2, null);
            if (level2 != null) {
                providerData.with(PageTrackingProvider.PAGE_NAME, "MoLAndroid/" + level1 + '/' + level2);
            }
        }
        
        // The previous pair is read independently, so last.page can be set without page.name and
        // the other way round.
        String prevLevel1 = trackingContext.get(PageTrackingProvider.PREV_LEVEL1, null);
        if (prevLevel1 != null) {

            String prevLevel2 = trackingContext.get(PageTrackingProvider.PREV_LEVEL2, null);
            if (prevLevel2 != null) {
                providerData.with(PageTrackingProvider.LAST_PAGE, "MoLAndroid/" + prevLevel1 + '/' + prevLevel2);
                
                // The modes depend only on the previous second level. article and gallery set
                // gallery.mode to image_article or image_gallery, image sets thumbnail.mode to
                // gallery_article instead, and any other value sets neither. Matching is exact and
                // case-sensitive.
                if(prevLevel2.equals("article")){
                    providerData.with(PageTrackingProvider.GALLERY_MODE, "image_article");
                    
                }else if(prevLevel2.equals("gallery")){
                    
                    providerData.with(PageTrackingProvider.GALLERY_MODE, "image_gallery");
                    
                }else if(prevLevel2.equals("image")){
                    
                    providerData.with(PageTrackingProvider.THUMBNAIL_MODE, "gallery_article");
                    
                }
            }
        }        
        
    }

}
