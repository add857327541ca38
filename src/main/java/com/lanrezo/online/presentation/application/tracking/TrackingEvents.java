/*
 * Holds the exact strings used by the tracking code: event names, the parameter keys sent with
 * those events, and the allowed values for some of those keys. Top-level constants name events.
 * Nested classes group login values, paywall and subscription strings, puzzle keys, per-event keys
 * (Locals), context keys (Contexts) and video player and play types. The only logic is
 * Paywall.productType, which maps a product id to a product-type value. No state is held and no
 * call order applies. The string values, not the constant names, are what consumers compare.
 * Because static final String literals are inlined into callers at compile time, changing a value
 * needs every caller to be recompiled.
 */
package com.lanrezo.online.presentation.application.tracking;

/**
 * The class is final and its only constructor throws, so it can be neither subclassed nor
 * instantiated; it exists only for its static members.
 */
public final class TrackingEvents {

    private TrackingEvents() {
        // Throwing, not just being private, also makes a reflective call to the constructor fail
        // instead of producing an instance.
        throw new AssertionError("Never instantiate me!!");
    }

    /**
     * The value "listing" carries neither of the "track" or "on" prefixes most event names use, so
     * code matching on it must use this exact word.
     */
    public static final String TRACK_LISTING = "listing";

    public static final String TRACK_VIEW_MORE_CLICK = "trackViewMoreClick";

    /**
     * Constants named TRACK_ or ON_ do not reliably map to values with the same prefix, so check
     * the string itself before relying on a prefix when filtering events.
     */
    public static final String TRACK_CMP_EVENT = "cmpEvent";

    /**
     * These page names are shorter than their constants; for example, TRACK_TOPIC_PAGE sends
     * "trackTopic" and TRACK_SEARCH_RESULTS_PAGE sends "trackSearchResults".
     */
    public static final String TRACK_TOPIC_PAGE="trackTopic";
    public static final String TRACK_SEARCH_PAGE="trackSearch";
    public static final String TRACK_USER_TOPICS_PAGE="trackUserTopicsPage";
    public static final String TRACK_SEARCH_RESULTS_PAGE="trackSearchResults";

    /**
     * TO Track a channel page viewed.
     */
    public static final String ON_CHANNEL_VIEWED = "onChannelViewed";

    /**
     * TO Track a story page viewed.
     */
    public static final String ON_ARTICLE_VIEWED = "onArticleViewed";

    /**
     * Gamification Events tracked.
     */
    public final static String ON_GAME_TAP_TO_PLAY = "onGameTapToPlay";
    /**
     * Paired with ON_GAME_TAP_TO_PLAY above and covered by that comment's gamification grouping;
     * its value is "onGameTapBack".
     */
    public final static String ON_GAME_TAP_BACK = "onGameTapBack";

    //Splash screen started
    public static final String TRACK_SPLASH_SCREEN = "onSplashViewed";
    /**
     * Named ON_ like the splash constant's value, while the splash constant itself is named
     * TRACK_; both values start with "on".
     */
    public static final String ON_APP_START = "onAppStart";

    //Activity triggered events
    public final static String ON_PAGE_UNLOAD = "onPageUnload";
    /**
     * The three activity names mirror their constants in camel case; for example,
     * ON_ACTIVITY_PAUSE sends "onActivityPause".
     */
    public final static String ON_ACTIVITY_PAUSE = "onActivityPause";
    public final static String ON_ACTIVITY_FINISH = "onActivityFinish";
    public final static String ON_ACTIVITY_RESUME = "onActivityResume";

    /**
     * Distinct from TRACK_ARTICLE_SHARED ("trackArticleShared") further down; the two strings
     * differ, so they are separate events rather than aliases.
     */
    public final static String ON_ARTICLE_SHARED = "onArticleShared";

    public static final String TRACK_OPEN_WEB = "trackOpenWeb";
    public static final String TRACK_SIGN_IN_LOGIN_SUCCESS = "trackSignInLoginSuccess";
    public static final String TRACK_SIGN_IN_REGISTRATION_SUCCESS = "trackSignInRegistrationSuccess";

    /**
     * The extra spaces only align the column; TRACK_REGISTRATION and TRACK_REGISTRATION_START
     * still hold different values.
     */
    public static final String TRACK_REGISTRATION                   = "trackRegistration";
    public final static String TRACK_REGISTRATION_START             = "trackRegistrationStart";

