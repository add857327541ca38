/*
 * Turns a feed item JSON object into a ChannelItem for the home channel list. An "article" becomes
 * an editorial-puff ChannelItemData, and a "video" becomes a VideoChannelData. Image maps are
 * decoded through the Gson context, and the created date and any embedded article go through
 * ArticleJsonParser's shared Gson. Other types and non-object input give null.
 */
package com.lanrezo.online.api.gson;

import com.lanrezo.online.api.pojo.article.created.CreatedContent;
import com.lanrezo.online.api.pojo.article.video.ArticleInstance;
import com.lanrezo.online.modules.article.parser.ArticleJsonParser;
import com.lanrezo.online.modules.home.adapters.channel.item.ChannelItem;
import com.lanrezo.online.modules.home.pojo.ChannelItemData;
import com.lanrezo.online.modules.justpics.data.ImageVO;
import com.lanrezo.online.modules.video.data.VideoChannelData;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import timber.log.Timber;

/**
 * Deserializer that turns a JSON object of type 'article' or 'video' into a channel item.
 */
public class ChannelItemTypeAdapter implements JsonDeserializer<ChannelItem> {

    /**
     * The TypeToken keeps the generic HashMap<String, ImageVO> type for context.deserialize.
     */
    private static final Type IMAGE_MAP_TYPE = new TypeToken<HashMap<String, ImageVO>>() {
    }.getType();

    public ChannelItemTypeAdapter() {
    }

    @Override
    public ChannelItem deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        return parseChannelItem(json, typeOfT, context);
    }

    /**
     * The "type" key must exist, because object.get returns null otherwise and the isJsonPrimitive
     * call throws. A non-primitive type gives a null type and so a null result.
     */
    public ChannelItem parseChannelItem(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        if (!json.isJsonObject()) {
            return null;
        }
        final JsonObject object = json.getAsJsonObject();
        final String type = object.get("type").isJsonPrimitive() ? json.getAsJsonObject().get("type").getAsString() : null;
        if ("article".equals(type)) {
            // The itemId, headline and previewText fields are read without checks, so a missing
            // one throws to the caller.
            return new ChannelItemData.Builder()
                    .setId(object.get("itemId").getAsLong())
                    .setLayout(ChannelItemData.ChannelItemLayout.EDITORIAL_PUFF)
                    .setTitle(object.get("headline").getAsString())
                    .setSectionName(object.get("previewText").getAsString())
                    .setImages((HashMap<String, ImageVO>) context.deserialize(object.get("images"), IMAGE_MAP_TYPE)).build();
        } else if ("video".equals(type)) {
            return parseVideoItem(object, context);
        } else {
            return null;
        }
    }

    /**
     * The "created" object must decode to a non-null CreatedContent, or reading getPublished
     * throws. A map without a "still" key gives setImage a null image.
     */
    private static VideoChannelData parseVideoItem(final JsonObject object, final JsonDeserializationContext context) {
        final VideoChannelData video = new VideoChannelData();
        video.itemId = object.get("itemId").getAsLong();
        video.headline = object.get("headline").getAsString();
        final JsonElement createdIElem = object.get("created");
        final CreatedContent createdI = ArticleJsonParser.gson.fromJson(createdIElem, CreatedContent.class);
        video.createdDate = createdI.getPublished();
        HashMap<String, ImageVO> imagesMap = context.deserialize(object.get("images"), IMAGE_MAP_TYPE);
        video.setImage(imagesMap.get("still"));
        video.url = object.get("url").getAsString();
        video.externalVideoId = object.get("externalVideoId").getAsString();
        video.adsEnabled = object.get("adsEnabled").getAsBoolean();
        video.isCommercial = object.get("isCommercial").getAsBoolean();
        // The embedded article is optional; if it fails to parse, the video is still returned
        // without it.
        if (object.has("article") && object.get("article").isJsonObject()) {
            parseVideoArticle(object.get("article").getAsJsonObject(), video);
        }
        // "duration" is required and is read after the optional article, so its absence throws
        // even when everything else parsed.
        video.duration = object.get("duration").getAsLong();
        video.setLayout(ChannelItemData.ChannelItemLayout.VIDEO);
        return video;
    }

    /**
     * If fromJson succeeds but a later step throws, video.article stays assigned. Either way the
     * failure is only logged.
     */
    private static void parseVideoArticle(final JsonObject articleJson, final VideoChannelData video) {
        try {
            final ArticleInstance articleInstance = ArticleJsonParser.gson.fromJson(articleJson, ArticleInstance.class);
            video.article = articleInstance;
            video.setArticleUrl(articleInstance.getUrl(), articleInstance.getUrl());
        } catch (Exception e) {
            Timber.e(e, "Failed to parse Article for video");
        }
    }
}
