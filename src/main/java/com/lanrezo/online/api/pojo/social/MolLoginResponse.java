/*
 * Holds a login reply's code string and its MolLoginPayload from the JSON keys code and payload.
 * setCode lets callers overwrite the code after parsing.
 */
package com.lanrezo.online.api.pojo.social;

import com.lanrezo.online.account.MolLoginPayload;
import com.google.gson.annotations.SerializedName;

public class MolLoginResponse {
    @SerializedName("code")
    private String mCode;

    @SerializedName("payload")
    private MolLoginPayload mPayload;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public MolLoginPayload getPayload() {
        return mPayload;
    }
}
