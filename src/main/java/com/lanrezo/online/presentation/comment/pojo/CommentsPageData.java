/*
 * Pairs an int page type with a comment count in an object whose values are fixed at construction
 * and printed by toString.
 */
package com.lanrezo.online.presentation.comment.pojo;

public class CommentsPageData {

    private final int mPageType;
    private final int mCommentCount;

    public CommentsPageData(int pageType, int commentCount) {
        mPageType = pageType;
        mCommentCount = commentCount;
    }

    public int getPageType() {
        return mPageType;
    }

    public int getCommentCount() {
        return mCommentCount;
    }

    @Override
    public String toString() {
        return "CommentsPageData{" +
                "mPageType=" + mPageType +
                ", mCommentCount=" + mCommentCount +
                '}';
    }
}