    public static final String TRACK_ARTICLE_SAVED  = "trackArticleSaved";
    public static final String TRACK_IMAGE_SHARE    = "trackImageShare";
    public static final String TRACK_THUMBNAIL_VIEWED = "trackThumbnailViewed";

    public final static String TRACK_NEWSLETTER_START           = "trackNewsletterStart";

    /**
     * A single name whose value covers both login and logout, unlike the separate success and
     * error names below it.
     */
    public static final String ON_USER_LOGIN_LOGOUT = "onUserLoginLogout";

    public static final String ON_USER_LOGIN_SUCCESS = "onUserLoginSuccess";
    public static final String ON_USER_REGISTRATION_ERROR = "onUserRegistrationError";


    public static final String TRACK_COMMENTS       = "trackComments";
    public static final String TRACK_COMMENT_ADDED  = "trackCommentAdded";
    public static final String TRACK_COMMENT_SHARED = "trackCommentShared";

    public static final String ON_COMMENTS_VIEWED = "onCommentsViewed";
    public static final String TRACK_COMMENT_CTA_VISIBLE = "trackCommentCtaVisible";
    public static final String TRACK_COMMENT_CTA_CLICK = "trackCommentCtaClick";
    /**
     * The value is "commentDelete", without the "track" prefix its neighbours carry.
     */
    public static final String TRACK_COMMENT_DELETE = "commentDelete";

    public static final String TRACK_BURGER_OPEN    = "trackBurgerOpen";
    public static final String TRACK_BURGER_CLOSE   = "trackBurgerClose";

    public static final String TRACK_LOGIN_PAGE         = "trackLoginPage";
    public static final String TRACK_SIGN_IN_CLICK      = "trackSignInClick";
    public static final String TRACK_USER_LOGIN         = "trackUserLogin";
    /**
     * Sends "trackEditFavouriteChannels", which is longer than the constant name suggests.
     */
    public static final String TRACK_EDIT_FAVOURITES    = "trackEditFavouriteChannels";
    public static final String TRACK_FAVOURITE_CHANNELS = "trackFavouriteChannels";
    public static final String TRACK_LIMIT_ADS          = "trackLimitAds";
    public static final String TRACK_MOBILE_CARRIER     = "trackMobileCarrier";
    public static final String TRACK_PROFILE_PAGE       = "trackProfilePage";
    /**
     * The value is "trackRateOurApp", not "trackRateApp".
     */
    public static final String TRACK_RATE_APP           = "trackRateOurApp";
    public static final String TRACK_SETTINGS_PAGE      = "trackSettingsPage";

    public final static String TRACK_FROM_THE_WEB = "trackFromTheWeb";

    public static final String TRACK_PROFILE_EDIT_PAGE = "trackProfileEditPage";
    public static final String TRACK_PROFILE_EDIT_ABOUT_PAGE = "trackProfileEditAboutPage";
    public static final String TRACK_CONTENT_REFRESH = "trackContentRefresh";
    public final static String TRACK_OUTBOUND_CLICK = "trackOutboundClick";
    /**
     * Both privacy values, "privacySettings" and "privacyDialog", have no "track" prefix.
     */
    public static final String TRACK_PRIVACY_SETTINGS = "privacySettings";
    public final static String TRACK_PRIVACY_DIALOG = "privacyDialog";

    /**
     * Both newsletter result values include "Submit"; for example, TRACK_NEWSLETTER_ERROR is
     * "trackNewsletterSubmitError".
     */
    public static final String TRACK_NEWSLETTER_ERROR   = "trackNewsletterSubmitError";
    public static final String TRACK_NEWSLETTER_SUCCESS = "trackNewsletterSubmitSuccess";

    public static final String TRACK_ARTICLE_SHARED = "trackArticleShared";

    /**
     * Sends "trackAlertSettings"; the word "channels" in the constant name does not appear in the
     * value.
     */
    public final static String TRACK_ALERT_SETTINGS_CHANNELS = "trackAlertSettings";

    public static final String TRACK_VIDEO_SHARE = "trackVideoShare";

