/*
 * Gson target that reads the items key as a list of longs and exposes it through getSpiked.
 */
package com.lanrezo.online.api.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpikedResponse {
    @SerializedName("items")
    private List<Long> mSpiked;

    public List<Long> getSpiked() {
        return mSpiked;
    }
}
