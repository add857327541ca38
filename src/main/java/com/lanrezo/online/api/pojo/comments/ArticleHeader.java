/*
 * Pairs an article's id and headline with its comment settings and a list of comments. The id,
 * headline and settings come from the JSON keys itemId, headline and comments. The comment list is
 * usually attached through setComments. Equality and hash code use only the id.
 */
package com.lanrezo.online.api.pojo.comments;

import com.lanrezo.online.api.pojo.article.share.CommentStatusContent;
import com.lanrezo.online.modules.comment.model.ArticleComment;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArticleHeader {

    @SerializedName("itemId")
    private long mId;

    @SerializedName("headline")
    private String mHeadline;

    @SerializedName("comments")
    private CommentStatusContent mStatusContent;

    /**
     * Has no SerializedName, so any JSON mapping uses the field name itself; callers normally
     * attach the list with setComments.
     */
    private List<ArticleComment> mComments;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getHeadline() {
        return mHeadline;
    }

    public void setHeadline(String headline) {
        mHeadline = headline;
    }

    public List<ArticleComment> getComments() {
        return mComments;
    }

    public void setComments(List<ArticleComment> comments) {
        mComments = comments;
    }

    public CommentStatusContent getStatusContent() {
        return mStatusContent;
    }

    /**
     * Two headers with the same id are equal even if the headline, settings or comments differ.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ArticleHeader that = (ArticleHeader) o;

        return mId == that.mId;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int, matching equals; for example an id of 4294967297 gives
        // 4294967296 after the XOR, which casts to 0.
        return (int) (mId ^ (mId >>> 32));
    }
}
