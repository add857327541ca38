/*
 * Article component carrying one comment-status object, which the class itself never assigns.
 */
package com.lanrezo.online.api.pojo.article;

import com.lanrezo.online.api.pojo.article.share.CommentStatusContent;

public class AddCommentComponent extends BaseComponent {

    private CommentStatusContent content;

    public CommentStatusContent getContent() {
        return content;
    }
}
