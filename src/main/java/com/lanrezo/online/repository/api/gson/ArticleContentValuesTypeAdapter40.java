/*
 * Turns an items payload, either one JSON object or an array of them, into Android ContentValues
 * rows whose "table" key names where each row goes. deserialize picks the container from the
 * requested Type and sends each object to parseItemValues. That method branches on the "type"
 * field to the video helper, fillArticleValues or fillModuleValues. Arrays read into a plain
 * ItemsContentValues also get a PageItem row per parsed item, recording its position; diff
 * containers skip those rows. An exception while filling one item is logged and that item adds no
 * row, so the rest of the array still loads.
 */
package com.lanrezo.online.repository.api.gson;

import android.content.ContentValues;


import com.lanrezo.online.presentation.article.observables.ArticleObservable;
import com.lanrezo.online.repository.api.pojo.DiffItemsContentValues;
import com.lanrezo.online.repository.api.pojo.ItemsContentValues;
import com.lanrezo.online.repository.api.pojo.article.content.CreatedContent;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;


import timber.log.Timber;

public class ArticleContentValuesTypeAdapter40 implements JsonDeserializer<ItemsContentValues> {

    /**
     * Keeps only layouts starting with "gradient_divide_" or "native_", or exactly "xpModule". It
     * returns null for any other layout and when itemId is absent or JSON null; parseItemValues
     * passes that null on, so the item is dropped.
     */
    private ContentValues fillModuleValues(JsonObject articleJson, ContentValues cv) {
        String layout = articleJson.get("layout").getAsString();
        if (!(layout.startsWith("gradient_divide_")
                || layout.startsWith("native_")
                || "xpModule".equals(layout))) {
            // not supported module layout, skip
            return null;
        }
        cv.put("table", "Module");
        if (articleJson.has("itemId")
                && !articleJson.get("itemId").isJsonNull()) {
            cv.put("moduleId", articleJson.get("itemId").getAsLong());
        } else {
            return null;
        }
        // An xpModule row stores the whole item object; other layouts store "data" if present,
        // else "content", else no moduleData at all.
        if ("xpModule".equals(layout)) {
            cv.put("moduleData", articleJson.toString());
        } else if (articleJson.has("data")) {
            cv.put("moduleData", articleJson.get("data").toString());
        } else if (articleJson.has("content")) {
            cv.put("moduleData", articleJson.get("content").toString());
        }
        return cv;
    }

    /**
     * Returns null for unknown types and for any exception raised while filling, so one bad item
     * never aborts the list. The element must already be an object, which both callers check.
     */
    private ContentValues parseItemValues(JsonElement item) {
        JsonObject elementObj = item.getAsJsonObject();
        try {
            ContentValues cv = new ContentValues();
            // Every item row asks the database layer to replace an existing row instead of failing
            // on a duplicate key.
            cv.put("com.lanrezo.online.repository.database.opt.INSERT_WITH_REPLACE", true);
            String type = elementObj.get("type").getAsString();
            if ("video".equals(type)) {
                return VideoContentValuesTypeAdapterHelper.convertVideoDataToContentValues(elementObj, cv);
            } else if ("article".equals(type)) {
                return this.fillArticleValues(elementObj, cv);
            } else if ("module".equals(type)) {
                return this.fillModuleValues(elementObj, cv);
            }
        } catch (Exception e) {
            String id = "unknown";
            // The id lookup is itself guarded because a failing item may have no usable itemId;
            // the log then says "unknown".
            try {
                id = elementObj.get("itemId").getAsString();
            } catch (Exception ee) {
            }
            Timber.e(e, "Article parsing error, skipping - id: " + id);
        }
        return null;
    }

