/*
 * Decodes the status code and the UpdateProfile payload of an update reply.
 */
package com.lanrezo.online.api.pojo.profile;

import com.google.gson.annotations.SerializedName;

public class UpdateProfileResponse {

    @SerializedName("payload")
    private UpdateProfile payload;
    @SerializedName("code")
    private String code;

    public UpdateProfile getPayload() {
        return payload;
    }

    /**
     * Needs code to be exactly 200 and a payload to be present, so if either is missing the result
     * is false.
     */
    public boolean isSuccess() {
        return "200".equals(code) && payload != null;
    }
}
