/*
 * Holds the string constants for notification data: a "type" key, top-level notification kind
 * values, and nested classes that group the field keys for each kind.
 */
package com.lanrezo.online.presentation.alerts;

public class NotificationConstants {

    /**
     * The key is "type"; the four constants below it are values of that key, not keys.
     */
    public static final String NOTIFICATION_TYPE = "type";
    public static final String PROMOTE_CHANNEL = "promote_channel";
    public static final String COMMENT_REPLY = "reply";
    public static final String PRIVACY_CONSENT ="privacy_consent";
    public static final String RESET_ACTIVATION_COUNTRY ="reset_activation_country";
    /**
     * Breaking-news keys use snake_case while the comment-reply and promote-channel keys use
     * camelCase, so each must match its payload spelling exactly.
     */
    public static class BreakingNews {
        public static final String CHANNEL_CODE = "channel_code";
        public static final String HEADER_CHANNEL_CODE = "header_channel_code";
        public static final String ARTICLE_ID = "article_id";
        public static final String HEADLINE = "headline";
        public static final String SUMMARY = "summary";
        public static final String SHORT_URL = "short_url";
        public static final String IMAGE_URL = "image_url";
    }

    public static class CommentReply {
        public static final String ARTICLE_ID = "articleId";
        public static final String COMMENT_ID = "commentId";
        public static final String REPLY_ID = "replyId";
        public static final String ARTICLE_HEADLINE = "articleHeadline";
        public static final String COMMENT_MESSAGE = "commentMessage";
        public static final String REPLY_MESSAGE = "replyMessage";
        public static final String REPLY_USER = "replyUser";
        public static final String REPLY_COUNT = "replyCount";
        public static final String ARTICLE_URL = "articleUrl";
        public static final String CHANNEL = "channel";
        public static final String ARTICLE_MODERATED = "articleModerated";
    }

    public static class PromoteChannel {
        /**
         * This "promoteChannel" differs from the top-level PROMOTE_CHANNEL value
         * "promote_channel", so the two constants cannot be swapped.
         */
        public static final String PROMOTE_CHANNEL = "promoteChannel";
        public static final String TITLE = "title";
        public static final String MESSAGE = "message";
        public static final String COACHMARK_TEXT = "coachmarkText";
    }

    /**
     * Holds the single key for the privacy group, target_all_users.
     */
    public static class PrivacyHeadless{
        public static final String TARGET_ALL_USERS = "target_all_users";
    }
}
