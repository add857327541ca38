/*
 * Turns a related-videos JSON payload into a RelatedVideosResponse for Gson: deserialize hands
 * straight to parseRelatedVideos, which walks the items array and builds one VideoChannelData per
 * entry. Entries pass three gates in order: the geoblock check through the GeoblockFilter taken
 * from AppDependencies, non-null url and itemId, and then the presence of images.still. Only
 * entries that clear all three reach the list. An attached article whose url is not null also adds
 * an ArticleInstance and a share URL.
 */
package com.lanrezo.online.api.gson;

import com.lanrezo.online.api.pojo.RelatedVideosResponse;
import com.lanrezo.online.api.pojo.article.video.ArticleInstance;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.modules.home.utils.GeoblockFilter;
import com.lanrezo.online.modules.justpics.data.ImageVO;
import com.lanrezo.online.modules.video.data.VideoChannelData;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public class RelatedVideosResponseDeserializer implements JsonDeserializer {

	@Override
	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		
		return parseRelatedVideos(json, typeOfT, context);
	}
	
	public RelatedVideosResponse parseRelatedVideos(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		RelatedVideosResponse response = new RelatedVideosResponse();
		List<VideoChannelData> videos = new LinkedList<VideoChannelData>();
		// The list is attached before parsing, so a payload that is not an object, or that lacks
		// an items array, yields an empty list rather than null.
		response.setItems(videos);
		
		GeoblockFilter geoblockFilter = AppDependencies.getInstance().getGeoblockFilter();
		
		
		if(json.isJsonObject() && json.getAsJsonObject().has("items") && json.getAsJsonObject().get("items").isJsonArray()) {
			JsonArray videosJson = json.getAsJsonObject().get("items").getAsJsonArray();

			JsonObject videoJson;
			for(int i = 0; i < videosJson.size(); i++) {
				videoJson = videosJson.get(i).getAsJsonObject();

				// toString passes the geoblock element as JSON text, so a string value reaches
				// isAvailable with its quotes included.
				if(videoJson.has("geoblock") && !geoblockFilter.isAvailable(videoJson.get("geoblock").toString())) {
					continue; // this item won't fit
				}

				if(videoJson.get("url").isJsonNull() || videoJson.get("itemId").isJsonNull()) continue; // url and itemId must not be null

				VideoChannelData video = new VideoChannelData();
				// These seven keys are read without presence checks, so every entry that reaches
				// this point is expected to carry all of them.
				video.isCommercial = videoJson.get("isCommercial").getAsBoolean();
				video.adsEnabled = videoJson.get("adsEnabled").getAsBoolean();
				video.url = videoJson.get("url").getAsString();
				video.headline = videoJson.get("headline").getAsString();
				video.itemId = videoJson.get("itemId").getAsLong();
				video.duration = videoJson.get("duration").getAsLong();
				video.externalVideoId = videoJson.get("externalVideoId").getAsString();

				if(videoJson.has("article") && videoJson.get("article").isJsonObject() && !videoJson.get("article").getAsJsonObject().get("url").isJsonNull()) {
					JsonObject articleJson = videoJson.get("article").getAsJsonObject();

					ArticleInstance article = new ArticleInstance();
					article.setItemId(articleJson.get("itemId").getAsLong());
					article.setCreatedDate(articleJson.get("createdDate").getAsString());
					article.setChannel(articleJson.get("channel").getAsString());

					// externalVideoId has to be set already, because it is combined here with the
					// article url.
					video.shareUrl = VideoChannelData.createVideoUrl(articleJson.get("url").getAsString(), video.externalVideoId);
					
					video.article = article;
				}

				// only videos with a still image are added
				if(videoJson.has("images") && videoJson.get("images").isJsonObject() && videoJson.get("images").getAsJsonObject().has("still")) {
					JsonObject imageJSON = videoJson.get("images").getAsJsonObject().get("still").getAsJsonObject();
					
					ImageVO image = new ImageVO();
					image.url = imageJSON.get("url").getAsString();
					image.width = imageJSON.get("width").getAsInt();
					image.height = imageJSON.get("height").getAsInt();
					
					video.setImage(image);
					
					// The add sits inside this branch, so an entry parsed this far but lacking
					// images.still is dropped. Kept entries stay in input order.
					videos.add(video);
				}
			}
		}
		
		return response;

	}
	
}