    public final static String TRACK_SHOP_CLICK = "trackShopButtonClick";
    public final static String TRACK_SHOP_PRODUCT_CLICK = "trackShopButtonProductClick";
    public static final String TRACK_ARTICLE_REMOVED = "trackArticleRemoved";
    /**
     * The advert values spell out "Advert"; for example, TRACK_AD_VIEW is "trackAdvertView".
     */
    public final static String TRACK_AD_VIEW = "trackAdvertView";
    public final static String TRACK_AD_CLICK = "trackAdvertClick";
    public static final String TRACK_GALLERY_VIEWED = "trackGalleryViewed";
    /**
     * The podcast constants are named TRACK_, but every value starts with "on".
     */
    public final static String TRACK_PODCAST_STREAM_START = "onPodcastStreamStart";
    public final static String TRACK_PODCAST_STREAM_CONTINUE = "onPodcastStreamContinue";
    public final static String TRACK_PODCAST_CONTENT_START = "onPodcastContentStart";
    /**
     * The milestone values run 25, 50, then complete. TRACK_PODCAST_100_PROGRESS sends
     * "onPodcastAudioComplete", not a numbered name, so numeric matching on the value would miss
     * it.
     */
    public final static String TRACK_PODCAST_25_PROGRESS = "onPodcastAudio25";
    public final static String TRACK_PODCAST_50_PROGRESS = "onPodcastAudio50";
    public final static String TRACK_PODCAST_100_PROGRESS = "onPodcastAudioComplete";
    public final static String TRACK_PODCAST_ABORT = "onPodcastAudioAbort";
    /**
     * The value is the bare word "player", with no event-style prefix.
     */
    public final static String TRACK_PODCAST_PLAYER = "player";
    public static final String TRACK_GAME_START = "trackGameStart";
    /**
     * The TRACK_ON_ constants map to "on…" values; for example, TRACK_ON_FAVOURITE_CHANNEL_ADDED
     * is "onFavouriteChannelAdded".
     */
    public static final String TRACK_ON_FAVOURITE_CHANNEL_ADDED = "onFavouriteChannelAdded";
    public static final String TRACK_ON_NOTIFICATION_RECEIVED = "onNotificationReceived";
    public static final String TRACK_ON_FAVOURITE_CHANNEL_REMOVED = "onFavouriteChannelRemoved";
    public static final String TRACK_ON_NOTIFICATION_OPENED = "onNotificationOpened";
    public static final String TRACK_USER_TOPIC_SELECTED = "onUserTopicSelected";
    public static final String TRACK_USER_TOPIC_REMOVED = "onUserTopicRemoved";
    public static final String TRACK_ON_NOTIFICATION_PROMPT_CHOICE = "onNotificationPromptChoice";
    public static final String TRACK_ON_NOTIFICATION_PROMPT_IMPRESSION= "onNotificationPromptImpression";
    /**
     * The promote-channel values reorder the words: "onChannelPromoteNotificationOpened" rather
     * than "onPromoteChannel…".
     */
    public static final String TRACK_ON_PROMOTE_CHANNEL_NOTIFICATION_OPENED= "onChannelPromoteNotificationOpened";
    public static final String TRACK_ON_PROMOTE_CHANNEL_COACHMARK_DISPLAYED= "onChannelPromoteCoachmarkDisplayed";

    public final static String ON_WEB_STORY_VIEWED = "onWebStoryViewed";

    /**
     * Login phase values; they are case-sensitive strings, so "LoggedIn" and "loggedin" are
     * different.
     */
    public static class LoginPhase {

        //On registration view started.
        public static final String REGISTERING = "Registering";

        //On registration done or for Already registered and logged in case.
        public static final String LOGGED_IN = "LoggedIn";

        //on logout
        public static final String LOGGED_OUT = "LoggedOut";
        /**
         * GUEST is all lower case ("guest"), unlike the capitalised phase values above it.
         */
        public static final String GUEST = "guest";
    }

    /**
     * Sign-in site codes; most are abbreviations or differ from the constant name, so compare
     * against the constant, not a spelled-out name; for example, DM is "dm".
     */
    public static class LoginSite {

        public static final String DM = "dm";
        public static final String ONE_ACCOUNT = "mailplus";
        public static final String FACEBOOK = "fb";
        public static final String GOOGLE = "google";
        public static final String MICROSOFT = "ms";
        public static final String APPLE = "apple";
    }

    /**
     * Entry points from which a login can start, all lower-case single words; CMP is "cmp".
     */
    public static class LoginFrom {

