/*
 * Declares the share contract: integer network ids, an IntDef annotation that limits shareOn
 * arguments to those ids, and string action-type values.
 */
package com.lanrezo.online.presentation.share.delegate;

import androidx.annotation.IntDef;

import com.lanrezo.online.presentation.share.ShareableData;

public interface ShareManager {
    /**
     * Each delegate compares against these ids, and ShareInteractor keys its network table by
     * them, so changing a value changes routing.
     */
    int FACEBOOK = 3;
    int TWITTER = 4;
    int PINTEREST = 5;
    int WHATS_APP = 6;
    int INSTAGRAM = 7;
    int DEFAULT = 2;


    /**
     * Lets lint flag int arguments outside this set; it has no effect at run time.
     */
    @IntDef({FACEBOOK, TWITTER, PINTEREST, WHATS_APP, DEFAULT, INSTAGRAM})
    @interface ShareNetwork {
    }

    void shareOn(@ShareNetwork int network, ShareableData data, long articleId);

    class ActionType{
        public static final String ARTICLES_SHARE = "articles_share";
        public static final String COMMENT_SHARE = "comment_share";
        public static final String GAME_SHARE = "game_share";
        public static final String ARTICLE_CHAT_SHARE = "article_chat_share";

        public static final String IMAGE_SHARE = "image_share";
        public static final String VIDEO_SHARE = "video_share";
        public static final String PODCAST_EPISODE = "podcast_episode_share";
        public static final String PODCAST_SERIES = "podcast_series_share";
        public static final String ARTICLE_SHARE = "article_share";
    }
}
