/*
 * Bundles a list of comments, the CommentStatusContent that came with them and an int type code
 * into one object. The values are passed in once through the constructor and then only read back.
 */
package com.lanrezo.online.presentation.comment.pojo;

import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent;

import java.util.List;

public class CommentsModel {

    private final List<Comment> mCommentsWithVotes;
    private final CommentStatusContent mCommentStatusContent;
    private final int mType;

    public CommentsModel(List<Comment> commentsWithVotes, CommentStatusContent commentStatusContent, int type) {
        mCommentsWithVotes = commentsWithVotes;
        mCommentStatusContent = commentStatusContent;
        mType = type;
    }

    /**
     * Returns the list it was built with, not a copy, so callers share it with this model.
     */
    public List<Comment> getCommentsWithVotes() {
        return mCommentsWithVotes;
    }

    public CommentStatusContent getCommentStatusContent() {
        return mCommentStatusContent;
    }

    public int getType() {
        return mType;
    }

    @Override
    public String toString() {
        // A null list is logged as size 0, so in this output a null list and an empty one look the
        // same.
        return "CommentsModel{" +
                "mType=" + mType +
                ", mCommentsWithVotes.size() = " + (mCommentsWithVotes != null ? mCommentsWithVotes.size() : 0) +
                ", mCommentStatusContent=" + mCommentStatusContent +
                '}';
    }
}
