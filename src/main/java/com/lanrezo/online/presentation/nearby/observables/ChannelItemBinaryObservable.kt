/*
 * Turns an ArticleBatch into gzip-compressed JSON bytes and back. One Gson instance, with a custom
 * adapter for ChannelItemData, handles both directions, so the fields written by serialize are the
 * ones deserialize reads. asBinaryObservable and toGzipBytes go JSON to compress, while fromBytes
 * goes decompress to JSON parsing. Failures are logged and returned as null, or as an empty
 * ArticleBatch for fromBytes, rather than thrown.
 */
package com.lanrezo.online.presentation.nearby.observables

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.nearby.pojo.ArticleBatch
import com.lanrezo.online.presentation.utils.IOUtils
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.lang.reflect.Type
import java.util.HashMap
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import timber.log.Timber

object ChannelItemBinaryObservable {

    /**
     * The same class type is used for writing and reading, so both directions go through the
     * adapter registered below.
     */
    private val TYPE: Type = ArticleBatch::class.java

    /**
     * The adapter object implements both JsonSerializer and JsonDeserializer, so Gson uses it for
     * writing and for reading.
     */
    private val gson =
        GsonBuilder().registerTypeAdapter(ChannelItemData::class.java, ChannelItemDataDeserializer())
            .create()

    @JvmStatic
    fun asBinaryObservable(observable: Observable<ArticleBatch>) =
        observable.map { toGzipBytes(it) }!!

    @JvmStatic
    fun toGzipBytes(list: ArticleBatch): ByteArray? =
        compress(gson.toJson(list, TYPE))

    @JvmStatic
    fun fromBytes(bytes: ByteArray): ArticleBatch =
        try {
            // If decompress returns null, Gson's fromJson on a null string yields null, and the !!
            // throws; that exception is caught below, so any failure gives an empty batch.
            gson.fromJson<ArticleBatch>(decompress(bytes), TYPE)!!
        } catch (e: Exception) {
            Timber.e(e, "Failed to read stream")
            ArticleBatch()
        }

    fun compress(string: String): ByteArray? {
        var bos: ByteArrayOutputStream? = null
        return try {
            // The string length is only an initial capacity hint; the buffer grows as needed.
            bos = ByteArrayOutputStream(string.length)
            GZIPOutputStream(bos).apply {
                write(string.toByteArray())
                // The gzip stream has to be closed before bos is read, because GZIPOutputStream
                // writes its trailer only on finish or close.
                IOUtils.closeQuietly(this)
            }

            bos.toByteArray()
        } catch (e: Exception) {
            Timber.e(e, "Failed to read stream")
            null
        } finally {
            IOUtils.closeQuietly(bos)
        }
    }

    fun decompress(compressed: ByteArray?): String? {
        var gis: GZIPInputStream? = null
        var bis: ByteArrayInputStream? = null
        return try {
            // A null array makes ByteArrayInputStream throw, which is caught and gives null.
            bis = ByteArrayInputStream(compressed)
            gis = GZIPInputStream(bis, 32)
            // collect all bytes first so multi-byte characters are not split between reads
            val out = ByteArrayOutputStream()
            val buffer = ByteArray(32)
            var len: Int
            // read returns -1 at end of stream; a 100-byte payload arrives in chunks of at most 32
            // bytes.
            while (gis.read(buffer).also { len = it } != -1) {
                out.write(buffer, 0, len)
            }

            // Kotlin's String(ByteArray) decodes UTF-8, matching the UTF-8 encoding done by
            // toByteArray in compress.
            String(out.toByteArray())
        } catch (e: Exception) {
            Timber.e(e, "Failed to read stream")
            null
        } finally {
            IOUtils.closeQuietly(gis)
            IOUtils.closeQuietly(bis)
        }
    }

    private class ChannelItemDataDeserializer : JsonDeserializer<ChannelItemData>,
        JsonSerializer<ChannelItemData> {

        companion object{
            private const val CHANNEL_HEADLINE = "channelHeadline"
            private const val CHANNEL_CODE = "channelCode"
            private const val ARTICLE_ID = "articleId"
            private const val PREVIEW_TEXT = "previewText"
            private const val IMAGES = "images"
            private const val CHANNEL_ITEM_TYPE = "channelItemType"
        }

        /**
         * The TypeToken keeps the String to ImageVO map's generic types, so the images are built
         * as ImageVO and not as plain maps.
         */
        var TYPE_IMAGES: Type = object : TypeToken<HashMap<String, ImageVO>>() {}.type

        @Throws(JsonParseException::class)
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): ChannelItemData {

            val jsonObject = json.asJsonObject

            // A missing headline, channel code or article id makes get return null and the call
            // throw; the layout is always set to ARTICLE_SMALL, and previewText defaults to an
            // empty string.
            return ChannelItemData.Builder()
                .setChannelHeadline(jsonObject.get(CHANNEL_HEADLINE).asString)
                .setChannelCode(jsonObject.get(CHANNEL_CODE).asString)
                .setLayout(ChannelItemData.ChannelItemLayout.ARTICLE_SMALL)
                .setArticleId(jsonObject.get(ARTICLE_ID).asLong)
                .setImages(context.deserialize(jsonObject.get(IMAGES), TYPE_IMAGES))
                .setPreviewText(if (jsonObject.has(PREVIEW_TEXT)) jsonObject.get(PREVIEW_TEXT).asString else "")
                .build()
        }

        override fun serialize(channelItemData: ChannelItemData, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            val jsonObject = JsonObject()
            jsonObject.addProperty(CHANNEL_HEADLINE, channelItemData.channelHeadline)
            jsonObject.addProperty(CHANNEL_CODE, channelItemData.channelCode)
            jsonObject.addProperty(ARTICLE_ID, channelItemData.articleId)
            val images: JsonElement = context.serialize(channelItemData.images, TYPE_IMAGES)
            jsonObject.add(IMAGES, images)
            jsonObject.addProperty(PREVIEW_TEXT, channelItemData.previewText)
            // channelItemType is always written as 0, and deserialize never reads it back.
            jsonObject.addProperty(CHANNEL_ITEM_TYPE, 0)
            return jsonObject
        }

    }
}
