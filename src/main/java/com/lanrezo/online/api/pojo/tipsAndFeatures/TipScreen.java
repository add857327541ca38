/*
 * Gson fills this model of one tip screen from its JSON object: header, subheader, description, a
 * nested preview and a tracking id, each exposed through a read-only getter.
 */
package com.lanrezo.online.api.pojo.tipsAndFeatures;

import com.google.gson.annotations.SerializedName;

public class TipScreen {

    @SerializedName("header")
    private String mHeader;

    /**
     * The JSON key "subheader" is stored here under the name mSummary and returned by
     * getSubheader.
     */
    @SerializedName("subheader")
    private String mSummary;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("preview")
    private AnimatedPreview mAnimatedPreview;

    @SerializedName("trackingId")
    private String mTrackingId;


    public String getDescription() {
        return mDescription;
    }


    public AnimatedPreview getAnimatedPreview() {
        return mAnimatedPreview;
    }

    public String getHeader() {
        return mHeader;
    }


    public String getSubheader() {
        return mSummary;
    }

    public String getTrackingId() {
        return mTrackingId;
    }
}
