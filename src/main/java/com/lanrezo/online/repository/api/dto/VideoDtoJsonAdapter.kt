/*
 * Converts VideoDto objects to and from JSON objects with Moshi. fromJson matches each key against
 * the six names in options and hands the value to an adapter for that property's type. It also
 * clears one mask bit for each key it sees. toJson writes all six properties back in the same
 * order. When every key appeared, the primary constructor is called directly; otherwise a
 * constructor that applies defaults is looked up once by reflection and cached in constructorRef.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoDtoJsonAdapter(moshi: Moshi) : JsonAdapter<VideoDto>() {
    /**
     * This order sets the index that selectName returns, from layout at 0 to episodes at 5, and it
     * matches the when branches and the mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("layout", "headline", "title", "cover", "episodesCount", "episodes")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "layout")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    private val nullableImageDtoAdapter: JsonAdapter<ImageDto?> = moshi.adapter(ImageDto::class.java, emptySet(), "cover")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "episodesCount")
    /**
     * Built from the parameterized type List<MediaEpisodeContent> so that Moshi picks the right
     * adapter for the list elements.
     */
    private val nullableListOfMediaEpisodeContentAdapter: JsonAdapter<List<MediaEpisodeContent>?> = moshi.adapter(Types.newParameterizedType(List::class.java, MediaEpisodeContent::class.java), emptySet(), "episodes")

    /**
     * Filled by the first fromJson call that lacks a key. It is volatile so that other threads see
     * the stored constructor, and a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<VideoDto>? = null
    override fun toString(): String {
        return StringBuilder(30).append("GeneratedJsonAdapter(").append("VideoDto").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): VideoDto {
        var layout: String? = null
        var headline: String? = null
        var title: String? = null
        var cover: ImageDto? = null
        var episodesCount: Int? = null
        var episodes: List<MediaEpisodeContent>? = null
        // Each bit cleared marks a property read from JSON; set bits fall back to constructor defaults
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed whole, name and value, so the loop carries on at
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    layout = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    headline = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    // title must not be null, so a JSON null here throws an exception that names
                    // the field.
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    cover = nullableImageDtoAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    episodesCount = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    episodes = nullableListOfMediaEpisodeContentAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // This value is -1 with its low six bits cleared, which means all six keys were read. For
        // example, a missing headline leaves 0x2 set, giving 0xffffffc2, and the reflective branch
        // is taken.
        if (mask == 0xffffffc0.toInt()) {
            return VideoDto(layout, headline, title!!, cover, episodesCount, episodes)
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The parameters are the six properties, then the int mask, then the marker type.
                // Mask bits that are still set tell VideoDto to use its defaults for those slots.
                localConstructor = VideoDto::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, ImageDto::class.java, Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            // The trailing null fills the marker parameter.
            return localConstructor!!.newInstance(layout, headline, title, cover, episodesCount, episodes, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: VideoDto?) {
        // Null is rejected rather than written as JSON null, so nullable values need a nullSafe
        // wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("layout")
        nullableStringAdapter.toJson(writer, value.layout)
        writer.name("headline")
        nullableStringAdapter.toJson(writer, value.headline)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("cover")
        nullableImageDtoAdapter.toJson(writer, value.cover)
        writer.name("episodesCount")
        nullableIntAdapter.toJson(writer, value.episodesCount)
        writer.name("episodes")
        nullableListOfMediaEpisodeContentAdapter.toJson(writer, value.episodes)
        writer.endObject()
    }
}