        public static final String COMMENTS = "comments";
        public static final String CMP = "cmp";
        public static final String SETTINGS = "settings";
        public static final String PAYWALL = "paywall";
        public static final String PROFILE = "profile";
    }

    /**
     * The only value is the four-letter word "empty", which is not the same as an empty string.
     */
    public static class ShareUsing {
        public static final String EMPTY = "empty";
    }

    /**
     * Event names, parameter keys and parameter values for paywall and subscription flows, plus
     * the productType helper. Like the other nested classes without a constructor, it has the
     * implicit public one.
     */
    public static final class Paywall {

        /**
         * The MAILPLUS_-prefixed names each hold a value starting with "mailplus" followed by the
         * rest of the name in camel case.
         */
        public static final String MAILPLUS_PAYWALL_IMPRESSION = "mailplusPaywallImpression";
        public static final String MAILPLUS_PAYWALL_SIGNUP = "mailplusPaywallSignup";
        public static final String MAILPLUS_PAYWALL_PAYMENT_PAGE = "mailplusPaywallPaymentPage";
        public static final String MAILPLUS_PAYWALL_CONVERSION = "mailplusPaywallConversion";
        public static final String MAILPLUS_ACCOUNT_CONVERSION = "mailplusAccountConversion";
        public static final String MAILPLUS_BANNER_CONVERSION = "mailplusBannerConversion";
        public static final String MAILPLUS_SUBSCRIPTION_FAQS_CLICK = "mailplusSubscriptionFaqsClick";
        public static final String MAILPLUS_MASTHEAD_CLICK = "mailplusMastheadClick";
        public static final String MAILPLUS_ACCOUNT_CLICK = "mailplusAccountClick";

        /**
         * These account-link names match the unprefixed ACCOUNT_LINK_ set further down, but the
         * strings are not identical; for example, the resend constant here ends in "Click" and its
         * counterpart does not.
         */
        public static final String MAILPLUS_ACCOUNT_LINK_PROMPT = "mailplusAccountLinkPrompt";
        public static final String MAILPLUS_ACCOUNT_LINK_HELP_CLICK = "mailplusAccountLinkHelpClick";
        public static final String MAILPLUS_ACCOUNT_LINK_RESEND_EMAIL_CLICK = "mailplusAccountLinkResendEmailClick";
        public static final String MAILPLUS_ACCOUNT_LINK_COMPLETE = "mailplusAccountLinkComplete";

        public static final String PAYMENT_FAILURE_PROMPT_CLICK = "paymentFailurePromptClick";

        public static final String MAILPLUS_PAYWALL_LANDING_PAGE = "mailplusPaywallLandingPage";
        public static final String MAILPLUS_PAYWALL_VIEWABLE = "mailplusPaywallViewable";
        /**
         * The login page value is "mailplusPaywallLogin", without "Page".
         */
        public static final String MAILPLUS_PAYWALL_LOGIN_PAGE = "mailplusPaywallLogin";
        public static final String MAILPLUS_PAYWALL_LOGIN_CLICK = "mailplusPaywallLoginClick";
        public static final String MAILPLUS_PAYWALL_CLICK = "mailplusPaywallClick";
        public static final String MAILPLUS_RESTORE_PURCHASE_CLICK= "mailplusRestorePurchaseClick";

        /**
         * Unprefixed counterparts of several MAILPLUS_ paywall names; for example, PAYWALL_CLICK
         * is "paywallClick" and MAILPLUS_PAYWALL_CLICK is "mailplusPaywallClick".
         */
        public static final String PAYWALL_PAYMENT_PAGE = "paywallPaymentPage";
        public static final String PAYWALL_LOGIN_CLICK = "paywallLoginClick";
        public static final String PAYWALL_LANDING_PAGE = "paywallLandingPage";
        public static final String PAYWALL_CLICK = "paywallClick";
        public static final String RESTORE_PURCHASE_CLICK  = "restorePurchaseClick";

        public static final String AD_FREE_PROMPT_IMPRESSION = "adFreePromptImpression";
        /**
         * The conversion value is snake_case ("adfree_prompt_conversion"), while the impression
         * above it is camel case, so the two do not share a common prefix.
         */
        public static final String AD_FREE_PROMPT_CONVERSION  = "adfree_prompt_conversion";

