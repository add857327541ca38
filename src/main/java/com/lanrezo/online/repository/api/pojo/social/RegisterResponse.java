/*
 * Response body holding a code string and a RegisterPayload, with Gson's SerializedName mapping
 * the JSON keys "code" and "payload" onto the m-prefixed fields.
 */
package com.lanrezo.online.repository.api.pojo.social;

import com.google.gson.annotations.SerializedName;

public class RegisterResponse {

    @SerializedName("code")
    private String mCode;
    @SerializedName("payload")
    private RegisterPayload mPayload;

    public String getCode() {
        return mCode;
    }

    public RegisterPayload getPayload() {
        return mPayload;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setPayload(RegisterPayload payload) {
        mPayload = payload;
    }
}
