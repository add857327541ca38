/*
 * Holds one response's comments together with a comment status, an int type and a CommentByRole,
 * all stored once by the constructor in final fields and returned as-is by the getters.
 */
package com.lanrezo.online.repository.api.dto.pojo;

import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent;

import java.util.List;

public class CommentsModel {

    private final List<Comment> commentsWithVotes;
    private final CommentStatusContent commentStatusContent;
    private final int type;
    private final CommentByRole commentByRole;

    public CommentsModel(List<Comment> commentsWithVotes, CommentStatusContent commentStatusContent, int type, CommentByRole commentByRole) {
        this.commentsWithVotes = commentsWithVotes;
        this.commentStatusContent = commentStatusContent;
        this.type = type;
        this.commentByRole = commentByRole;
    }

    public CommentByRole getCommentByRole() {
        return commentByRole;
    }

    public List<Comment> getCommentsWithVotes() {
        return commentsWithVotes;
    }

    public CommentStatusContent getCommentStatusContent() {
        return commentStatusContent;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // Only the list size is printed, with 0 for a null list, so logging this model neither
        // dumps every comment nor fails when the list is missing.
        return "CommentsModel{" +
                "mType=" + type +
                ", mCommentsWithVotes.size() = " + (commentsWithVotes != null ? commentsWithVotes.size() : 0) +
                ", mCommentStatusContent=" + commentStatusContent +
                '}';
    }
}