        /**
         * FLOW_VARIANT is a key; the five FLOW_VARIANT_ constants after it are values, and some
         * contain spaces, such as "account linking" and "paywall restore purchase".
         */
        public static final String FLOW_VARIANT = "flow_variant";
        public static final String FLOW_VARIANT_AUTOMATIC = "automatic";
        public static final String FLOW_VARIANT_ACCOUNT_LINKING = "account linking";
        public static final String FLOW_VARIANT_PROFILE = "profile";
        public static final String FLOW_VARIANT_PAYWALL_RESTORE_PURCHASE = "paywall restore purchase";
        public static final String FLOW_VARIANT_ASR = "asr";

        /**
         * PRODUCT_TYPE is a key with three values after it, all lower case with spaces.
         */
        public static final String PRODUCT_TYPE = "product_type";
        /**
         * productType never returns this value; a caller that needs it must use the constant
         * directly.
         */
        public static final String PRODUCT_TYPE_AD_FREE = "ad free";
        public static final String PRODUCT_TYPE_MAIL_PLUS = "mail plus";
        public static final String PRODUCT_TYPE_MAIL_ESSENTIAL = "mail essential";

        /**
         * Unprefixed account-link names; ACCOUNT_LINK_RESEND_EMAIL is "accountLinkResendEmail",
         * with no "Click".
         */
        public static final String ACCOUNT_LINK_CLICK = "accountLinkClick";
        public static final String ACCOUNT_LINK_HELP_CLICK = "accountLinkHelpClick";
        public static final String ACCOUNT_LINK_RESEND_EMAIL = "accountLinkResendEmail";
        public static final String ACCOUNT_LINK_COMPLETE = "accountLinkComplete";
        public static final String ACCOUNT_LINK_PROMPT = "accountLinkPrompt";

        /**
         * Entitlement values are case-sensitive: "IAP" and "IAP_legacy".
         */
        public static final String SUBSCRIPTION_ENTITLEMENTS_IAP = "IAP";
        public static final String SUBSCRIPTION_ENTITLEMENTS_IAP_LEGACY = "IAP_legacy";

        /**
         * The Paywall class mixes parameter keys (fenteno_variant, origin) with the values they
         * take (the ORIGIN_ and REFERRING_ strings).
         */
        public static final String FENTENO_VARIANT = "fenteno_variant";

        /**
         * ORIGIN is the key "origin"; ORIGIN_FENTENO and ORIGIN_MOL are its two values.
         */
        public static final String ORIGIN = "origin";
        public static final String ORIGIN_FENTENO ="fenteno";
        public static final String ORIGIN_MOL ="mol";

        /**
         * REFERRING_PAGE_PROFILE, REFERRING_MODULE_PROFILE and FLOW_VARIANT_PROFILE all equal
         * "profile", so the string alone cannot show which constant produced it.
         */
        public static final String REFERRING_PAGE_PROFILE = "profile";
        public static final String REFERRING_PAGE_HOME = "home";
        public static final String REFERRING_PAGE_FREE_ARTICLE = "freeArticle";
        public static final String REFERRING_PAGE_PAID_ARTICLE = "paidArticle";
        public static final String REFERRING_PAGE_CHANNEL = "channel";
        public static final String REFERRING_PAGE_TOPIC = "topic";
        public static final String REFERRING_MODULE_MASTHEAD = "masthead";
        public static final String REFERRING_MODULE_PROFILE = "profile";
        public static final String REFERRING_MODULE_PROMO = "promo";
        public static final String REFERRING_MODULE_PAYWALL = "paywall";

        /**
         * USER_TYPE_NONE and ARTICLE_STATUS_NONE share the value "none"; only the key they travel
         * with tells them apart.
         */
        public static final String USER_TYPE_NONE = "none";
        public static final String USER_TYPE_REGISTERED = "registered";
        public static final String USER_TYPE_SUBSCRIBER = "subscriber";


        /**
         * Article status values are camel case; ARTICLE_STATUS_BEEN_PAYWALLED sends
         * "hasBeenPaywalled".
         */
        public static final String ARTICLE_STATUS_NONE = "none";
        public static final String ARTICLE_STATUS_IS_PAYWALLED = "isPaywalled";
        public static final String ARTICLE_STATUS_BEEN_PAYWALLED = "hasBeenPaywalled";
        public static final String ARTICLE_STATUS_PAYWALLED_FOR_OTHERS = "isPaywalledForOthers";

