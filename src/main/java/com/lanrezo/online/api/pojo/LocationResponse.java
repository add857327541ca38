/*
 * Gson target that maps the capitalized Country key to a string, which is null when the key is
 * absent.
 */
package com.lanrezo.online.api.pojo;

import com.google.gson.annotations.SerializedName;

public class LocationResponse {

    @SerializedName("Country")
    private String mCountry;

    public String getCountry() {
        return mCountry;
    }
}
