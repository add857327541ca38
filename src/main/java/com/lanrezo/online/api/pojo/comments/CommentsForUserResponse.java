package com.lanrezo.online.api.pojo.comments;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reads the list from the key "commentsForUser"; getItems returns null when it is absent.
 */
public class CommentsForUserResponse {

    /**
     * The user's comments
     */
    @SerializedName("commentsForUser") private List<UserComment> items;

    public CommentsForUserResponse() {
    }

    public List<UserComment> getItems() {
        return items;
    }
}
