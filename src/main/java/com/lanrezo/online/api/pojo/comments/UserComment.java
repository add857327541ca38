package com.lanrezo.online.api.pojo.comments;

import com.google.gson.annotations.SerializedName;

/**
 * The pojo class representing data for user comment
 */
public class UserComment {

    /**
     * The id of the commented article
     */
    @SerializedName("articleId")
    private long mArticleId;

    /**
     * The headline for the articles
     */
    @SerializedName("headline")
    private String mHeadline;

    /**
     * The article url
     */
    @SerializedName("articleUrl")
    private String mArticleUrl;

    /**
     * The number of up votes
     */
    @SerializedName("upVotes")
    private int mUpVotes;

    /**
     * The number of down votes
     */
    @SerializedName("downVotes")
    private int mDownVotes;

    /**
     * The vote count
     */
    @SerializedName("voteCount")
    private int mVoteCount;

    /**
     * The comment text
     */
    @SerializedName("commentText")
    private String mCommentText;

    /**
     * The id of the current comment
     */
    @SerializedName("commentId")
    private long mCommentId;

    public UserComment() {
    }

    /**
     * Get article id
     *
     * @return
     *      Returns article id
     */
    public long getArticleId() {
        // Kept as a long. Narrowing to int would corrupt ids above 2147483647.
        return mArticleId;
    }

    /**
     * Get article Url
     *
     * @return
     *      URL, string
     */
    public String getArticleUrl() {
        return mArticleUrl;
    }

    /**
     * Get article headline
     *
     * @return
     *      Article headline, string
     */
    public String getHeadline() {
        return mHeadline;
    }

    /**
     * Get up votes
     *
     * @return
     *      Up votes, number
     */
    public int getUpVotes() {
        return mUpVotes;
    }

    /**
     * Get down votes
     *
     * @return
     *      Down votes, number
     */
    public int getDownVotes() {
        return mDownVotes;
    }

    /**
     *
     * Get vote count
     *
     * @return
     *      Vote count, number
     */
    public int getVoteCount() {
        // Read from its own key, not computed from upVotes and downVotes here, so it may not equal
        // their sum or difference.
        return mVoteCount;
    }

    /**
     * Get comment text
     *
     * @return
     *      Text, string
     */
    public String getCommentText() {
        return mCommentText;
    }

    /**
     *
     * Get id
     *
     * @return
     *      Comment id
     */
    public long getCommentId() {
        // Also a long, read from commentId and separate from the article id.
        return mCommentId;
    }

}
