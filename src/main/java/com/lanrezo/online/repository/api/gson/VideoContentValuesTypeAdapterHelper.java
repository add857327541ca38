/*
 * Copies the fields of one video JSON object into the given ContentValues for the Video table,
 * which the "table" entry names, and returns the same instance. Keys read through get without a
 * check must be present, or the following call throws a NullPointerException. Optional keys are
 * checked and left out when they are absent or of the wrong kind.
 */
package com.lanrezo.online.repository.api.gson;

import android.content.ContentValues;

import com.lanrezo.online.domain.rules.DateManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class VideoContentValuesTypeAdapterHelper {

    /**
     * JSON keys; these are not always the column names: ITEM_ID is stored as videoId, and
     * EXTERNAL_FILENAME is the key "url" stored as externalFilename.
     */
    public static final String ITEM_ID = "itemId";
    public static final String HEADLINE = "headline";
    public static final String DURATION = "duration";
    public static final String EXTERNAL_VIDEO_ID = "externalVideoId";
    public static final String ADS_ENABLED = "adsEnabled";
    public static final String EXTERNAL_FILENAME = "url";
    public static final String CREATED = "created";
    public static final String IMAGES = "images";
    public static final String ARTICLE = "article";
    public static final String PLATFORM_NAME = "platformName";
    public static final String VIDEO_PLATFORM = "videoPlatform";
    public static final String IS_COMMERCIAL = "isCommercial";

    public static ContentValues convertVideoDataToContentValues(JsonObject json, ContentValues content) {
        content.put("table", "Video");
        content.put("videoId", json.get(ITEM_ID).getAsInt());
        content.put("headline", json.get(HEADLINE).getAsString());
        content.put("duration", json.get(DURATION).getAsLong());
        // The key must exist, since get returns null when it is absent, but a JSON null value is
        // allowed and leaves the column unset.
        if (!json.get(EXTERNAL_VIDEO_ID).isJsonNull()) {
            content.put("externalVideoId", json.get(EXTERNAL_VIDEO_ID).getAsString());
        }
        // Booleans become integers: true is stored as 1 and false as 0.
        content.put("adsEnabled", json.get(ADS_ENABLED).getAsBoolean() ? 1 : 0);
        content.put("isCommercial", json.get(IS_COMMERCIAL).getAsBoolean() ? 1 : 0);
        if (json.has(EXTERNAL_FILENAME) && json.get(EXTERNAL_FILENAME).isJsonPrimitive()) {
            content.put("externalFilename", json.get(EXTERNAL_FILENAME).getAsString());
        }
        content.put("createdDate", DateManager.getTimeForDate(json.get(CREATED).getAsJsonObject().get("published").getAsString()));
        if(json.has(IMAGES) && json.get(IMAGES).isJsonObject() && json.get(IMAGES).getAsJsonObject().has("still")) {
            // Nested objects, namely the still image, geoblock, article and episode, are kept as
            // raw JSON text rather than split into columns.
            content.put("stillImage", json.get(IMAGES).getAsJsonObject().get("still").toString());
        }
        // Uses a null check rather than has, since get returns null for a missing key.
        JsonElement jsonElement = json.get("videoGeoblock");
        if (jsonElement != null && jsonElement.isJsonObject()) {
            content.put("videoGeoblock", jsonElement.toString());
        }
        if (json.has(ARTICLE) && json.get(ARTICLE).isJsonObject()){
            content.put("articleInstance", json.get(ARTICLE).toString());
        }
        if (json.has("dmtvEpisode") && json.get("dmtvEpisode").isJsonObject()) {
            content.put("dmtvEpisode", json.get("dmtvEpisode").toString());
        }

        return content;
    }
}
