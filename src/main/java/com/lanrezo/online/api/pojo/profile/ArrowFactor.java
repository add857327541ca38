/*
 * Holds a user's vote and comment counters, read from the JSON keys named in the annotations. Only
 * the up and down vote counts have getters, so userId, voteRating and commentCount can be read
 * only through toString.
 */
package com.lanrezo.online.api.pojo.profile;

import com.google.gson.annotations.SerializedName;

public class ArrowFactor {
    @SerializedName("userId")
    private String userId;
    @SerializedName("voteRating")
    private int voteRating;
    @SerializedName("votesDown")
    private int votesDown;
    @SerializedName("votesUp")
    private int votesUp;
    @SerializedName("commentCount")
    private int commentCount;

    public int getVotesDown() {
        return votesDown;
    }

    public int getVotesUp() {
        return votesUp;
    }

    @Override
    public String toString() {
        return "ArrowFactor{" +
                "userId='" + userId + '\'' +
                ", voteRating=" + voteRating +
                ", votesDown=" + votesDown +
                ", votesUp=" + votesUp +
                ", commentCount=" + commentCount +
                '}';
    }
}