    /**
     * Fields read without a presence check (itemId, channel, previewText, authors, created,
     * headline, url, images) must exist or this throws; when called from parseItemValues that
     * drops the item. Optional fields are written only when present with the expected JSON shape.
     */
    public static ContentValues fillArticleValues(JsonObject articleJson, ContentValues cv) {
        CreatedContent created = null;

        cv.put("table", "Article");
        cv.put("articleId", articleJson.get("itemId").getAsString());
        if (articleJson.has("versionId") && articleJson.get("versionId").isJsonPrimitive()) {
            cv.put("articleVersionId", articleJson.get("versionId").getAsString());
        }
        if (articleJson.has("content")) {
            // An array content is stored as its JSON text, while a primitive is stored as its
            // plain string value.
            if (articleJson.get("content").isJsonArray()) {
                cv.put("articleText", articleJson.get("content").toString());
            } else {
                cv.put("articleText", articleJson.get("content").getAsString());
            }
        }
        // full article JSON
        cv.put("rawArticle", articleJson.toString());
        String channel = articleJson.get("channel").getAsString();
        // The "home" channel is stored as "news", so an article sent with channel "home" lands in
        // the news channel.
        if ("home".equals(channel)) {
            channel = "news";
        }
        cv.put("channel", channel);
        cv.put("previewText", articleJson.get("previewText").getAsString());
        // authors list JSON
        cv.put("authors", articleJson.get("authors").toString());
        // created date of article
        JsonElement createdElement = articleJson.get("created");
        // If Moshi cannot parse "created", the date columns are left unset but the raw created
        // JSON is still stored below.
        try {
            created = ArticleObservable.Companion.getMOSHI().adapter(CreatedContent.class).fromJson(createdElement.toString());
        } catch (IOException e) {
            Timber.w(e, "Created content failed to parse");
            created = null;
        }
        cv.put("created", createdElement.toString());
        if (created != null && created.getPublished() != null) {
            // Both dates are stored as their getTime() number, not as text.
            cv.put("firstPubDate", created.getPublished().getTime());
        }
        if (created != null && created.getUpdated() != null) {
            cv.put("modifiedDate", created.getUpdated().getTime());
        }
        cv.put("headline", articleJson.get("headline").getAsString());
        cv.put("articleURL", articleJson.get("url").getAsString());
        // sponsor properties
        boolean hasSponsor = articleJson.has("sponsor") && articleJson.get("sponsor").isJsonObject();
        if (hasSponsor) {
            JsonObject sponsor = articleJson.get("sponsor").getAsJsonObject();
            if (sponsor.has("label") && sponsor.get("label").isJsonPrimitive()) {
                cv.put("sponsorName", sponsor.get("label").getAsString());
            }
            if (sponsor.has("channelLabel") && sponsor.get("channelLabel").isJsonPrimitive()) {
                cv.put("sponsorLabel", sponsor.get("channelLabel").getAsString());
            }
            if (sponsor.has("url") && sponsor.get("url").isJsonPrimitive()) {
                cv.put("sponsorLink", sponsor.get("url").getAsString());
            }
        }
        // social stats
        if (articleJson.has("social") && articleJson.get("social").isJsonObject()) {
            JsonObject social = articleJson.get("social").getAsJsonObject();
            cv.put("social", social.toString());
            if (social.has("shareCount") && social.get("shareCount").isJsonPrimitive()) {
                cv.put("shareCount", social.get("shareCount").getAsInt());
            }
        }
        // media counters
        if (articleJson.has("photoCount") && articleJson.get("photoCount").isJsonPrimitive()) {
            cv.put("photoCount", articleJson.get("photoCount").getAsInt());
        }
        if (articleJson.has("videoCount") && articleJson.get("videoCount").isJsonPrimitive()) {
            cv.put("videoCount", articleJson.get("videoCount").getAsInt());
        }
        // comments count
        if (articleJson.has("comments") && articleJson.get("comments").isJsonObject()) {
            JsonObject commentsObj = articleJson.get("comments").getAsJsonObject();
            if (commentsObj.has("count") && commentsObj.get("count").isJsonPrimitive()) {
                cv.put("commentsCount", commentsObj.get("count").getAsInt());
            }
        }
        // images object
        JsonElement imagesObj = articleJson.get("images");
        // args: [tableColumnID, cv, json, key(s)]
        JsonObject images = imagesObj.getAsJsonObject();
        // Each column falls back through its keys in order. If images holds only
        // previewLargeDouble, that same object fills both articleLargeDoubleImage and
        // articlePreviewLargeImage.
        if (images != null) {
            putFirstImage("articleLargeDoubleImage", cv, images, "channel", "previewLargeQuad", "previewLargeDouble");
            putFirstImage("articlePreviewLargeImage", cv, images, "previewLargeDouble", "previewLarge");
            putFirstImage("articlePreviewThumbImage", cv, images, "previewMedium", "previewThumb");
            putFirstImage("articleLlPuffThumbImage", cv, images, "puffDouble", "puffThumb");
        }
        // geoblock
        JsonElement geoblock = articleJson.get("geoblock");
        if (geoblock != null && geoblock.isJsonObject()) {
            cv.put("geoblock", geoblock.toString());
        }
        // dfp
        JsonElement dfp = articleJson.get("dfp");
        if (dfp != null && dfp.isJsonObject()) {
            cv.put("dfp", dfp.toString());
        }
        // tags
        JsonElement tags = articleJson.get("tags");
        if (tags != null && tags.isJsonArray()) {
            cv.put("articleTags", tags.toString());
        }
        return cv;
    }

