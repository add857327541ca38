/*
 * Holds lowercase string constants for tracking: two top-level tags, plus two nested groups whose
 * values name social sites and placements within the app.
 */
package com.lanrezo.online.tracking;

public class TrackingConstants {

    public static final String TIPS_TRACKING_TAG = "alltips";

    public static final String READER_COMMENTS_TRACKING_TAG = "comment";

    /**
     * Each value is the lowercase form of its constant name, except WHATS_APP, whose underscore is
     * dropped to give "whatsapp".
     */
    public static class SocialSite {

        public static final String BROWSER = "browser";
        public static final String TWITTER = "twitter";
        public static final String FACEBOOK = "facebook";
        public static final String GENERIC = "generic";
        public static final String PINTEREST = "pinterest";
        public static final String WHATS_APP = "whatsapp";
        public static final String INSTAGRAM = "instagram";

    }

    /**
     * Each value here keeps the underscores of its constant name in lowercase, so
     * CHANNEL_READLATER gives "channel_readlater".
     */
    public static class SocialPlacement {

        public static final String TOOLBAR_MENU = "toolbar_menu";
        public static final String NOTIFICATION = "notification";
        public static final String INLINE = "inline";
        public static final String CHANNEL_READLATER = "channel_readlater";
        public static final String APP_INLINE = "app_inline";
        public static final String CHANNEL = "channel";
        public static final String GALLERY = "gallery";
        public static final String PHOTOCHANNEL = "photochannel";

    }

}
