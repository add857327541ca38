/*
 * Converts the JSON items of a feed response into ContentValues rows for the database. Articles,
 * videos and some modules are routed by their "type" string, and each row carries a table name and
 * a replace-on-insert flag. For an array of items in a non-diff result, each parsed item is
 * preceded by a PageItem row that records its array position. Any item that fails to parse is
 * logged, reported to Crashlytics and skipped, so one bad item does not fail the whole response.
 */
package com.lanrezo.online.api.gson;

import android.content.ContentValues;

import com.crashlytics.android.Crashlytics;
import com.lanrezo.online.api.pojo.DiffItemsContentValues;
import com.lanrezo.online.api.pojo.ItemsContentValues;
import com.lanrezo.online.api.pojo.article.created.CreatedContent;
import com.lanrezo.online.modules.article.parser.ArticleJsonParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import timber.log.Timber;

public class ArticleContentValuesTypeAdapter40 implements JsonDeserializer<ItemsContentValues> {

    @Override
    public ItemsContentValues deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        return parseItems(json, typeOfT, context);
    }

    /**
     * The result type follows typeOfT by exact equality: only DiffItemsContentValues.class gives a
     * diff container. An object yields at most one row and no PageItem, an array yields rows per
     * element, and any other element, such as a string, yields null.
     */
    public ItemsContentValues parseItems(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        ItemsContentValues values = typeOfT.equals(DiffItemsContentValues.class) ? new DiffItemsContentValues() : new ItemsContentValues();
        if (json.isJsonObject()) {
            ContentValues contentValues = parseItem(json.getAsJsonObject());
            values.addIfNotNull(contentValues);
        } else if (json.isJsonArray()) {
            final JsonArray items = json.getAsJsonArray();
            final int size = items.size();
            for (int i = 0; i < size; i++) {
                JsonElement itemElement = items.get(i);
                // Non-object elements are skipped, but i still counts them. For example, in
                // [article, "x", article] the PageItem orderings are 0 and 2.
                if (itemElement.isJsonObject()) {
                    ContentValues contentValues = parseItem(itemElement);
                    // The PageItem row is added only when its item parsed, and never in diff mode.
                    // It goes in before the item row, so [articleA, videoB] gives PageItem(0), A,
                    // PageItem(1), B.
                    if (contentValues != null && !(values instanceof DiffItemsContentValues)) {
                        ContentValues pageItem = toPuffValues(itemElement.getAsJsonObject(), i);
                        values.addIfNotNull(pageItem);
                    }
                    values.addIfNotNull(contentValues);
                }
            }
        } else {
            values = null;
        }
        return values;
    }

    /**
     * Returns null for any "type" other than video, article or module, for a module that
     * moduleValues rejects, and for any exception thrown while building the row. A missing "type"
     * key makes item.get return null, and the resulting exception is caught below.
     */
    private ContentValues parseItem(final JsonElement json) {
        final JsonObject item = json.getAsJsonObject();
        try {
            ContentValues values = new ContentValues();
            values.put("com.lanrezo.online.content.opt.INSERT_WITH_REPLACE", true);
            final String typeString = item.get("type").getAsString();
            if ("video".equals(typeString)) {
                return VideoItemValues.videoValues(item, values);
            } else if ("article".equals(typeString)) {
                return articleValues(item, values);
            } else if ("module".equals(typeString)) {
                return moduleValues(item, values);
            }
        } catch (Exception e) {
            String id = "unknown";
            // The id lookup is guarded separately because a missing or non-primitive "itemId" may
            // be the very error being handled; in that case the message says "unknown".
            try {
                id = item.get("itemId").getAsString();
            } catch (Exception ignore) {
            }
            final String msg = "Article parsing error, skipping - id: " + id;
            Timber.e(e, msg);
            // The error is wrapped with its cause only for the crash report. It is not rethrown,
            // and the caller sees null.
            final IllegalArgumentException exp = new IllegalArgumentException(msg);
            exp.initCause(e);
            Crashlytics.logException(exp);
        }
        return null;
    }

    /**
     * Builds the PageItem row that links a feed position to an item. "type" and "itemId" are
     * required, and itemId must be numeric because it is read as a long. All other fields are
     * optional and are checked before they are read.
     */
    public static ContentValues toPuffValues(final JsonObject json, final long ordering) {
        final ContentValues values = new ContentValues();
        values.put("table", "PageItem");
        values.put("com.lanrezo.online.content.opt.INSERT_WITH_REPLACE", true);
        values.put("ordering", ordering);
        values.put("type", json.get("type").getAsString());
        values.put("itemId", json.get("itemId").getAsLong());
        if (json.has("layout")) {
            values.put("layout", json.get("layout").getAsString());
        }
        // A primitive "channelHeadline" wins over "headline"; if neither is primitive, the column
        // is left unset.
        if (json.has("channelHeadline") && json.get("channelHeadline").isJsonPrimitive()) {
            values.put("channelHeadline", json.get("channelHeadline").getAsString());
        } else if (json.has("headline") && json.get("headline").isJsonPrimitive()) {
            values.put("channelHeadline", json.get("headline").getAsString());
        }
        // Images are optional here, unlike in articleValues, so a PageItem row is still built when
        // "images" is absent or not an object.
        final JsonObject images = json.has("images") && json.get("images").isJsonObject() ? json.get("images").getAsJsonObject() : null;
        if (images != null) {
            putImageJson("channelImage", values, images, "channel", "previewLargeQuad", "previewLargeDouble");
        }
        if (json.has("animatedPreview") && json.get("animatedPreview").isJsonObject()) {
            values.put("animatedPreview", json.get("animatedPreview").toString());
        }
        return values;
    }

    /**
     * Fills the Article row. The keys itemId, channel, previewText, authors, created, headline,
     * url and images are read without checks, so a missing one throws; when called from parseItem,
     * that drops the item. The articleId is stored as a string, while PageItem stores itemId as a
     * long.
     */
    public static ContentValues articleValues(final JsonObject json, ContentValues values) {
        values.put("table", "Article");
        values.put("articleId", json.get("itemId").getAsString());
        if (json.has("versionId") && json.get("versionId").isJsonPrimitive()) {
            values.put("articleVersionId", json.get("versionId").getAsString());
        }
        // An array body is stored as its JSON text, and a primitive body as its plain string
        // value.
        if (json.has("content")) {
            if (json.get("content").isJsonArray()) {
                values.put("articleText", json.get("content").toString());
            } else {
                values.put("articleText", json.get("content").getAsString());
            }
        }
        values.put("rawArticle", json.toString());
        values.put("channel", json.get("channel").getAsString());
        values.put("previewText", json.get("previewText").getAsString());
        values.put("authors", json.get("authors").toString());
        final JsonElement createdIElem = json.get("created");
        // "created" is stored twice: as raw JSON, and as epoch milliseconds for the published and
        // updated dates. Either millisecond column is skipped when that date is absent.
        final CreatedContent createdI = ArticleJsonParser.gson.fromJson(createdIElem, CreatedContent.class);
        values.put("created", createdIElem.toString());
        if (createdI != null && createdI.getPublished() != null) {
            values.put("firstPubDate", createdI.getPublished().getTime());
        }
        if (createdI != null && createdI.getUpdated() != null) {
            values.put("modifiedDate", createdI.getUpdated().getTime());
        }
        values.put("headline", json.get("headline").getAsString());
        values.put("articleURL", json.get("url").getAsString());
        // The sponsor label and channel label are each copied only when they are primitives; a
        // missing sponsor leaves both columns unset.
        final boolean hasSponsor = json.has("sponsor") && json.get("sponsor").isJsonObject();
        if (hasSponsor) {
            final JsonObject sponsor = json.get("sponsor").getAsJsonObject();
            if (sponsor.has("label") && sponsor.get("label").isJsonPrimitive()) {
                values.put("sponsorName", sponsor.get("label").getAsString());
            }
            if (sponsor.has("channelLabel") && sponsor.get("channelLabel").isJsonPrimitive()) {
                values.put("sponsoredArticle", sponsor.get("channelLabel").getAsString());
            }
        }
        if (json.has("social") && json.get("social").isJsonObject()) {
            final JsonObject social = json.get("social").getAsJsonObject();
            values.put("social", social.toString());
            if (social.has("shareCount") && social.get("shareCount").isJsonPrimitive()) {
                values.put("shareCount", social.get("shareCount").getAsInt());
            }
        }
        if (json.has("photoCount") && json.get("photoCount").isJsonPrimitive()) {
            values.put("photoCount", json.get("photoCount").getAsInt());
        }
        if (json.has("videoCount") && json.get("videoCount").isJsonPrimitive()) {
            values.put("videoCount", json.get("videoCount").getAsInt());
        }
        if (json.has("comments") && json.get("comments").isJsonObject()) {
            final JsonObject comments = json.get("comments").getAsJsonObject();
            if (comments.has("count") && comments.get("count").isJsonPrimitive()) {
                values.put("commentsCount", comments.get("count").getAsInt());
            }
        }
        // "images" must be a JSON object, otherwise this line throws. Each column takes the first
        // candidate key that holds an object. For example, if only "previewLarge" exists,
        // articlePreviewLargeImage gets it and articleLargeDoubleImage stays unset.
        final JsonObject images = json.get("images").getAsJsonObject();
        if (images != null) {
            putImageJson("articleLargeDoubleImage", values, images, "channel", "previewLargeQuad", "previewLargeDouble");
            putImageJson("articlePreviewLargeImage", values, images, "previewLargeDouble", "previewLarge");
            putImageJson("articlePreviewThumbImage", values, images, "previewMedium", "previewThumb");
            putImageJson("articleLlPuffThumbImage", values, images, "puffDouble", "puffThumb");
        }
        final JsonElement geoblockElem = json.get("geoblock");
        if (geoblockElem != null && geoblockElem.isJsonObject()) {
            values.put("geoblock", geoblockElem.toString());
        }
        final JsonElement dfp = json.get("dfp");
        if (dfp != null && dfp.isJsonObject()) {
            values.put("dfp", dfp.toString());
        }
        return values;
    }

    /**
     * Only layouts that start with "gradient_divide_" or "native_" are kept. Any other module, or
     * one without a usable itemId, returns null, so neither a Module row nor its PageItem row is
     * written.
     */
    private ContentValues moduleValues(final JsonObject json, ContentValues values) {

        final String layout = json.get("layout").getAsString();
        if (!(layout.startsWith("gradient_divide_") || layout.startsWith("native_"))) {
            return null;
        }
        values.put("table", "Module");
        if (!json.has("itemId") || json.get("itemId").isJsonNull()) {
            return null;
        }
        values.put("moduleId", json.get("itemId").getAsLong());
        if (json.has("data")) {
            values.put("moduleData", json.get("data").toString());
        }
        return values;
    }

    /**
     * Writes the first candidate in imageKeys that is a JSON object as raw JSON under key and then
     * stops. If no candidate matches, nothing is written.
     */
    private static void putImageJson(final String key, ContentValues addTo, final JsonObject imagesJson, String... imageKeys) {
        for (int i = 0; i < imageKeys.length; i++) {
            final String candidateKey = imageKeys[i];
            final JsonElement candidate = imagesJson.get(candidateKey);
            if (candidate != null && candidate.isJsonObject()) {
                addTo.put(key, candidate.toString());
                return;
            }
        }
    }
}
