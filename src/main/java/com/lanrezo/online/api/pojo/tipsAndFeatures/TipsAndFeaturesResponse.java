/*
 * Gson maps the tips-and-features payload here, where "version" becomes an int and "screens"
 * becomes the ordered list of TipScreen entries.
 */
package com.lanrezo.online.api.pojo.tipsAndFeatures;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TipsAndFeaturesResponse {

    @SerializedName("version")
    private int mVersion;

    @SerializedName("screens")
    private List<TipScreen> mTipScreens;

    public int getVersion() {
        return mVersion;
    }

    public List<TipScreen> getTipScreens() {
        return mTipScreens;
    }
}
