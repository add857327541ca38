/*
 * Groups an article's comment settings with its social sharing data; either field stays null when
 * the JSON leaves it out.
 */
package com.lanrezo.online.api.pojo.article.share;

public class ShareContent {
    @SuppressWarnings("unused")
    private CommentStatusContent comments;
    @SuppressWarnings("unused")
    private SocialContent social;

    /**
     * Default constructor (for gson)
     */
    @SuppressWarnings("unused")
    public ShareContent(){
    }

    public CommentStatusContent getComments() {
        return comments;
    }

    public SocialContent getSocial() {
        return social;
    }
}
