package com.lanrezo.online.tracking;

/**
 * Holds tracking event names as constants only. The string values, not the constant names,
 * identify each event.
 */
public final class TrackingEvents {

    public static final String ON_APP_START = "onAppStart";

    public static final String TRACK_SPLASH_SCREEN = "onSplashViewed";

    public static final String TRACK_TIPS_SCREEN = "onTipsViewed";

    public static final String TRACK_PRIVACY_SETTINGS = "privacySettings";

    public static final String TRACK_FAVOURITE_CHANNELS = "trackFavouriteChannels";

    public static final String TRACK_ALERT_SETTINGS_CHANNELS = "trackAlertSettings";

    public static final String TRACK_EDIT_FAVOURITES = "trackEditFavouriteChannels";

    public static final String ON_CHANNEL_VIEWED = "onChannelViewed";

    public static final String TRACK_MOBILE_CARRIER = "trackMobileCarrier";

    public static final String TRACK_LOGIN_PAGE = "trackLoginPage";

    public static final String TRACK_RATE_APP = "trackRateOurApp";

    public static final String TRACK_SEARCH_PAGE = "trackSearch";

    public static final String TRACK_SEARCH_RESULTS_PAGE = "trackSearchResults";

    public static final String TRACK_USER_LOGIN = "trackUserLogin";

    public static final String TRACK_SETTINGS_PAGE = "trackSettingsPage";

    public static final String TRACK_TOPIC_PAGE = "trackTopic";

    public static final String ON_ARTICLE_SHARED = "onArticleShared";

    public static final String TRACK_ARTICLE_SHARED = "trackArticleShared";

    public static final String TRACK_IMAGE_SHARE = "trackImageShare";

    public static final String TRACK_VIDEO_SHARE = "trackVideoShare";

    public static final String TRACK_USER_TOPICS_PAGE = "trackUserTopicsPage";

    public static final String TRACK_USER_TOPIC_SELECTED = "onUserTopicSelected";

    public static final String TRACK_USER_TOPIC_REMOVED = "onUserTopicRemoved";

    /**
     * The "onCommentsViewed" (comments viewed)
     */
    public static final String ON_COMMENTS_VIEWED = "onCommentsViewed";

    public static final String ON_ARTICLE_VIEWED = "onArticleViewed";

    public static final String TRACK_THUMBNAIL_VIEWED = "trackThumbnailViewed";

    public static final String TRACK_GALLERY_VIEWED = "trackGalleryViewed";

    public static final String TRACK_SINGLE_ARTICLE_VIEWED = "trackSingleArticleViewed";

    public static final String TRACK_PRIVACY_DIALOG = "privacyDialog";

    public static final String TRACK_VIDEO_STREAM_START = "onVideoStreamStart";

    public static final String TRACK_VIDEO_STREAM_CONTINUOUS_START = "onVideoStreamContinuousStart";

    public static final String TRACK_VIDEO_PROGRESS = "onVideoStreamProgress";

    /**
     * Only the 25 and 50 percent milestones have their own event names here.
     */
    public static final String TRACK_VIDEO_25_PERCENT = "onVideoStream25percent";

    public static final String TRACK_VIDEO_50_PERCENT = "onVideoStream50percent";

    public static final String TRACK_VIDEO_CONTENT_START = "onVideoContentStart";

    public static final String TRACK_VIDEO_CONTENT_FINISH = "onVideoContentFinish";

    public static final String TRACK_VIDEO_AD_START = "onVideoAdStart";

    public static final String TRACK_VIDEO_AD_PROGRESS = "onVideoAdProgress";

    public static final String TRACK_VIDEO_AD_FINISH = "onVideoAdFinish";

    public static final String TRACK_COMMENT_ADDED = "trackCommentAdded";

    public static final String TRACK_PROFILE_PAGE = "trackProfilePage";

    public static final String TRACK_PROFILE_EDIT_ABOUT_PAGE = "trackProfileEditAboutPage";

    public static final String TRACK_PROFILE_EDIT_PAGE = "trackProfileEditPage";

    public static final String TRACK_CONTENT_REFRESH = "trackContentRefresh";

    public static final String TRACK_ON_IAP_EXPIRED_PAGE_TRIAL = "onIapExpiredPageTrial";

    public static final String TRACK_IAP_LIMIT_EXPIRED_PAGE = "iapLimitExpiredPage";

    public static final String TRACK_IAP_ONBOARDING_PAGE = "iapOnboardingPage";

    public static final String TRACK_ON_IAP_ONBOARDING_PAGE_TRIAL = "onIapOnboardingPageTrial";

    public static final String TRACK_ON_IAP_ONBOARDING_LIMITED_ACCESS = "onIapOnboardingLimitedAccess";

    public static final String TRACK_ON_IAP_PURCHASE_SUCCESS = "onIapPurchaseSuccess";

    public static final String TRACK_ON_IAP_PURCHASE_ERROR = "onIapPurchaseError";

    public static final String TRACK_ON_IAP_PURCHASE_CANCELLED = "onIapPurchaseCancelled";

    /**
     * Throwing, not just being private, also stops creation through reflection.
     */
    private TrackingEvents() {
        throw new AssertionError("Never instantiate me!!");
    }

    /**
     * This is an inner class, not a static one, so constructing it needs a TrackingEvents
     * instance, which can never exist. Its constant is still reachable as
     * TrackingEvents.ShareUsing.EMPTY.
     */
    public class ShareUsing {

        public static final String EMPTY = "empty";

    }

    /**
     * Convenience class that holds constants for trackLocals
     */
    public static final class Locals {

