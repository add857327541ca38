/*
 * Wraps the user's comment list, which Moshi reads from the JSON key "commentsForUser"; the list
 * is null when that key is absent.
 */
package com.lanrezo.online.repository.api.pojo.comments;

import com.squareup.moshi.Json;

import java.util.List;

public class CommentsForUserResponse {

    /**
     * The user's comments
     */
    @Json(name = "commentsForUser") private List<UserComment> items;

    public CommentsForUserResponse() {
    }

    public List<UserComment> getItems() {
        return items;
    }
}