        /**
         * Maps a product id to a product-type value by exact, case-sensitive comparison. For
         * example, "mail_plus_content" gives "mail plus", "mail_essential" gives "mail essential",
         * and anything else, including "Mail_Essential" or null, gives null. Callers must handle
         * the null result.
         */
        public static String productType(String productId) {
            // equals is called on the literal rather than on productId, so a null id just fails
            // each test instead of throwing.
            if ("mail_plus_content".equals(productId)) {
                return PRODUCT_TYPE_MAIL_PLUS;
            } else if ("mail_essential".equals(productId)){
                return PRODUCT_TYPE_MAIL_ESSENTIAL;
            }
            // Reached for null and for every unrecognised id; nothing is thrown.
            return null;
        }

        /**
         * The INCREASE_ strings are snake_case names ending in "_views", unlike the camel-case
         * event names in this class.
         */
        public static final String INCREASE_FREE_ARTICLE_VIEWS = "free_article_views";
        public static final String INCREASE_IS_PAYWALLED_FOR_OTHERS_ARTICLE_VIEWS = "is_paywalled_for_others_article_views";
        public static final String INCREASE_HAS_BEEN_PAYWALLED_ARTICLE_VIEWS = "has_been_paywalled_article_views";
        public static final String INCREASE_PAYWALL_ARTICLE_VIEWS = "paywall_article_views";
    }

    /**
     * Puzzle keys and one event name together; GAMES_PUZZLE_SCREEN_VIEW is camel case
     * ("onPuzzleScreenViewed") while the rest are snake_case.
     */
    public static final class GAMES {

        public static final String GAMES_PUZZLE_NAME                     = "puzzle_name";
        public static final String GAMES_PUZZLE_SCREEN_VIEW              = "onPuzzleScreenViewed";
        public static final String GAMES_PUZZLE_STARTED                  = "puzzle_started";
        public static final String GAMES_PUZZLE_COMPLETED                = "puzzle_completed";
        public static final String GAMES_PUZZLE_PROVIDER                 = "puzzle_provider";
        public static final String GAMES_PUZZLE_SUCCESSFUL_PUZZLE_COMPLETIONS = "successful_puzzle_completions";
        public static final String GAMES_PUZZLE_SOCIAL_SHARE             = "puzzle_social_share";
        public static final String GAMES_PUZZLE_USER_TYPE                = "puzzle_user_type";
    }

    /**
     * Parameter key names. Like the outer class, it is final with a throwing private constructor.
     */
    public static final class Locals {

        private Locals() {
            throw new AssertionError("Never instantiate me!!");
        }

        public static final String SOCIAL_SITE = "social_site";
        public static final String SOCIAL_SITE_OMNITURE = "social_site_omniture";
        public static final String SOCIAL_PLACEMENT = "social_placement";

        /**
         * Keys mix camel case ("mediaReferenceId") and snake_case ("article_id"), so copy the
         * exact spelling when reading tracked data.
         */
        public static final String MEDIA_REFERENCE_ID = "mediaReferenceId";
        public static final String ACTION = "action";
        public static final String ARTICLE_ID = "article_id";
        public static final String LABEL = "label";
        public static final String MEDIA_REFERRER = "mediaReferrer";
        public static final String IMAGE_REFERRER = "image_referrer";
        public static final String MEDIA_MODULE = "mediaModule";
        public static final String NIELSEN_CHANNEL = "nielsenChannel";
        public static final String SUBSCRIPTION_ENTITLEMENTS = "subscriptionEntitlements";
        public static final String USER_TYPE = "userType";
        public static final String LOGIN_METHOD = "login_method";
        public static final String LOGIN_PHASE = "loginPhase";
        public static final String COMMENTS_ACTION = "commentsAction";
        public static final String NOTIFICATION_TITLE ="notificationTitle";
        public static final String NOTIFICATION_MESSAGE="notificationMessage";
        public static final String RATE_APP = "rate_app";
        public static final String REFRESH_MODE = "refresh_mode";
        public static final String TOPIC = "topic";
        public static final String MEDIA_PLAYER_STATUS = "mediaPlayerStatus";
        /**
         * MEDIA_TYPE_OF_PLAY sends "mediaPlayType", which is shorter than its name.
         */
        public static final String MEDIA_TYPE_OF_PLAY = "mediaPlayType";
        public static final String MEDIA_PROGRESS = "mediaProgress";
        public static final String MEDIA_DURATION = "mediaDuration";
        public static final String MEDIA_ID = "mediaId";
        /**
         * MEDIA_CHANNEL_ARTICLE_ID and VIDEO_CHANNEL_ARTICLE_ID are two different keys, not
         * aliases.
         */
        public static final String MEDIA_CHANNEL_ARTICLE_ID= "mediaChannelArticleId";
        public static final String VIDEO_CHANNEL_ARTICLE_ID= "videoChannelArticleId";
        public static final String VIDEO_PLAYER_TYPE = "videoPlayerType";
        public static final String MEDIA_TITLE = "mediaTitle";
        public static final String CHANNEL = "channel";
        public static final String MEDIA_URL = "mediaUrl";
        /**
         * The key is "supportsAds", without the "media" prefix in the constant name.
         */
        public static final String MEDIA_SUPPORTS_ADS = "supportsAds";
        /**
         * The key is "video_id", although the constant is named MEDIA_CONTENT_ID.
         */
        public static final String MEDIA_CONTENT_ID = "video_id";

