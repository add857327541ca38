/*
 * Holds one captured ad screenshot: its file name, phash and ahash strings, creative id, click
 * URL, demo flag and time since the ad loaded, linked to a banner by id. toHash and toJsonHash
 * give the same three-key summary, one as org.json text and one as a Gson JsonObject. toString
 * builds a log line.
 */
package com.valtevel.client.database.beans;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public class Screenshots {

    public Screenshots() {
    }

    /**
     * Defaults to the creation time in milliseconds; setId can replace it.
     */
    private long id = System.currentTimeMillis();

    long bannerId;
    String phash = "";
    String ahash = "";
    boolean demo = false;
    String filename = "";
    int started = 0;
    String clickUrl = "";
    String crId = "";

    BannerInfo bannerInfo;
    String screenshot="";

    public String getAhash() {
        return ahash;
    }

    public long getBannerId() {
        return this.bannerId;
    }

    public BannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getCrId() {
        return crId;
    }

    public long getId() {
        return this.id;
    }

    public String getFilename() {
        return filename;
    }

    public String getPhash() {
        return phash;
    }

    public int getStarted() {
        return started;
    }

    public long getTimeSinceAdLoaded() {
        return timeSinceAdLoaded;
    }

    public boolean isDemo() {
        return demo;
    }

    /**
     * Written into both hash summaries under the key "t".
     */
    public long timeSinceAdLoaded;

    public void setAhash(String ahash) {
        this.ahash = ahash;
    }

    public void setBannerId(long bannerId) {
        this.bannerId = bannerId;
    }

    public void setBannerInfo(BannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
        // Copies the banner's id so that bannerId matches the linked banner; a null bannerInfo
        // throws NullPointerException.
        this.bannerId = bannerInfo.getId();
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setCrId(String crId) {
        this.crId = crId;
    }

    public void setDemo(boolean demo) {
        this.demo = demo;
    }


    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPhash(String phash) {
        this.phash = phash;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public void setStarted(int started) {
        this.started = started;
    }

    public void setTimeSinceAdLoaded(long timeSinceAdLoaded) {
        this.timeSinceAdLoaded = timeSinceAdLoaded;
    }

    public String toHash() {
        JSONObject jsonobj = new JSONObject();
        try {
            // Each value is concatenated with "" so it is stored as a string; a null hash becomes
            // the text "null".
            jsonobj.put("t", timeSinceAdLoaded + "");
            jsonobj.put("ahash", ahash + "");
            jsonobj.put("phash", phash + "");
        } catch (JSONException e) {
            e.getMessage();
        }
        return jsonobj.toString();
    }

    public JsonObject toJsonHash() {
        JsonObject jsonobj = new JsonObject();
        // Same keys and string conversion as toHash, built as a Gson tree that can be embedded in
        // other Gson objects.
        jsonobj.addProperty("t", timeSinceAdLoaded + "");
        jsonobj.addProperty("ahash", ahash + "");
        jsonobj.addProperty("phash", phash + "");
        return jsonobj;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each part ends with three spaces: with filename "a.png", phash "p", ahash "q" and no
        // screenshot, the result is "a.png   phash p   ahash q   ".
        sb.append(filename+"   ");
        sb.append("phash "+phash+"   ");
        sb.append("ahash "+ahash+"   ");
        // The screenshot is added only when non-empty; after setScreenshot(null) this call throws
        // NullPointerException.
        if (!screenshot.isEmpty()) {
            sb.append("screenshot "+screenshot+"   ");
        }
        return sb.toString();
    }
}
