/*
 * Builds a TrendingListContent from a JSON object. Caption, minimizedCount and the items array are
 * read directly, while each item's created block and image map are handed back to the Gson
 * context. Items typed video are deserialized a second time, whole, as VideoChannelData, and items
 * typed article only get a channel from JSON. Every item is kept, in input order.
 */
package com.lanrezo.online.api.gson;

import com.lanrezo.online.api.pojo.article.created.CreatedContent;
import com.lanrezo.online.api.pojo.search.PageItem;
import com.lanrezo.online.api.pojo.search.TrendingListContent;
import com.lanrezo.online.modules.justpics.data.ImageVO;
import com.lanrezo.online.modules.video.data.VideoChannelData;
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

public class TrendingListContentTypeAdapter implements JsonDeserializer {

	/**
	 * The TypeToken keeps the generic HashMap<String, ImageVO> type, which a plain class literal
	 * would lose, so the context can build ImageVO values.
	 */
	private static final Type imageMapType = new TypeToken<HashMap<String, ImageVO>>(){}.getType();

	@Override
	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		return parseTrendingListContent(json, typeOfT, context);
	}

	public TrendingListContent parseTrendingListContent(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

		// Anything other than a JSON object yields null rather than an empty response.
		if(!json.isJsonObject()) return null;
		
		TrendingListContent response = new TrendingListContent();
		JsonObject listJson = json.getAsJsonObject();

		response.setCaption(listJson.get("caption").getAsString());
		response.setMinimizedCount(listJson.get("minimizedCount").getAsInt());
		
		LinkedList<PageItem> items = new LinkedList<PageItem>();
		JsonArray itemsJson = listJson.get("items").getAsJsonArray();
		JsonObject itemJson;
		for(int i = 0; i < itemsJson.size(); i++) {
			itemJson = itemsJson.get(i).getAsJsonObject();

			PageItem item = new PageItem();
			item.setType(itemJson.get("type").getAsString());
			item.setItemId(itemJson.get("itemId").getAsLong());
			item.setHeadline(itemJson.get("headline").getAsString());
			item.setCreated(context.<CreatedContent>deserialize(itemJson.get("created"), CreatedContent.class));
			item.setImages(context.<HashMap<String, ImageVO>>deserialize(itemJson.get("images"), imageMapType));

			if("video".equals(item.getType())) {
				// The whole item object, not a nested field, is mapped onto VideoChannelData, and
				// the channel is fixed to video.
				item.setData(context.<VideoChannelData>deserialize(itemJson, VideoChannelData.class));
				item.setChannel("video");
			} else if("article".equals(item.getType())) {
				// Only article items read channel from JSON. Items of any other type keep data and
				// channel unset.
				item.setChannel(itemJson.get("channel").getAsString());
			}

			items.add(item);
		}
		response.setItems(items);

		return response;

	}

}
