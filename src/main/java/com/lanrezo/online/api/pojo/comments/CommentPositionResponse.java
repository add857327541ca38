/*
 * Wraps the comment position object found under the JSON key "payload".
 */
package com.lanrezo.online.api.pojo.comments;

import com.google.gson.annotations.SerializedName;

public class CommentPositionResponse {

    /**
     * The comment position payload
     */
    @SerializedName("payload") private CommentPosition payload;

    public CommentPositionResponse() {
    }

    public CommentPosition getPayload() {
        return payload;
    }
}
