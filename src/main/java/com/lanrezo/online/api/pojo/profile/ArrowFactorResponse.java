/*
 * Wraps an ArrowFactor under the JSON key payload, and getPayload returns null when that key is
 * absent.
 */
package com.lanrezo.online.api.pojo.profile;

import com.google.gson.annotations.SerializedName;

public class ArrowFactorResponse {
    @SerializedName("payload")
    private ArrowFactor payload;

    public ArrowFactor getPayload() {
        return payload;
    }
}
