/*
 * Groups an item's comment status and social sharing data; both are null until set, and the static
 * checks in CommentStatusContent accept a null comments value.
 */
package com.lanrezo.online.repository.api.pojo.article.share;

/**
 * social sharing data
 */
public class ShareContent {

    private CommentStatusContent comments;
    private SocialContent social;

    public CommentStatusContent getComments() {
        return comments;
    }

    public SocialContent getSocial() {
        return social;
    }

    public void setComments(CommentStatusContent comments) {
        this.comments = comments;
    }

    public void setSocial(SocialContent social) {
        this.social = social;
    }

}