    /**
     * Writes the first key whose value is a JSON object and ignores the later keys. If none match,
     * the column is left unset rather than cleared.
     */
    private static void putFirstImage(String tableColumnID, ContentValues cv, JsonObject json, String... keys) {
        JsonElement element;
        for (int i = 0; i < keys.length; i++) {
            element = json.get(keys[i]);
            if (element != null && element.isJsonObject()) {
                cv.put(tableColumnID, element.toString());
                return;
            }
        }
    }

    /**
     * Builds the row that places an item in the feed; orderId is the item's index in the source
     * array.
     */
    public static ContentValues buildPageItemValues(JsonObject articleJson, long orderId) {
        ContentValues cv = new ContentValues();

        cv.put("table", "PageItem");
        cv.put("com.lanrezo.online.repository.database.opt.INSERT_WITH_REPLACE", true);

        cv.put("ordering", orderId);
        cv.put("type", articleJson.get("type").getAsString());
        cv.put("itemId", articleJson.get("itemId").getAsLong());
        if (articleJson.has("layout")) {
            String layout = articleJson.get("layout").getAsString();
            // add layout order source
            if (articleJson.has("orderSource") && articleJson.get("orderSource").isJsonPrimitive()) {
                String orderSource = articleJson.get("orderSource").getAsString();
                // For example, layout "native_a" with orderSource "editor" is stored as
                // "native_a:editor".
                layout += ":" + orderSource;
            }
            cv.put("layout", layout);
        }
        // Prefers channelHeadline and falls back to headline; if neither is a primitive the column
        // is unset.
        if (articleJson.has("channelHeadline") && articleJson.get("channelHeadline").isJsonPrimitive()) {
            cv.put("channelHeadline", articleJson.get("channelHeadline").getAsString());
        } else if (articleJson.has("headline") && articleJson.get("headline").isJsonPrimitive()) {
            cv.put("channelHeadline", articleJson.get("headline").getAsString());
        }
        // sponsor properties
        boolean hasSponsor = articleJson.has("sponsor") && articleJson.get("sponsor").isJsonObject();
        if (hasSponsor) {
            JsonObject sponsor = articleJson.get("sponsor").getAsJsonObject();
            if (sponsor.has("channelLabel") && sponsor.get("channelLabel").isJsonPrimitive()) {
                cv.put("sponsorLabel", sponsor.get("channelLabel").getAsString());
            }
            if (sponsor.has("url") && sponsor.get("url").isJsonPrimitive()) {
                cv.put("sponsorLink", sponsor.get("url").getAsString());
            }
        }
        // image object
        JsonObject images = null;
        // Unlike the article row, images is optional here.
        if (articleJson.has("images") && articleJson.get("images").isJsonObject()) {
            images = articleJson.get("images").getAsJsonObject();
        }
        if (images != null) {
            putFirstImage("channelImage", cv, images, "channel", "previewLargeQuad", "previewLargeDouble");
        }
        if (articleJson.has("animatedPreview") && articleJson.get("animatedPreview").isJsonObject()) {
            cv.put("animatedPreview", articleJson.get("animatedPreview").toString());
        }
        if (articleJson.has("group") && articleJson.get("group").isJsonObject()) {
            cv.put("groupLayout", articleJson.get("group").toString());
        }
        return cv;
    }

    @Override
    public ItemsContentValues deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ItemsContentValues data = null;
        // Only an exact match on DiffItemsContentValues yields the diff container.
        if (typeOfT.equals(DiffItemsContentValues.class)) {
            data = new DiffItemsContentValues();
        } else {
            data = new ItemsContentValues();
        }
        ContentValues cv;
        if (json.isJsonObject()) {
            cv = this.parseItemValues(json.getAsJsonObject());
            // A single object adds no PageItem row, because there is no list position to record.
            data.addIfNotNull(cv);
            return data;
        } else if (json.isJsonArray()) {
            JsonArray items = json.getAsJsonArray();
            int length = items.size();
            JsonElement item = null;
            for (int i = 0; i < length; i++) {
                item = items.get(i);
                // Non-object entries are skipped but still use up an index, so [obj, "x", obj]
                // gives orderings 0 and 2. The PageItem row is added before its item row.
                if (item.isJsonObject()) {
                    cv = parseItemValues(item);
                    if (cv != null && !(data instanceof DiffItemsContentValues)) {
                        data.addIfNotNull(buildPageItemValues(item.getAsJsonObject(), i));
                    }
                    data.addIfNotNull(cv);
                }
            }
            return data;
        }
        // Any other JSON (null or a primitive) yields null instead of an empty container.
        return null;
    }

}