        public static final String VIDEO_AD_ID = "videoAdId";
        public static final String COACHMARK_TEXT = "coachmarkText";
        public static final String COACHMARK_DISPLAYED = "coachmarkDisplayed";
        public static final String FAVORITE_CHANNEL = "favoriteChannel";
        public static final String BUTTON_TEXT = "buttonText";
        public static final String ADVERT_URL = "advert_url";
        public static final String ADVERT_ID = "advert_id";
        public static final String EXT_ARTICLE_ID = "external_article_id";
        public static final String EXT_ARTICLE_TITLE = "external_article_title";
        public static final String VIEW_MORE = "viewMore";
        public static final String IMAGE_URL = "image_url";
        public static final String GALLERY_INDEX = "gallery_index";
        public static final String GALLERY_INDEX_DESCRIPTION = "gallery_index_description";
        public static final String GALLERY_OFFSET = "gallery_offset";
        public static final String GALLERY_OFFSET_DESCRIPTION = "gallery_offset_description";
        public static final String GALLERY_IMAGE_ID = "gallery_image_id";
        public static final String PURCHASE_ERROR = "purchaseError";
        public static final String SOCIAL_ACTION = "social_action";
        public static final String GAME = "game";
        public static final String PAYWALL_TRANSACTION_ID = "paywall_transaction_id";
        public static final String ARTICLE_LABEL = "article_label";
        public static final String SEARCH_TERM = "searchTerm";
        public static final String REFERRING_PAGE_TYPE = "referringPageType";
        public static final String REFERRING_MODULE = "referringModule";
        public static final String REFERRING_MODULE_CLICK_LIST_POSITION = "referringModuleClickListPosition";
        /**
         * The key is "subchannel2", which differs from Contexts.SUBCHANNEL ("subchannel").
         */
        public static final String SUBCHANNEL_LEVEL_2 = "subchannel2";
        public static final String VIDEO_PLAYER_VERSION = "videoPlayerVersion";
        /**
         * The key string is "shorts"; match on that value when reading tracked data.
         */
        public static final String VIDEO_SOURCE = "shorts";
        public static final String COMMENTS_CLICK_SOURCE = "commentsClickSource";
        public static final String COMMENT_TAB = "comment_tab";
        /**
         * The key is "hasOpenWeb", with no "comments" prefix.
         */
        public static final String COMMENTS_HAS_OPEN_WEB = "hasOpenWeb";
        public static final String OPEN_WEB_ACTION = "openWebAction";
        public static final String CONTENT_TYPE = "content_type";
        public static final String LOAD_TIME = "loadTime";
        public static final String ARTICLE_STATUS = "articleStatus";
        /**
         * The key "limit_ads" is separate from the event name TRACK_LIMIT_ADS ("trackLimitAds").
         */
        public static final String LIMIT_ADS="limit_ads";
        public static final String REFERRING_CHANNEL = "referringChannel";
        /**
         * REFERRING_METHOD is the key "referrer" and REFERRING_METHOD_SLUG is "referrer_slug".
         */
        public static final String REFERRING_METHOD = "referrer";
        public static final String REFERRING_METHOD_SLUG = "referrer_slug";
        public static final String PLATFORM = "platform";
        public static final String AUTHENTICATION_PLATFORM = "authentication_platform";
        public static final String LENGTH = "length";
        public static final String CLICK_LOCATION = "click_location";
    }

