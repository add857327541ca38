/*
 * Turns Gson feed entries into channel items, choosing the kind of item from the entry's type
 * string. Article entries become small article puffs built field by field. Video entries go
 * through parseVideo, which VideoDataJsonDeserializer also calls directly. parseVideo reads flat
 * fields with Gson accessors, but hands the nested created, article and animatedPreview objects to
 * the shared Moshi instance by turning them back into JSON text. Only the article parse is
 * guarded. A failure in any other field passes up to the caller.
 */
package com.lanrezo.online.repository.api.gson

import com.lanrezo.online.presentation.article.observables.ArticleObservable
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.repository.api.dto.VideoImagesDto
import com.lanrezo.online.repository.api.pojo.article.content.ArticleInstance
import com.lanrezo.online.repository.api.pojo.article.content.CreatedContent
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import timber.log.Timber

/**
 * Maps a feed entry by its "type". "article" gives a small article puff and "video" gives
 * VideoChannelData. Any other type, or a non-object element, gives null.
 */
class ChannelItemTypeAdapter : JsonDeserializer<ChannelItemInterface> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type, context: JsonDeserializationContext
    ): ChannelItemInterface? {
        if (!json.isJsonObject) return null

        val o = json.asJsonObject
        var type: String? = null
        // A type that is an object or array leaves type null, so the entry falls through and maps
        // to null.
        if (o["type"].isJsonPrimitive) {
            type = json.asJsonObject["type"].asString
        }


        if ("article" == type) {
            // Each accessor throws if its key is missing. Images are read as a map keyed by string
            // through the context, so registered adapters apply.
            return ChannelItemData.Builder()
                .setArticleId(o["itemId"].asLong)
                .setLayout(ChannelItemData.ChannelItemLayout.ARTICLE_SMALL)
                .setChannelHeadline(o["headline"].asString)
                .setPreviewText(o["previewText"].asString)
                .setImages(context.deserialize(o["images"], hashMapType) as HashMap<String, ImageVO>)
                .build()
        }

        if ("video" == type) {
            return parseVideo(o, context)
        }

        return null
    }


    companion object {
        /**
         * Captures the generic HashMap type so Gson keeps ImageVO as the value type instead of
         * erasing it.
         */
        private val hashMapType: Type = object : TypeToken<HashMap<String?, ImageVO?>?>() {}.type

        /**
         * Gives null when the key is absent or not an object. Moshi errors are not caught here,
         * unlike in parseArticle.
         */
        private fun parseAnimatedPreview(jso: JsonObject): VideoChannelData? {
            if (jso.has("animatedPreview") && jso["animatedPreview"].isJsonObject) {
                return ArticleObservable.MOSHI.adapter(VideoChannelData::class.java).fromJson(
                    jso["animatedPreview"].toString()
                )
            }
            return null
        }

        /**
         * A malformed article is logged and dropped, so the video still loads without it.
         */
        private fun parseArticle(jso: JsonObject): ArticleInstance? {
            try {
                if (jso.has("article") && jso["article"].isJsonObject) {
                    return ArticleObservable.MOSHI.adapter(ArticleInstance::class.java)
                        .fromJson(jso["article"].toString())
                }
            } catch (e: Exception) {
                Timber.e(e, "Failed to parse Article for video")
            }
            return null
        }

        fun parseVideo(
            jso: JsonObject,
            context: JsonDeserializationContext
        ): VideoChannelData {
            // A missing or null images value gives whatever Gson's context yields for it.
            val images = context.deserialize<VideoImagesDto>(jso["images"], VideoImagesDto::class.java)

            // Only the published value of created is kept, and a JSON null here leaves createdDate
            // null.
            val created = ArticleObservable.MOSHI
                .adapter(CreatedContent::class.java).fromJson(jso["created"].toString())
            // These accessors throw on a missing key or an unconvertible value, so every field
            // from itemId to duration is required.
            val itemId = jso["itemId"].asLong
            val headline = jso["headline"].asString
            val published = created?.published
            val url = jso["url"].asString
            val externalVideoId = jso["externalVideoId"].asString
            val adsEnabled = jso["adsEnabled"].asBoolean
            val isCommercial = jso["isCommercial"].asBoolean
            val duration = jso["duration"].asLong
            val article = parseArticle(jso)
            val animatedPreview = parseAnimatedPreview(jso)
            // Always VIDEO, whichever entry point called this.
            val layout = ChannelItemData.ChannelItemLayout.VIDEO


            return VideoChannelData(
                images = images,
                externalVideoId = externalVideoId,
                itemId = itemId,
                createdDate = published,
                headline = headline,
                shareUrl = url,
                adsEnabled = adsEnabled,
                isCommercial = isCommercial,
                duration = duration,
                mLayout = layout,
                animatedPreview = animatedPreview,
                article = article
            )
        }

    }

}
