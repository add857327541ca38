/*
 * Gson maps this tip-screen preview from JSON, where "url" fills mVideo and the "images" object
 * becomes a map from string keys to ImageVO entries.
 */
package com.lanrezo.online.api.pojo.tipsAndFeatures;

import com.lanrezo.online.modules.justpics.data.ImageVO;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class AnimatedPreview {

    @SerializedName("url")
    private String mVideo;

    @SerializedName("images")
    private HashMap<String, ImageVO> mImages;


    public String getVideo() {
        return mVideo;
    }

    public HashMap<String, ImageVO> getImages() {
        return mImages;
    }
}
