/*
 * Converts MediaEpisodeContent to and from JSON with Moshi, handing each field to a per-type
 * adapter taken from the Moshi instance at construction. fromJson reads names in any order,
 * matches them by index against options and collects values into local nullable variables. It then
 * builds the object and throws if a required field was missing or null. A bit mask records whether
 * sectionTitle appeared: if it did, the primary constructor is called directly; if not, Kotlin's
 * default-arguments constructor is found by reflection, cached in constructorRef and used so
 * sectionTitle takes its default. toJson writes all seventeen fields in a fixed order.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class MediaEpisodeContentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MediaEpisodeContent>() {
    /**
     * Each name's position is the index selectName returns, so this order must match the branches
     * in fromJson; reordering names alone would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cover", "episodeId", "externalVideoId", "category",
        "audio", "streamUrl", "explicit", "showId", "showTitle", "duration", "title", "type", "season",
        "episodeNumber", "publishDate", "status", "sectionTitle")

    /**
     * The trailing name only labels the property in Moshi's error messages.
     */
    private val nullableImageVOAdapter: JsonAdapter<ImageVO?> = moshi.adapter(ImageVO::class.java, emptySet(),
        "cover")

    /**
     * Shared by episodeId, category and showId; a JSON null still comes back as null and is
     * rejected by the caller.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "episodeId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "externalVideoId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
        "explicit")

    /**
     * Boxed Double and Int types let duration, season and episodeNumber hold null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(),
        "duration")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "season")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "publishDate")

    @Volatile
    private var constructorRef: Constructor<MediaEpisodeContent>? = null

    override fun toString(): String =
        "GeneratedJsonAdapter(MediaEpisodeContent)"

    /**
     * Expects the reader at a JSON object and consumes it through its closing brace.
     */
    override fun fromJson(reader: JsonReader): MediaEpisodeContent {
        var cover_: ImageVO? = null
        var episodeId_: String? = null
        var externalVideoId_: String? = null
        var category_: String? = null
        var audio_: String? = null
        var streamUrl_: String? = null
        var explicit_: Boolean? = null
        var showId_: String? = null
        var showTitle_: String? = null
        var duration_: Double? = null
        var title_: String? = null
        var type_: String? = null
        var season_: Int? = null
        var episodeNumber_: Int? = null
        var publishDate_: Date? = null
        var status_: String? = null
        var sectionTitle_: String? = null
        // All bits start set, so every defaultable parameter uses its default; only bit 16, for
        // sectionTitle, is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index of a matching name in options, or -1 for any other name;
            // a repeated name overwrites the earlier value.
            when (reader.selectName(this.options)) {
                0 -> cover_ = this.nullableImageVOAdapter.fromJson(reader)
                // A JSON null for a required field fails here with unexpectedNull; an absent field
                // is caught later with missingProperty.
                1 -> episodeId_ = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("episodeId", "episodeId", reader)
                2 -> externalVideoId_ = this.nullableStringAdapter.fromJson(reader)
                3 -> category_ = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("category", "category", reader)
                4 -> audio_ = this.nullableStringAdapter.fromJson(reader)
                5 -> streamUrl_ = this.nullableStringAdapter.fromJson(reader)
                6 -> explicit_ = this.booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("explicit", "explicit", reader)
                7 -> showId_ = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("showId", "showId", reader)
                8 -> showTitle_ = this.nullableStringAdapter.fromJson(reader)
                9 -> duration_ = this.nullableDoubleAdapter.fromJson(reader)
                10 -> title_ = this.nullableStringAdapter.fromJson(reader)
                11 -> type_ = this.nullableStringAdapter.fromJson(reader)
                12 -> season_ = this.nullableIntAdapter.fromJson(reader)
                13 -> episodeNumber_ = this.nullableIntAdapter.fromJson(reader)
                14 -> publishDate_ = this.nullableDateAdapter.fromJson(reader)
                15 -> status_ = this.nullableStringAdapter.fromJson(reader)
                16 -> {
                    sectionTitle_ = this.nullableStringAdapter.fromJson(reader)
                    // sectionTitle was present, so its default is not used
                    mask0 = mask0 and (1 shl 16).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including nested arrays or objects, so
                    // an unknown field of any shape is ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bit 16 cleared is -65537, so equality means sectionTitle was seen and every
        // parameter has a value for the plain constructor.
        if (mask0 == -65537) {
            return MediaEpisodeContent(
                cover = cover_,
                episodeId = episodeId_ ?: throw Util.missingProperty("episodeId", "episodeId", reader),
                externalVideoId = externalVideoId_,
                category = category_ ?: throw Util.missingProperty("category", "category", reader),
                audio = audio_,
                streamUrl = streamUrl_,
                explicit = explicit_ ?: throw Util.missingProperty("explicit", "explicit", reader),
                showId = showId_ ?: throw Util.missingProperty("showId", "showId", reader),
                showTitle = showTitle_,
                duration = duration_,
                title = title_,
                type = type_,
                season = season_,
                episodeNumber = episodeNumber_,
                publishDate = publishDate_,
                status = status_,
                sectionTitle = sectionTitle_,
            )
        } else {
            // Matches Kotlin's default-arguments constructor: the seventeen property types, then
            // an int mask and a DefaultConstructorMarker; Boolean::class.java here is the
            // primitive boolean class.
            val localConstructor: Constructor<MediaEpisodeContent> = this.constructorRef ?:
            MediaEpisodeContent::class.java.getDeclaredConstructor(ImageVO::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.java,
                String::class.java, String::class.java, Double::class.javaObjectType, String::class.java,
                String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Date::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Stored after the first lookup so later reads skip the reflective search.
                this.constructorRef = it
            }
            // mask0 still has bit 16 set, so the constructor ignores the null passed for
            // sectionTitle and applies its default; the final null fills the marker slot. Required
            // fields are checked left to right, so with several missing the error names episodeId
            // first.
            return localConstructor.newInstance(
                cover_,
                episodeId_ ?: throw Util.missingProperty("episodeId", "episodeId", reader),
                externalVideoId_,
                category_ ?: throw Util.missingProperty("category", "category", reader),
                audio_,
                streamUrl_,
                explicit_ ?: throw Util.missingProperty("explicit", "explicit", reader),
                showId_ ?: throw Util.missingProperty("showId", "showId", reader),
                showTitle_,
                duration_,
                title_,
                type_,
                season_,
                episodeNumber_,
                publishDate_,
                status_,
                sectionTitle_,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every field in the same order as options; whether null fields appear in the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: MediaEpisodeContent?) {
        if (value_ == null) {
            // A null root value is rejected rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cover")
        this.nullableImageVOAdapter.toJson(writer, value_.cover)
        writer.name("episodeId")
        this.stringAdapter.toJson(writer, value_.episodeId)
        writer.name("externalVideoId")
        this.nullableStringAdapter.toJson(writer, value_.externalVideoId)
        writer.name("category")
        this.stringAdapter.toJson(writer, value_.category)
        writer.name("audio")
        this.nullableStringAdapter.toJson(writer, value_.audio)
        writer.name("streamUrl")
        this.nullableStringAdapter.toJson(writer, value_.streamUrl)
        writer.name("explicit")
        this.booleanAdapter.toJson(writer, value_.explicit)
        writer.name("showId")
        this.stringAdapter.toJson(writer, value_.showId)
        writer.name("showTitle")
        this.nullableStringAdapter.toJson(writer, value_.showTitle)
        writer.name("duration")
        this.nullableDoubleAdapter.toJson(writer, value_.duration)
        writer.name("title")
        this.nullableStringAdapter.toJson(writer, value_.title)
        writer.name("type")
        this.nullableStringAdapter.toJson(writer, value_.type)
        writer.name("season")
        this.nullableIntAdapter.toJson(writer, value_.season)
        writer.name("episodeNumber")
        this.nullableIntAdapter.toJson(writer, value_.episodeNumber)
        writer.name("publishDate")
        this.nullableDateAdapter.toJson(writer, value_.publishDate)
        writer.name("status")
        this.nullableStringAdapter.toJson(writer, value_.status)
        writer.name("sectionTitle")
        this.nullableStringAdapter.toJson(writer, value_.sectionTitle)
        writer.endObject()
    }
}
