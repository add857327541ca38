/*
 * Builds a TrendingListContent from an object holding caption, minimizedCount and an items array.
 * Each entry becomes a PageItem whose created date and image map are deserialized through the Gson
 * context. Video entries also get the whole entry as VideoChannelData and the fixed channel
 * "video"; article entries take their channel from the JSON. A non-object root gives null, but a
 * missing field or a non-object entry throws and fails the whole list.
 */
package com.lanrezo.online.repository.api.gson;

import com.lanrezo.online.presentation.justpics.data.ImageVO;
import com.lanrezo.online.presentation.video.data.VideoChannelData;
import com.lanrezo.online.repository.api.pojo.article.content.CreatedContent;
import com.lanrezo.online.repository.api.pojo.search.PageItem;
import com.lanrezo.online.repository.api.pojo.search.TrendingListContent;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;

public class TrendingListContentTypeAdapter implements JsonDeserializer<TrendingListContent> {

    /**
     * The TypeToken keeps the HashMap<String, ImageVO> key and value types for the context call.
     */
    private static final Type imageMapType = new TypeToken<HashMap<String, ImageVO>>() {
    }.getType();

    public TrendingListContentTypeAdapter() {
    }

    @Override
    public TrendingListContent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        if (!json.isJsonObject()) {
            return null;
        }

        TrendingListContent trendingListContent = new TrendingListContent();
        JsonObject j = json.getAsJsonObject();
        trendingListContent.caption = j.get("caption").getAsString();
        trendingListContent.minimizedCount = j.get("minimizedCount").getAsInt();

        // extract PageItems and CreatedContent
        LinkedList<PageItem> items = new LinkedList<>();
        // The LinkedList keeps items in source order; every entry must be an object or
        // getAsJsonObject throws.
        JsonArray arr = j.get("items").getAsJsonArray();
        for (int i = 0; i < arr.size(); i++) {
            JsonObject subJ = arr.get(i).getAsJsonObject();
            PageItem item = new PageItem();

            item.type = subJ.get("type").getAsString();
            item.itemId = subJ.get("itemId").getAsLong();
            item.headline = subJ.get("headline").getAsString();

            item.created = context.deserialize(subJ.get("created"), CreatedContent.class);
            item.setImages((HashMap<String, ImageVO>) context.deserialize(subJ.get("images"), imageMapType));

            // Types other than video and article keep a null data and channel.
            if ("video".equals(item.type)) {
                // explicitly extract VideoChannelData
                item.data = context.deserialize(subJ, VideoChannelData.class);
                item.channel = "video";
            } else if ("article".equals(item.type)) {
                item.channel = subJ.get("channel").getAsString();
            }
            items.add(item);
        }
        trendingListContent.items = items;
        return trendingListContent;
    }

}
