package com.lanrezo.online.repository.api.gson

import app.AppComponent
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.repository.api.dto.ImageDto
import com.lanrezo.online.repository.api.dto.VideoImagesDto
import com.lanrezo.online.repository.api.pojo.RelatedVideosResponse
import com.lanrezo.online.repository.api.pojo.article.content.ArticleInstance
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import java.util.LinkedList

class RelatedVideosResponseDeserializer : JsonDeserializer<RelatedVideosResponse> {

    companion object

    /**
     * Only images.still is read. Without it an empty VideoImagesDto is returned, and the item is
     * still kept.
     */
    private fun parseImages(jso: JsonObject): VideoImagesDto {

        if (jso.has("images") && jso["images"].isJsonObject) {
            val jsStill = jso["images"].asJsonObject
            if (jsStill.has("still")) {
                val still = jsStill["still"].asJsonObject
                val url = still["url"].asString
                val width = still["width"].asInt
                val height = still["height"].asInt
                return VideoImagesDto(
                    still = ImageDto(
                        url = url,
                        width = width,
                        height = height
                    )
                )
            }
        }
        return VideoImagesDto()
    }


    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): RelatedVideosResponse {
        // The list is attached before parsing, so a body without an items array yields an empty
        // list, not null.
        val response = RelatedVideosResponse()
        val items = LinkedList<VideoChannelData>()
        response.items = items
        val jcFilter = AppComponent.instance.geoblockFilter
        if (json.isJsonObject && json.asJsonObject.has("items") && json.asJsonObject["items"].isJsonArray) {
            val itemsArray: JsonArray = json.asJsonObject["items"].asJsonArray
            for (i in 0 until itemsArray.size()) {
                val item = itemsArray[i].asJsonObject

                // The filter receives the geoblock value as raw JSON text. Items without a
                // geoblock key are never checked.
                val jc = if (item.has("geoblock")) item["geoblock"].toString() else ""

                if ((item.has("geoblock") && !jcFilter.isAllowed(jc))) {
                    continue
                } else if (item["url"].isJsonNull || item["itemId"].isJsonNull) {
                    continue
                }

                val isCommercial = item["isCommercial"].asBoolean
                val adsEnabled = item["adsEnabled"].asBoolean

                val videoUrl = item["url"].asString
                val headline = item["headline"].asString
                val itemId = item["itemId"].asLong
                val videoLength = item["duration"].asLong
                val videoId = item["externalVideoId"].asString

                val images = parseImages(item)
                if (images != null) {
                    val videoData = VideoChannelData(
                        videoImages = images,
                        itemId = itemId,
                        externalVideoId = videoId,
                        commercial = isCommercial,
                        adsEnabled = adsEnabled,
                        duration = videoLength,
                        headline = headline,
                        shareUrl = videoUrl
                    )

                    // shareUrl is replaced only when the article has a non-null url. It is then
                    // built from that url and the video's externalVideoId. Otherwise it stays the
                    // video url.
                    if (item.has("article") && item["article"].isJsonObject && !item["article"].asJsonObject["url"].isJsonNull) {
                        val jsonArticle = item["article"].asJsonObject
                        val articleInstance = ArticleInstance(
                            jsonArticle["itemId"].asLong,
                            null,
                            jsonArticle["createdDate"].asString,
                            null,
                            jsonArticle["channel"].asString,
                            HashMap()
                        )

                        val url = jsonArticle["url"].asString
                        videoData.shareUrl = VideoChannelData.buildShareUrl(url, videoData.externalVideoId)

                        videoData.article = articleInstance
                    }


                    // Kept items stay in the same order as the response array.
                    items.add(videoData)
                }

            }
        }
        return response
    }
}
