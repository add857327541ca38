/*
 * Declares the two subscribers that receive a Comment when a new comment or a reply is posted.
 */
package com.lanrezo.online.presentation.comment.interfaces;

import com.lanrezo.online.repository.api.dto.pojo.Comment;
import com.lanrezo.online.presentation.utils.functions.Action1;

public interface CommentCallbacks {

    Action1<Comment> getNewCommentSubscriber();

    Action1<Comment> getReplyCommentSubscriber();
}
