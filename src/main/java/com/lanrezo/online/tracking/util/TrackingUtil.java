/*
 * Keeps page-level analytics state in the shared TrackingContext and fires social-share events.
 * setCurrentPage records the current level1/level2 pair and moves the old pair into
 * prev.level1/prev.level2, but only when the pair changes. setCurrentPageWithNavChannel takes
 * level1 from the stored channel code. Per-page exit flags are stored under keys built from a
 * prefix plus the page name. trackShare picks one of three share events by the ShareData type, and
 * each event carries the article id, action, placement, site and a combined site string.
 */
package com.lanrezo.online.tracking.util;

import android.content.Context;

import co.uk.almelia.android.framework.tracking.TrackEvent;
import co.uk.almelia.android.framework.tracking.TrackingContext;

import com.lanrezo.online.modules.share.ShareData;

/**
 * Utility class for common Analytics tracking operations.
 */
public final class TrackingUtil {


    /**
     * Key used to set if a page requires exit tracking.
     */
    private static final String TRACKING_KEY = "trackExit-";

    /**
     * Throwing here blocks instantiation even through reflection; every member is static.
     */
    private TrackingUtil() {
        throw new AssertionError("Never Instantiate me");
    }

    /**
     * Set the current analytics level1, level2 and previous level1 and level2 sections
     */
    public static void setCurrentPage(Context context, String level1, String level2) {
        TrackingContext mailContext = TrackingContext.get(context);
        final String currentLevel1 = mailContext.get("level1", null);
        final String currentLevel2 = mailContext.get("level2", null);

        // update level values only when the level1 and/or level2 has changed
        if (currentLevel1 != null && currentLevel1.equals(level1)
                && (currentLevel2 == null ? level2 == null : currentLevel2.equals(level2))) {
            return;
        }

        mailContext.put("level1", level1);
        mailContext.put("level2", level2);
        // prev.* receive the values read before the overwrite, which are null on the first page.
        mailContext.put("prev.level1", currentLevel1);
        mailContext.put("prev.level2", currentLevel2);
    }

    /**
     * Level1 is the current navigation channel.
     */
    public static void setCurrentPageWithNavChannel(Context context, String level2) {
        TrackingContext mailContext = TrackingContext.get(context);
        // level1 is null when no channel code is stored, and a null level1 makes setCurrentPage
        // always write.
        String level1 = mailContext.get("channel.code", null);

        setCurrentPage(context, level1, level2);
    }

    /**
     * Set current page is required exit tracking.
     */
    public static void setExit(Context context, String page) {
        // The key is the prefix joined to the page name, for example "trackExit-home", so each
        // page has its own flag.
        TrackingContext.get(context).put(TRACKING_KEY + page, true);
    }

    /**
     * Unset current page is required exit tracking.
     */
    public static void unsetExit(Context context, String page) {
        TrackingContext.get(context).remove(TRACKING_KEY + page);
    }

    public static boolean isExit(Context context, String page) {
        // False when the flag was never set or has been removed by unsetExit.
        return TrackingContext.get(context).getBool(TRACKING_KEY + page, false);
    }

    public static void trackShare(Context context, String source, String placement, String socialAction, long articleId, ShareData data) {
        // The type must be non-null because equals is called on it; any type other than image,
        // article or video fires no event.
        String type = data.getType();
        if (type.equals("image")) {
            trackImageShare(context, source, placement, socialAction, articleId, data);
        } else if (type.equals("article")) {
            trackArticleShared(context, source, placement, socialAction, articleId);
        } else if (type.equals("video")) {
            trackVideoShared(context, source, placement, socialAction, articleId, data);
        }
    }

    public static void trackArticleShared(Context context, String source, String placement, String socialAction, long articleId) {
        // For placement "footer" and source "twitter" this becomes "article_share_footer_twitter".
        String socialSiteOmniture = "article_share_" + placement + "_" + source;
        TrackEvent trackEvent = TrackEvent.create("trackArticleShared")
                .local("article_id", Long.toString(articleId))
                .local("social_action", socialAction)
                .local("social_placement", placement)
                .local("social_site", source)
                .local("social_site_omniture", socialSiteOmniture)
                .build();
        trackEvent.fire(context);
    }

    public static void trackImageShare(Context context, String source, String placement, String socialAction, long articleId, ShareData shareData) {
        String socialSiteOmniture = "image_share_" + placement + "_" + source;
        // Adds the gallery index, its description, the gallery offset and the image URL from
        // ShareData on top of the fields the article event carries.
        TrackEvent trackEvent = TrackEvent.create("trackImageShare")
                .local("article_id", Long.toString(articleId))
                .local("gallery_index", shareData.getGalleryIndex())
                .local("gallery_index_description", shareData.getGalleryIndexDescription())
                .local("gallery_offset", shareData.getGalleryOffset())
                .local("image_url", shareData.getImageUrl())
                .local("social_action", socialAction)
                .local("social_placement", placement)
                .local("social_site", source)
                .local("social_site_omniture", socialSiteOmniture)
                .build();
        trackEvent.fire(context);
    }

    public static void trackVideoShared(Context context, String source, String placement, String socialAction, long articleId, ShareData shareData) {
        // Fires under the key "trackVideoShare" with the same fields as the article event; only
        // the site string prefix differs.
        String socialSiteOmniture = "video_share_" + placement + "_" + source;
        TrackEvent trackEvent = TrackEvent.create("trackVideoShare")
                .local("article_id", Long.toString(articleId))
                .local("social_action", socialAction)
                .local("social_placement", placement)
                .local("social_site", source)
                .local("social_site_omniture", socialSiteOmniture)
                .build();
        trackEvent.fire(context);
    }
}