        /**
         * trackLocal name for the comment_tab opened on the Article page
         */
        public static final String COMMENT_TAB = "comment_tab";
        /**
         * trackLocal name for the Video referrer
         */
        public static final String VIDEO_REFERRER = "video_referrer";
        /**
         * trackLocal name for the media content id
         */
        public static final String MEDIA_CONTENT_ID = "video_id";
        /**
         * trackLocal name for the login method
         */
        public static final String LOGIN_METHOD = "login_method";
        /**
         * trackLocal name for the rate app event
         */
        public static final String RATE_APP = "rate_app";
        /**
         * trackLocal name for the topic
         */
        public static final String TOPIC = "topic";
        /**
         * trackLocal name for the social action
         */
        public static final String SOCIAL_ACTION = "social_action";
        /**
         * trackLocal name for the social site used e.g. twitter, facebook
         */
        public static final String SOCIAL_SITE = "social_site";
        /**
         * trackLocal name for the social site Omniture used e.g. twitter, facebook
         */
        public static final String SOCIAL_SITE_OMNITURE = "social_site_omniture";
        /**
         * trackLocal name for the social placement e.g. toolbar_menu
         */
        public static final String SOCIAL_PLACEMENT = "social_placement";
        /**
         * trackLocal name for the article id
         */
        public static final String ARTICLE_ID = "article_id";
        /**
         * trackLocal name for the refresh mode
         */
        public static final String REFRESH_MODE = "refresh_mode";
        /**
         * trackLocal name for the referrer
         */
        public static final String REFERRER = "referrer";
        /**
         * trackLocal name for the content type
         */
        public static final String CONTENT_TYPE = "content_type";
        /**
         * trackLocal name for the gallery index
         */
        public static final String GALLERY_INDEX = "gallery_index";
        /**
         * trackLocal name for the gallery index's description
         */
        public static final String GALLERY_INDEX_DESCRIPTION = "gallery_index_description";
        /**
         * trackLocal name for the gallery offset
         */
        public static final String GALLERY_OFFSET = "gallery_offset";
        /**
         * trackLocal name for the image referrer
         */
        public static final String IMAGE_REFERRER = "image_referrer";
        /**
         * trackLocal name for the image url
         */
        public static final String IMAGE_URL = "image_url";
        /**
         * trackLocal name for the purchase error code
         */
        public static final String PURCHASE_ERROR = "purchaseError";
        /**
         * trackLocal name for the button text
         */
        public static final String BUTTON_TEXT = "buttonText";

        /**
         * From here on the keys are camelCase, unlike the snake_case keys above. Keep each string
         * exactly as it is, because the value is the key.
         */
        public static final String CHANNEL = "channel";

        public static final String VIDEO_DURATION = "videoDuration";

        /**
         * This key is separate from CHANNEL, so setting one does not fill the other.
         */
        public static final String NIELSEN_CHANNEL = "nielsenChannel";

        public static final String VIDEO_SUPPORTS_ADS = "supportsAds";

        public static final String VIDEO_AD_ID = "videoAdId";

        public static final String VIDEO_URL = "videoUrl";

        /**
         * This value is "videoId", which is not MEDIA_CONTENT_ID's "video_id".
         */
        public static final String VIDEO_ID = "videoId";

        public static final String VIDEO_TITLE = "videoTitle";

        public static final String VIDEO_PROGRESS = "videoProgress";

        public static final String DMTV_EPISODE_NUMBER = "dmtvEpisodeNumber";

        /**
         * The key is spelt "Airdate" in lower case, unlike the constant name.
         */
        public static final String DMTV_EPISODE_AIR_DATE = "dmtvEpisodeAirdate";

        /**
         * The key ends in upper-case "ID", unlike VIDEO_ID's "videoId".
         */
        public static final String DMTV_EPISODE_ID = "dmtvEpisodeID";

        /**
         * private constructor in order to prevent instantiations
         */
        private Locals() {
            throw new AssertionError("Never instantiate me!!");
        }
    }

    /**
     * Convenience class that holds constants for trackContexts
     */
    public static final class Contexts {

        /**
         * trackContext for the page name
         */
        public static final String PAGE_NAME = "page.name";
        /**
         * trackContext for the last page
         */
        public static final String LAST_PAGE = "last.page";
        /**
         * trackContext for channel code
         */
        public static final String CHANNEL_CODE = "channel.code";
        /**
         * trackContext for all channels code
         */
        public static final String ALL_CHANNELS_CODE = "allchannels";
        /**
         * trackContext for subchannels
         */
        public static final String SUBCHANNEL = "subchannel";
        /**
         * trackContext for topic
         */
        public static final String TOPIC = "topic";

        /**
         * private constructor in order to prevent instantiations
         */
        private Contexts() {
            throw new AssertionError("Never instantiate me!!");
        }
    }

    public static final class Privacy {

        /**
         * These status values contain a space.
         */
        public static final String GDPR_ENABLED = "GDPR ENABLED";
        public static final String GDPR_DISABLED = "GDPR DISABLED";

        /**
         * ACCEPTED equals SHOW ("1") and DECLINED equals HIDE ("0"). A stored value cannot tell
         * the two pairs apart, so the constant chosen only shows intent.
         */
        public static final String ACCEPTED = "1";
        public static final String DECLINED = "0";
        public static final String HIDE = "0";
        public static final String SHOW = "1";

        public static final String TRACK_GDPR_PRIVACY_ADVERTISING = "gdprPrivacyAdvertising";
        public static final String TRACK_GDPR_PRIVACY_FUNCTION = "gdprPrivacyFunction";
        public static final String TRACK_GDPR_STATUS = "gdprStatus";

        private Privacy() {
            throw new AssertionError("Never instantiate me!!");
        }

    }

}
