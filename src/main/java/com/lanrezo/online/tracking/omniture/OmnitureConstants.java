/*
 * Holds the string keys, event tags and sort codes shared by the Omniture tracking code. The ON_*
 * tags are the names callers pass to OmnitureDispatcher.dispatch. The dispatcher matches each tag
 * by its string value to choose how the event is sent. The nested interfaces group the map keys
 * used for each kind of event, and getTab turns a comment sort code into a tab label.
 */
package com.lanrezo.online.tracking.omniture;

public final class OmnitureConstants {
    public static final int CHAR_LIMIT_TITLE = 80;
    public static final String FILE_PATH = "tracking/omniture.xml";
    /**
     * Matching is on the value, so renaming a constant keeps dispatch working, but changing its
     * string breaks dispatch for every caller that sends it.
     */
    public static final String ON_ARTICLE_DEEP_LINK_VIEWED = "onDeepLinkArticleViewed";
    public static final String ON_ARTICLE_SHARED = "onArticleShared";
    public static final String ON_ARTICLE_VIEWED = "onArticleViewed";
    public static final String ON_CHANNEL_VIEWED = "onChannelViewed";
    public static final String ON_COMMENTS_SUBMITTED = "onCommentSubmitted";
    public static final String ON_COMMENTS_VIEWED = "onCommentsViewed";
    public static final String ON_IMAGE_VIEWED = "onImageViewed";
    public static final String ON_LOGIN_SUCCESS = "onLoginSuccess";
    public static final String ON_PICKED_FAVORITE_CHANNELS = "onPickedFavoriteChannels";
    public static final String ON_REGISTRATION_SUCCESS = "onRegistrationSuccess";
    public static final String ON_SELECT_FAVORITE_CHANNELS = "onSelectFavoriteChannels";
    public static final String ON_SETTINGS_SHOWN = "onSettingsShown";
    public static final String ON_SHOW_LOGIN = "onShowLogin";
    public static final String ON_SHOW_REGISTRATION = "onShowRegistration";
    /**
     * The value differs from the constant's name: the dispatcher compares against
     * "onGalleryViewed", so that is the string a caller must send.
     */
    public static final String ON_THUMBS_VIEWED = "onGalleryViewed";
    public static final String ON_VIDEO_AD_FINISH = "onVideoAdFinish";
    public static final String ON_VIDEO_AD_START = "onVideoAdStart";
    public static final String ON_VIDEO_CONTENT_FINISH = "onVideoContentFinish";
    public static final String ON_VIDEO_CONTENT_START = "onVideoContentStart";
    public static final String ON_VIDEO_STREAM_STARTED = "onVideoStreamStarted";
    public static final String ON_WEBLINK_CLICKED = "onWeblinkClicked";
    /**
     * Key under which OmnitureDispatcher stores the built siteSection/channel/contentType page
     * name in the event map before its action-style calls.
     */
    public static final String PAGE_NAME = "pageName";
    /**
     * The four sort codes are the contiguous values 77 to 80; getTab maps each one to its own tab
     * label and any other int to the add-new tab.
     */
    public static final int SORT_BEST_RATED = 79;
    public static final int SORT_NEWEST = 77;
    public static final int SORT_OLDEST = 78;
    public static final int SORT_WORST_RATED = 80;

    public OmnitureConstants() {
        return;
    }

    /**
     * Worked example: getTab(78) matches SORT_OLDEST and returns "comments_oldest", while
     * getTab(0) or getTab(81) falls to the default and returns "comments_add_new". The result is
     * never null.
     */
    public static String getTab(int sortType)
    {
        String tab;
        switch (sortType) {
            case SORT_NEWEST:
                tab = "comments_newest";
                break;
            case SORT_OLDEST:
                tab = "comments_oldest";
                break;
            case SORT_BEST_RATED:
                tab = "comments_best_rated";
                break;
            case SORT_WORST_RATED:
                tab = "comments_worst_rated";
                break;
            default:
                tab = "comments_add_new";
                break;
        }
        return tab;
    }

    /**
     * Fields in these nested interfaces are implicitly public static final, so each is a
     * compile-time String constant that is inlined where it is used.
     */
    public interface Articles {
        String ARTICLE_FINDING_METHOD = "articleFindingMethod";
        String ARTICLE_ID = "articleId";
        String ARTICLE_TITLE = "articleTitle";
        String AUTHOR_NAME = "authorName";
        String CHANNEL = "channel";
        String CONTENT_TYPE = "contentType";
        String SOURCE_ARTICLE = "article";
        String SOURCE_COMMENTS = "comments";
        String SOURCE_DEEP_LINKING = "deep_link";
        String SOURCE_HOME = "home";
        String SOURCE_IMAGE = "image";
        String SOURCE_OTHER = "other";
        String SOURCE_RELATED = "related article";
        String SOURCE_STATIC = "static";
        String SOURCE_SWIPE = "swipe";
    }

