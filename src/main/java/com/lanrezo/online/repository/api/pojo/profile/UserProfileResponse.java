package com.lanrezo.online.repository.api.pojo.profile;

import com.squareup.moshi.Json;

/**
 * Response envelope; getPayload returns null if the JSON has no payload.
 */
public class UserProfileResponse {
    @Json(name = "code")
    private String code;

    @Json(name = "payload")
    private UserProfile payload;

    public String getCode() {
        return code;
    }

    public UserProfile getPayload() {
        return payload;
    }
}
