/*
 * Converts PodcastEpisodeContent to and from a JSON object by hand, using one delegate adapter per
 * field type obtained from the Moshi instance at construction. Reading matches each key against a
 * fixed name table, stores the value in a nullable local, and builds the data class only after the
 * whole object is consumed, so key order in the input does not matter. Writing emits all fifteen
 * fields in table order.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

/**
 * Moshi JsonAdapter for [PodcastEpisodeContent].
 */
class PodcastEpisodeContentJsonAdapter(moshi: Moshi) :
    JsonAdapter<PodcastEpisodeContent>() {

    /**
     * Position in this list is the index selectName returns, so it must stay in step with the
     * numbered branches in fromJson; for example "status" is index 14.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("cover", "episodeId", "category", "audio", "streamUrl",
            "explicit", "showId", "showTitle", "duration", "title", "type", "season",
            "episodeNumber", "publishDate", "status")

    /**
     * Delegates are resolved once per adapter instance and reused for every read and write.
     */
    private val nullableImageVOAdapter: JsonAdapter<ImageVO?> =
        moshi.adapter(ImageVO::class.java, emptySet(), "cover")
    /**
     * Used for the four required strings; fromJson still checks its result for null and turns a
     * null into an error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "episodeId")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "audio")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
    "explicit")
    /**
     * javaObjectType asks for the boxed type so that a JSON null can be held as null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "duration")
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "season")
    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "publishDate")

    /**
     * The capacity 43 is exactly the length of "GeneratedJsonAdapter(PodcastEpisodeContent)": 21 +
     * 21 + 1 characters.
     */
    override fun toString() = buildString(43) {
        append("GeneratedJsonAdapter(").append("PodcastEpisodeContent").append(')')
    }

    /**
     * A repeated key overwrites the earlier value, so the last one wins; absent optional fields
     * stay null.
     */
    override fun fromJson(reader: JsonReader): PodcastEpisodeContent {
        // Locals start as null so that an absent required key can be told apart after the loop.
        var cover: ImageVO? = null
        var episodeId: String? = null
        var category: String? = null
        var audio: String? = null
        var streamURL: String? = null
        var explicit: Boolean? = null
        var showId: String? = null
        var showTitle: String? = null
        var duration: Double? = null
        var title: String? = null
        var type: String? = null
        var season: Int? = null
        var episodeNumber: Int? = null
        var publishDate: Date? = null
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> cover = nullableImageVOAdapter.fromJson(reader)
                // A key present with a JSON null fails here at once with unexpectedNull, while a
                // key that never appears fails later with missingProperty.
                1 -> episodeId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("episodeId", "episodeId", reader)
                2 -> category = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("category", "category", reader)
                3 -> audio = nullableStringAdapter.fromJson(reader)
                4 -> streamURL = nullableStringAdapter.fromJson(reader)
                5 -> explicit = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("explicit", "explicit", reader)
                6 -> showId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("showId", "showId", reader)
                7 -> showTitle = nullableStringAdapter.fromJson(reader)
                8 -> duration = nullableDoubleAdapter.fromJson(reader)
                9 -> title = nullableStringAdapter.fromJson(reader)
                10 -> type = nullableStringAdapter.fromJson(reader)
                11 -> season = nullableIntAdapter.fromJson(reader)
                12 -> episodeNumber = nullableIntAdapter.fromJson(reader)
                13 -> publishDate = nullableDateAdapter.fromJson(reader)
                14 -> status = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including nested objects or arrays, so
                    // unknown keys do not disturb parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required fields episodeId, category, explicit and showId throw here when absent; for
        // example {"episodeId":"e1","category":"c","showId":"s"} fails on explicit.
        return PodcastEpisodeContent(
            cover = cover,
            episodeId = episodeId ?: throw Util.missingProperty("episodeId", "episodeId", reader),
            category = category ?: throw Util.missingProperty("category", "category", reader),
            audio = audio,
            streamUrl = streamURL,
            explicit = explicit ?: throw Util.missingProperty("explicit", "explicit", reader),
            showId = showId ?: throw Util.missingProperty("showId", "showId", reader),
            showTitle = showTitle,
            duration = duration,
            title = title,
            type = type,
            season = season,
            episodeNumber = episodeNumber,
            publishDate = publishDate,
            status = status
        )
    }

    /**
     * Only non-null values are accepted; every field name is written, and null values are passed
     * on to the writer, which keeps or drops them according to its serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: PodcastEpisodeContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        // Field order here matches the options table, though fromJson does not depend on it.
        writer.beginObject()
        writer.name("cover")
        nullableImageVOAdapter.toJson(writer, value_.cover)
        writer.name("episodeId")
        stringAdapter.toJson(writer, value_.episodeId)
        writer.name("category")
        stringAdapter.toJson(writer, value_.category)
        writer.name("audio")
        nullableStringAdapter.toJson(writer, value_.audio)
        writer.name("streamUrl")
        nullableStringAdapter.toJson(writer, value_.streamUrl)
        writer.name("explicit")
        booleanAdapter.toJson(writer, value_.explicit)
        writer.name("showId")
        stringAdapter.toJson(writer, value_.showId)
        writer.name("showTitle")
        nullableStringAdapter.toJson(writer, value_.showTitle)
        writer.name("duration")
        nullableDoubleAdapter.toJson(writer, value_.duration)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("season")
        nullableIntAdapter.toJson(writer, value_.season)
        writer.name("episodeNumber")
        nullableIntAdapter.toJson(writer, value_.episodeNumber)
        writer.name("publishDate")
        nullableDateAdapter.toJson(writer, value_.publishDate)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
