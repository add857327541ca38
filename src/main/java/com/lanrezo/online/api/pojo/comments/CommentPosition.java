/*
 * Holds a comment's position as an integer offset read from the JSON key "offset".
 */
package com.lanrezo.online.api.pojo.comments;

import com.google.gson.annotations.SerializedName;

public class CommentPosition {

    /**
     * The position of the comment
     */
    @SerializedName("offset") private int offset;

    public CommentPosition() {
    }

    public int getOffset() {
        return offset;
    }
}
