/*
 * Converts PodcastsDto to and from JSON objects with nine named keys. The eight string fields are
 * read through one shared nullable String adapter, and the episode list is read through a
 * List<MediaEpisodeContent> adapter. fromJson collects values into locals and clears one bit of
 * mask0 for each key it sees. If every key was seen it calls the constructor directly; otherwise
 * it calls a reflective constructor that receives the mask, so PodcastsDto can fill in its own
 * defaults. That constructor is looked up on first need and cached in constructorRef, and toJson
 * writes the same nine names in the order used by options.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

/**
 * Moshi JSON adapter for [PodcastsDto].
 */
@Suppress("ClassName")
class PodcastsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PodcastsDto>() {
    /**
     * The position of each key here fixes the index that selectName returns, and both the when
     * branches in fromJson and the bit positions in mask0 rely on that index. Reordering this list
     * without changing them would send values to the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("layout", "headline", "tag", "title", "buttonText", "channel", "feedTitle", "iconURL", "episodes")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet<Annotation>(), "layout")

    private val nullableListOfMediaEpisodeContentAdapter: JsonAdapter<List<MediaEpisodeContent>?> = moshi.adapter(Types.newParameterizedType(List::class.java, MediaEpisodeContent::class.java), emptySet<Annotation>(), "episodes")

    /**
     * Caches the reflective constructor, which is used only when some key was absent. The lookup
     * runs on the first such call, and concurrent first calls may each do the lookup before one of
     * them stores its result.
     */
    @Volatile
    private var constructorRef: Constructor<PodcastsDto>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(PodcastsDto)"
    }

    @Suppress("UnnecessaryBoxing")
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): PodcastsDto {
        var result0: String? = null
        var result1: String? = null
        var result2: String? = null
        var result3: String? = null
        var result4: String? = null
        var result5: String? = null
        var result6: String? = null
        var result7: String? = null
        var result8: List<MediaEpisodeContent>? = null
        // Starts with every bit set, and key i clears bit i (1 shl i), so a bit that is still set
        // means that key never appeared. A key that is present with a JSON null still clears its
        // bit, so the null is kept rather than replaced by a default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    result0 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    result1 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    result2 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    result3 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    result4 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }

                5 -> {
                    result5 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }

                6 -> {
                    result6 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }

                7 -> {
                    result7 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }

                8 -> {
                    result8 = nullableListOfMediaEpisodeContentAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }

                -1 -> {
                    // Unknown keys are read and discarded, and a repeated known key simply
                    // overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All nine properties were present, so no defaults are needed
        if (mask0 == 0xfffffe00.toInt()) {
            return PodcastsDto(
                layout = result0,
                headline = result1,
                tag = result2,
                title = result3,
                buttonText = result4,
                channel = result5,
                feedTitle = result6,
                iconURL = result7,
                episodes = result8
            )
        } else {
            // Example: a body with only layout and episodes leaves mask0 as 0xfffffefe, so bits 1
            // through 7 stay set and those seven parameters come from PodcastsDto's defaults.
            val localConstructor: Constructor<PodcastsDto> = this.constructorRef ?: kotlin.run {
                // This signature matches Kotlin's default-argument constructor: the declared
                // parameters, then an int bitmask whose set bits select defaults, then the marker
                // type.
                val constructor = PodcastsDto::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )!!
                this.constructorRef = constructor
                constructor
            }
            // The trailing null fills the marker parameter, which exists only to make the
            // signature distinct.
            return localConstructor.newInstance(
                result0,
                result1,
                result2,
                result3,
                result4,
                result5,
                result6,
                result7,
                result8,
                mask0,
                null
            )
        }
    }

    @Suppress("UnnecessaryBoxing")
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: PodcastsDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is passed to the writer even when null, and the writer's serializeNulls
        // setting decides whether a null name/value pair appears in the output.
        writer.beginObject()
        writer.name("layout")
        nullableStringAdapter.toJson(writer, value.layout)
        writer.name("headline")
        nullableStringAdapter.toJson(writer, value.headline)
        writer.name("tag")
        nullableStringAdapter.toJson(writer, value.tag)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("buttonText")
        nullableStringAdapter.toJson(writer, value.buttonText)
        writer.name("channel")
        nullableStringAdapter.toJson(writer, value.channel)
        writer.name("feedTitle")
        nullableStringAdapter.toJson(writer, value.feedTitle)
        writer.name("iconURL")
        nullableStringAdapter.toJson(writer, value.iconURL)
        writer.name("episodes")
        nullableListOfMediaEpisodeContentAdapter.toJson(writer, value.episodes)
        writer.endObject()
    }
}
