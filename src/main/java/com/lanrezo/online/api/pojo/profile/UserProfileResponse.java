package com.lanrezo.online.api.pojo.profile;

import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope; getPayload returns null if the JSON has no payload.
 */
public class UserProfileResponse {
    @SerializedName("payload")
    private UserProfile payload;

    public UserProfile getPayload() {
        return payload;
    }
}
