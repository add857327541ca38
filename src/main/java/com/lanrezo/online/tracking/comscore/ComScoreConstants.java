/*
 * Defines the path of the comScore config file, the data key that carries the page name, and the
 * event names that ComScoreDispatcher maps to a view or a hidden call.
 */
package com.lanrezo.online.tracking.comscore;

public final class ComScoreConstants {
    public static final String FILE_PATH = "tracking/comscore.xml";

    /**
     * ComScoreDispatcher reads the page name with the literal "name" rather than this constant, so
     * the two must be changed together.
     */
    public static final String PAGE_NAME = "name";

    public static final String ON_APP_START = "onAppStart";
    public static final String ON_ARTICLE_VIEWED = "onArticleViewed";
    public static final String ON_GALLERY_VIEWED = "onGalleryViewed";
    public static final String ON_IMAGE_VIEWED = "onImageViewed";
    public static final String ON_COMMENTS_VIEWED = "onCommentsViewed";
    public static final String ON_RELATED_ARTICLE_CLICKED = "onRelatedArticleClicked";
    public static final String ON_BUTTON_CLICKED = "onButtonClicked";
    public static final String ON_CHANNEL_VIEWED = "onChannelViewed";
    public static final String TRACK_LOGIN_STATUS = "trackLoginStatus";
    public static final String TRACK_ERROR = "trackError";
    /**
     * The value differs from the constant's name, so callers must send "trackCommentAdded".
     */
    public static final String ON_COMMENT_ADDED = "trackCommentAdded";
}