    public interface ChannelSettings {
        String CONTENT_TYPE = "contentType";
    }

    public interface Channels {
        /**
         * These values match the "channel" and "contentType" keys the dispatcher reads to build
         * page names, so a map that lacks them yields a "null" segment in the name.
         */
        String CHANNEL = "channel";
        String CONTENT_TYPE = "contentType";
    }

    public interface CommentPost {
        String EVENTS = "events";
        String LINK_NAME = "linkName";
        String PEV_2 = "pev2";
    }

    public interface CommentsViewed {
        String CHANNEL = "channel";
        String COMMENT_TAB = "commentTab";
        String CONTENT_TYPE = "contentType";
    }

    public interface Images {
        String ARTICLE_ID = "articleId";
        String ARTICLE_TITLE = "articleTitle";
        String CHANNEL = "channel";
        String CONTENT_TYPE = "contentType";
        /**
         * Format patterns for String.format with an int: index 3 gives "image 03 - image start",
         * and %02d pads to at least two digits, so 12 gives "image 12 - image view".
         */
        String FORMAT_INDEX_START = "image %02d - image start";
        String FORMAT_INDEX_VIEW = "image %02d - image view";
        String IMAGE_ARTICLE = "image_article";
        String IMAGE_FINDING_METHOD = "imageFindingMethod";
        String IMAGE_GALLERY = "image_gallery";
        String IMAGE_INDEX = "imageIndex";
        String IMAGE_POSITION = "imagePosition";
    }

    public interface Links {
        String ARTICLE_SHARED = "articleId";
        String ARTICLE_SHARE_FACEBOOK = "article_share_facebook";
        String ARTICLE_SHARE_GENERIC = "article_share_generic";
        String ARTICLE_SHARE_TWITTER = "article_share_twitter";
        String SOCIAL_SHARING_SITES = "socialSharingSites";
        String WEBLINK_CLICKED = "articleId";
    }

    public interface Registration {
        String PROVIDER = "registrationMethod";
    }

    public interface ShowLogin {
        String CHANNEL = "channel";
        String CONTENT_TYPE = "contentType";
        /**
         * Positional pattern for String.format: formatting it with "news" yields "news - login".
         */
        String FORMAT_LOGIN = "%1$s - login";
    }

    /**
     * The dispatcher reads the "siteSection" key literally, which matches SITE_SECTION here, and
     * uses it as the first segment of every page name it builds.
     */
    public interface StandardProps {
        String APP_NAVIGATION_STYLE = "appNavigationStyle";
        String APP_VERSION_NUMBER = "appVersionNumber";
        String CLIENT_SIDE_DATE = "clientSideDate";
        String CONNECTION_TYPE = "connectionType";
        String DAY_OF_WEEK = "dayOfWeek";
        String DEVICE_MODEL = "deviceModel";
        String DOWNLOAD_IMAGES_ON_SYNC = "downloadImagesOnSync";
        String FULL_HOUR_OF_DAY = "fullHourOfDay";
        String HALF_HOUR_OF_DAY = "halfHourOfDay";
        String OPERATING_SYSTEM = "operatingSystem";
        String SCREEN_ORIENTATION = "screenOrientation";
        String SCREEN_SIZE = "screenSize";
        String SELECTED_APP_COUNTRY = "selectedAppCountry";
        String SITE_SECTION = "siteSection";
        String UNIQUE_DEVICE_ID = "uniqueDeviceId";
        String WEEKDAY_WEEKEND = "weekdayWeekend";
    }

    public interface SyncData {
        String EVENTS = "events";
        String LINK_NAME = "linkName";
        String PRODUCTS = "products";
    }

    public interface SyncImages {
        String LINK_NAME = "linkName";
    }

    public interface UserLoggedIn {
        String EVENTS = "events";
        String LINK_NAME = "linkName";
        String PEV_2 = "pev2";
        String USER_ID = "userID";
    }

    public interface Videos {
        /**
         * OmnitureDispatcher removes this key from the event map for the video content start and
         * finish events before sending, so the key is dropped for those two events only.
         */
        String APP_MEDIA_LENGTH = "appMediaLength";
        String APP_MEDIA_NAME = "appMediaName";
        String ARTICLE_ID = "articleId";
        String ARTICLE_TITLE = "articleTitle";
        String AUTHOR_NAME = "authorName";
        String CHANNEL = "channel";
        String CONTENT_TYPE = "contentType";
        String EVENTS = "setEvents";
        String MEDIA_CONTENT_ID = "mediaContentID";
        String MEDIA_PLAYER_NAME = "mediaPlayerName";
        String MEDIA_SEGMENT = "mediaSegment";
        String SEGMENT_VIDEO_RETURNED = "Video content returned from Native Player";
        String SET_EVENTS = "setEvents";
    }
}