    /**
     * Context keys, some dotted such as "channel.code" and "last.page". TOPIC here and
     * Locals.TOPIC are both "topic". The class is final with a throwing private constructor.
     */
    public static final class Contexts {

        private Contexts() {
            throw new AssertionError("Never instantiate me!!");
        }

        public static final String CHANNEL_CODE = "channel.code";
        public static final String PAGE_NAME = "page.name";
        public static final String ALL_CHANNELS_CODE = "allchannels";
        public static final String LAST_PAGE = "last.page";
        public static final String SUBCHANNEL = "subchannel";
        public static final String LOGIN_SITE = "loginSite";
        public static final String LOGIN_FROM = "loginFrom";
        public static final String TOPIC = "topic";
    }

    /**
     * Values naming where a video player sits; ARTICLE is "article", and its string matches no
     * other constant in this class.
     */
    public static final class VideoPlayerType {

        public static final String VIDEO_TAB = "videoTab";
        public static final String GALLERY = "gallery";
        public static final String CAROUSEL = "carousel";
        public static final String HERO = "hero";
        public static final String ARTICLE = "article";
    }

    /**
     * Play-start values; CLICK sends "clickToPlay" and AUTOPLAY sends "autoPlay".
     */
    public static final class VideoPlayType {

        public static final String CLICK = "clickToPlay";
        public static final String AUTOPLAY = "autoPlay";
        public static final String RESTART = "restart";
    }

    /**
     * These video event names are top-level members of TrackingEvents even though they follow the
     * nested classes; all start with "onVideo".
     */
    public static final String TRACK_VIDEO_STREAM_START = "onVideoStreamStart";
    public static final String TRACK_VIDEO_PROGRESS = "onVideoStreamProgress";
    /**
     * Only 25 and 50 percent milestones have names here; other progress uses TRACK_VIDEO_PROGRESS.
     */
    public static final String TRACK_VIDEO_25_PERCENT = "onVideoStream25percent";
    public static final String TRACK_VIDEO_50_PERCENT = "onVideoStream50percent";

    public static final String TRACK_VIDEO_CONTENT_START = "onVideoContentStart";
    public static final String TRACK_VIDEO_CONTENT_FINISH = "onVideoContentFinish";

    /**
     * The ad events parallel the content and stream events; for example, TRACK_VIDEO_AD_ABORT is
     * "onVideoAdAbort" and TRACK_VIDEO_ABORT is "onVideoAbort".
     */
    public static final String TRACK_VIDEO_AD_START = "onVideoAdStart";
    public static final String TRACK_VIDEO_AD_PROGRESS = "onVideoAdProgress";
    public static final String TRACK_VIDEO_AD_FINISH = "onVideoAdFinish";
    public static final String TRACK_VIDEO_STREAM_CONTINUOUS_START = "onVideoStreamContinuousStart";
    public static final String TRACK_VIDEO_ABORT = "onVideoAbort";
    public static final String TRACK_VIDEO_AD_ABORT = "onVideoAdAbort";

    /**
     * The two page names have no prefix ("iapOnboardingPage"), while the outcome names below start
     * with "onIap".
     */
    public static final String TRACK_IAP_ONBOARDING_PAGE = "iapOnboardingPage";
    public static final String TRACK_IAP_LIMIT_EXPIRED_PAGE = "iapLimitExpiredPage";
    public static final String TRACK_ON_IAP_ONBOARDING_PAGE_TRIAL = "onIapOnboardingPageTrial";

    public static final String TRACK_ON_IAP_ONBOARDING_LIMITED_ACCESS = "onIapOnboardingLimitedAccess";

    public static final String TRACK_ON_IAP_EXPIRED_PAGE_TRIAL = "onIapExpiredPageTrial";

    public static final String TRACK_ON_IAP_PURCHASE_CANCELLED = "onIapPurchaseCancelled";

    public static final String TRACK_ON_IAP_PURCHASE_SUCCESS = "onIapPurchaseSuccess";

    /**
     * Purchase outcomes come as three names: cancelled, success and this error value,
     * "onIapPurchaseError".
     */
    public static final String TRACK_ON_IAP_PURCHASE_ERROR = "onIapPurchaseError";


}
