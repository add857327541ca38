/*
 * Static helpers that record page navigation and exit flags in the tracking context and fire share
 * events. setCurrentPage keeps the current and previous level1/level2 pair as context keys. The
 * exit helpers set, clear and read per-tag boolean keys. trackShare picks one of four share events
 * from the share type, and each builds a social_site_omniture label from a prefix, the placement
 * and the site.
 */
package com.lanrezo.online.presentation.application.tracking.util;

import android.content.Context;

import co.uk.almelia.android.framework.tracking.TrackEvent;
import co.uk.almelia.android.framework.tracking.TrackingContext;

import com.lanrezo.online.presentation.share.ShareableData;

public final class TrackingUtil {

    /**
     * Prefix for exit flag keys: the tag "gallery" is stored under "trackExit-gallery".
     */
    private static final String TRACKING_KEY = "trackExit-";

    /**
     * Throws so that even reflective construction fails; the class only offers static methods.
     */
    private TrackingUtil() {
        throw new AssertionError("Never Instantiate me");
    }

    /**
     * Stores a new level1/level2 pair and shifts the old pair into the prev.* keys. A repeat call
     * with the same pair changes nothing, so the previous page is not overwritten by the current
     * one.
     */
    public static void setCurrentPage(final Context context, final String level1, final String level2) {

        final TrackingContext trackingContext = TrackingContext.get(context);

        final String currentLevel1 = trackingContext.get("level1", null);
        final String currentLevel2 = trackingContext.get("level2", null);

        // On the first call no page is stored, so the comparison is skipped and the prev.* keys
        // receive nulls.
        if (currentLevel1 != null) {

            if (currentLevel1.equals(level1) && currentLevel2.equals(level2)) {
                return;
            }
        }

        trackingContext.put("level1", level1);
        trackingContext.put("level2", level2);

        // These read values captured before the puts above, so they hold the page being left, not
        // the new one.
        trackingContext.put("prev.level1", currentLevel1);
        trackingContext.put("prev.level2", currentLevel2);
    }

    /**
     * Uses the stored channel.code as level1, so the page is filed under whatever navigation
     * channel was last recorded; a missing code passes null.
     */
    public static void setCurrentPageWithNavChannel(final Context context, final String title) {
        final TrackingContext trackingContext = TrackingContext.get(context);
        final String navChannel = trackingContext.get("channel.code", null);
        setCurrentPage(context, navChannel, title);
    }

    public static void setExit(final Context context, final String exitTag) {
        final TrackingContext trackingContext = TrackingContext.get(context);
        // Only set, unset and isExit touch these keys, so a flag stays true until unsetExit
        // removes it.
        trackingContext.put(TRACKING_KEY + exitTag, true);
    }

    public static void unsetExit(final Context context, final String exitTag) {
        final TrackingContext trackingContext = TrackingContext.get(context);
        trackingContext.remove(TRACKING_KEY + exitTag);
    }

    public static boolean isExit(final Context context, final String exitTag) {
        final TrackingContext trackingContext = TrackingContext.get(context);
        // A tag that was never set, or was removed, reads as false.
        return trackingContext.getBool(TRACKING_KEY + exitTag, false);
    }


    /**
     * Dispatches on the share type string. Article and article_chat both fire the article event,
     * and any other type fires nothing.
     */
    public static void trackShare(final Context context,
                                  final String shareSite,
                                  final String sharePlacement,
                                  final String shareAction,
                                  final long articleId,
                                  final ShareableData shareData) {

        switch (shareData.getShareType()) {

            case "article_chat":
            case "article":
                trackArticleShared(context, shareSite, sharePlacement, shareAction, articleId);
                break;
            case "image":
                trackImageShare(context, shareSite, sharePlacement, shareAction, articleId, shareData);
                break;
            case "video":
                trackVideoShared(context, shareSite, sharePlacement, shareAction, articleId, shareData);
                break;
            case "comment":
                trackCommentShared(context, shareSite, sharePlacement, shareAction, articleId);
                break;
            default:
                break;
        }
    }

    /**
     * The label here starts with the share action, unlike the other share events: action "share",
     * placement "top" and site "twitter" give "share_top_twitter".
     */
    public static void trackArticleShared(final Context context,
                                          final String shareSite,
                                          final String sharePlacement,
                                          final String shareAction,
                                          final long articleId) {

        final String socialSiteOmniture = shareAction + "_" + sharePlacement + "_";

        TrackEvent.create("trackArticleShared")
                .local("article_id", Long.toString(articleId))
                .local("social_action", shareAction)
                .local("social_placement", sharePlacement)
                .local("social_site", shareSite)
                .local("social_site_omniture", socialSiteOmniture + shareSite)

                .build().fire(context);
    }

    /**
     * The label uses the fixed prefix "comment_share_", so placement "top" and site "twitter" give
     * "comment_share_top_twitter", whatever the action is.
     */
    public static void trackCommentShared(final Context context,
                                          final String shareSite,
                                          final String sharePlacement,
                                          final String shareAction,
                                          final long articleId) {

        final String socialSiteOmniture = "comment_share_" + sharePlacement + "_";


        TrackEvent.create("trackCommentShared")
                .local("article_id", Long.toString(articleId))
                .local("social_action", shareAction)
                .local("social_placement", sharePlacement)
                .local("social_site", shareSite)
                .local("social_site_omniture", socialSiteOmniture + shareSite)

                .build().fire(context);
    }

    /**
     * Adds gallery index, index description, offset and the short share URL from the share data to
     * the usual article and social values.
     */
    public static void trackImageShare(final Context context,
                                       final String shareSite,
                                       final String sharePlacement,
                                       final String shareAction,
                                       final long articleId,
                                       final ShareableData shareData) {

        // Placement "top" and site "twitter" give "image_share_top_twitter".
        final String socialSiteOmniture = "image_share_" + sharePlacement + "_";


        TrackEvent.create("trackImageShare")
                .local("article_id", Long.toString(articleId))
                .local("gallery_index", shareData.getGalleryIndex())
                .local("gallery_index_description", shareData.getGalleryIndexDescription())
                .local("gallery_offset", shareData.getGalleryOffset())
                .local("image_url", shareData.getShareShortUrl())
                .local("social_action", shareAction)
                .local("social_placement", sharePlacement)
                .local("social_site", shareSite)
                .local("social_site_omniture", socialSiteOmniture + shareSite)

                .build().fire(context);
    }

    /**
     * Fires under the event name "trackVideoShare" and sends the same fields as the article event,
     * with a "video_share_" label prefix.
     */
    public static void trackVideoShared(final Context context,
                                        final String shareSite,
                                        final String sharePlacement,
                                        final String shareAction,
                                        final long articleId,
                                       final ShareableData shareData) {

        final String socialSiteOmniture = "video_share_" + sharePlacement + "_";


        TrackEvent.create("trackVideoShare")
                .local("article_id", Long.toString(articleId))
                .local("social_action", shareAction)
                .local("social_placement", sharePlacement)
                .local("social_site", shareSite)
                .local("social_site_omniture", socialSiteOmniture + shareSite)

                .build().fire(context);
    }
}
