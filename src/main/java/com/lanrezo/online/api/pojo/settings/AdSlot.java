/*
 * Describes one ad slot read from JSON: two identifier strings, a type string, and height and
 * width numbers, all of them read-only through getters.
 */
package com.lanrezo.online.api.pojo.settings;

import com.google.gson.annotations.SerializedName;

public class AdSlot {
    @SerializedName("prebidId")
    private String prebidId;
    @SerializedName("amazonId")
    private String amazonId;
    @SerializedName("type")
    private String type;
    /**
     * Height and width stay 0 when their keys are missing, so callers get 0 rather than an error.
     */
    @SerializedName("height")
    private int height;
    @SerializedName("width")
    private int width;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getAmazonId() {
        return amazonId;
    }

    public String getPrebidId() {
        return prebidId;
    }

    public String getType() {
        return type;
    }
}
