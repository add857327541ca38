/*
 * Converts HeroContent to and from a JSON object with the keys headline, video, animatedPreview,
 * image and bullets, passing each value to a Moshi adapter fetched once when this adapter is
 * built. fromJson reads the keys in any order into locals. It then builds the object with the
 * primary constructor if bullets was read, or with a defaults constructor found by reflection and
 * kept in constructorRef if it was not. headline must be present and non-null, and bullets may be
 * absent but not null. toJson writes the same five keys in a fixed order.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContentImpl
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @see HeroContent
 */
public class HeroContentJsonAdapter(moshi: Moshi) : JsonAdapter<HeroContent>() {
    /**
     * selectName returns a name's index in this list (0 for headline through 4 for bullets) or -1
     * for any other name, so the when branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("headline", "video",
            "animatedPreview", "image", "bullets")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "headline")

    /**
     * Shared by video and animatedPreview, which both read and write VideoChannelData and accept
     * null.
     */
    private val nullableVideoChannelDataAdapter: JsonAdapter<VideoChannelData?> =
            moshi.adapter(VideoChannelData::class.java, emptySet(), "video")

    private val nullableImageVOAdapter: JsonAdapter<ImageVO?> = moshi.adapter(ImageVO::class.java,
            emptySet(), "image")

    private val listOfParagraphContentImplAdapter:
            JsonAdapter<List<ParagraphContentImpl>> = moshi.adapter(Types.newParameterizedType(List::class.java, ParagraphContentImpl::class.java), emptySet(), "bullets")

    /**
     * The defaults constructor is looked up only the first time bullets is missing and reused
     * after that; concurrent first calls may each look it up before one stores it.
     */
    @Volatile
    private var constructorRef: Constructor<HeroContent>? = null

    override fun fromJson(reader: JsonReader): HeroContent {
        var headline: String? = null
        var video: VideoChannelData? = null
        var animatedPreview: VideoChannelData? = null
        var image: ImageVO? = null
        var bullets: List<ParagraphContentImpl>? = null
        // Each set bit marks a parameter left to its default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for headline fails here with unexpectedNull, while an absent
                // headline fails later with missingProperty; if a key repeats, its last value
                // wins.
                0 -> headline = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headline", "headline", reader)
                1 -> video = nullableVideoChannelDataAdapter.fromJson(reader)
                2 -> animatedPreview = nullableVideoChannelDataAdapter.fromJson(reader)
                3 -> image = nullableImageVOAdapter.fromJson(reader)
                4 -> {
                    bullets = listOfParagraphContentImplAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bullets", "bullets", reader)
                    // Clears bit 4, the position of bullets among the five parameters, so the mask
                    // no longer marks it as defaulted.
                    mask0 = mask0 and (1 shl 4).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starting from -1 (all bits set), reading bullets leaves -17, which is (1 shl 4).inv();
        // only then is every value known, so the primary constructor runs and the cast of bullets
        // cannot meet null.
        if (mask0 == (1 shl 4).inv()) {
            return HeroContent(
                    headline = headline ?: throw Util.missingProperty("headline", "headline", reader),
                    video = video,
                    animatedPreview = animatedPreview,
                    image = image,
                    bullets = bullets as List<ParagraphContentImpl>
            )
        }
        // Missing bullets: use the synthetic defaults constructor.
        val localConstructor: Constructor<HeroContent> = this.constructorRef
                ?: HeroContent::class.java.getDeclaredConstructor(String::class.java,
                        VideoChannelData::class.java, VideoChannelData::class.java, ImageVO::class.java,
                        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // Here bullets is null and mask0 is still -1, so the defaults constructor fills in
        // HeroContent's own default for bullets; the trailing null fills the marker parameter.
        return localConstructor.newInstance(
                headline ?: throw Util.missingProperty("headline", "headline", reader),
                video,
                animatedPreview,
                image,
                bullets,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value_: HeroContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null video, animatedPreview or image values still go through their adapters; whether
        // they show up in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("headline")
        stringAdapter.toJson(writer, value_.headline)
        writer.name("video")
        nullableVideoChannelDataAdapter.toJson(writer, value_.video)
        writer.name("animatedPreview")
        nullableVideoChannelDataAdapter.toJson(writer, value_.animatedPreview)
        writer.name("image")
        nullableImageVOAdapter.toJson(writer, value_.image)
        writer.name("bullets")
        listOfParagraphContentImplAdapter.toJson(writer, value_.bullets)
        writer.endObject()
    }

    override fun toString(): String = buildString(capacity = 33) {
        append("GeneratedJsonAdapter(").append("HeroContent").append(')')
    }
}
