/*
 * Converts MediaEpisodeDto to and from JSON objects through Moshi, with one delegate adapter per
 * field type. fromJson reads the names in any order, records each name it sees by clearing a bit
 * in a mask, and then builds the object. If every name was present it calls the constructor
 * directly. Otherwise it calls a cached reflective constructor that fills each absent parameter
 * with its declared default. toJson always writes all eighteen names in a fixed order.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class MediaEpisodeDtoJsonAdapter(moshi: Moshi) : JsonAdapter<MediaEpisodeDto>() {
    /**
     * The capacity of 37 is the exact length of the result: 21 characters for the prefix, 15 for
     * the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("MediaEpisodeDto").append(')')
    }

    /**
     * The position of each name is the index that selectName returns, and it matches both the when
     * branch and the mask bit. For example, "publishDate" at index 15 clears bit 15, the value
     * 32768.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("layout", "headline", "cover",
            "episodeId", "externalVideoId", "category", "audio", "streamUrl", "explicit", "showId",
            "showTitle", "duration", "title", "season", "episodeNumber", "publishDate", "status",
            "sectionTitle")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "layout")

    private val nullableImageVOAdapter: JsonAdapter<ImageVO?> = moshi.adapter(ImageVO::class.java,
            emptySet(), "cover")

    /**
     * Both this adapter and nullableStringAdapter come from String::class.java. Null is rejected
     * only because fromJson checks the result of this one.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "episodeId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "explicit")

    /**
     * javaObjectType asks for the boxed java.lang.Double, so this delegate can return null. The
     * same holds for Int in the next adapter.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "duration")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "season")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
            emptySet(), "publishDate")

    @Volatile
    private var constructorRef: Constructor<MediaEpisodeDto>? = null

    override fun fromJson(reader: JsonReader): MediaEpisodeDto {
        var layout: String? = null
        var headline: String? = null
        var cover: ImageVO? = null
        var episodeId: String? = null
        var externalVideoId: String? = null
        var category: String? = null
        var audio: String? = null
        var streamUrl: String? = null
        // This starts as false rather than null. If the name is absent, the value is still passed
        // to the constructor, but its mask bit stays set, so the declared default is used instead.
        var explicit: Boolean? = false
        var showId: String? = null
        var showTitle: String? = null
        var duration: Double? = null
        var title: String? = null
        var season: Int? = null
        var episodeNumber: Int? = null
        var publishDate: Date? = null
        var status: String? = null
        var sectionTitle: String? = null
        // All bits start set, meaning "not seen". Each name that is read clears its own bit, even
        // when its value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    layout = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    headline = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    cover = nullableImageVOAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    episodeId = stringAdapter.fromJson(reader)
                    // The names episodeId, category, explicit and showId may be absent, but an
                    // explicit JSON null throws here with the field name and the reader's path.
                    if (episodeId == null) throw Util.unexpectedNull("episodeId", "episodeId", reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    externalVideoId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }

                5 -> {
                    category = stringAdapter.fromJson(reader)
                    if (category == null) throw Util.unexpectedNull("category", "category", reader)
                    mask0 = mask0 and 32.inv()
                }

                6 -> {
                    audio = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }

                7 -> {
                    streamUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }

                8 -> {
                    explicit = booleanAdapter.fromJson(reader)
                    if (explicit == null) throw Util.unexpectedNull("explicit", "explicit", reader)
                    mask0 = mask0 and 256.inv()
                }

                9 -> {
                    showId = stringAdapter.fromJson(reader)
                    if (showId == null) throw Util.unexpectedNull("showId", "showId", reader)
                    mask0 = mask0 and 512.inv()
                }

                10 -> {
                    showTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }

                11 -> {
                    duration = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }

                12 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4096.inv()
                }

                13 -> {
                    season = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 8192.inv()
                }

                14 -> {
                    episodeNumber = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 16384.inv()
                }

                15 -> {
                    publishDate = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 32768.inv()
                }

                16 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 65536.inv()
                }

                17 -> {
                    sectionTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 131072.inv()
                }

                -1 -> {
                    // An unknown name gives -1. Its name and value are both skipped, so the reader
                    // stays aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing all 18 low bits of -1 gives -262144, which means every name was present. If the
        // JSON had only episodeId and category, the mask would be -1 & ~8 & ~32 = -41, and the
        // else branch would run.
        if (mask0 == -262144) {
            return MediaEpisodeDto(
                    layout = layout,
                    headline = headline,
                    cover = cover,
                    episodeId = episodeId as String,
                    externalVideoId = externalVideoId,
                    category = category as String,
                    audio = audio,
                    streamUrl = streamUrl,
                    explicit = explicit as Boolean,
                    showId = showId as String,
                    showTitle = showTitle,
                    duration = duration,
                    title = title,
                    season = season,
                    episodeNumber = episodeNumber,
                    publishDate = publishDate,
                    status = status,
                    sectionTitle = sectionTitle
            )
        } else {
            // The parameter types must match the Kotlin defaults constructor exactly: the 18
            // properties in declaration order, then an Int mask and the marker type. Any change to
            // the properties of MediaEpisodeDto has to be mirrored here.
            val localConstructor = this.constructorRef ?:
                    MediaEpisodeDto::class.java.getDeclaredConstructor(
                            String::class.java, String::class.java, ImageVO::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, Boolean::class.java,
                            String::class.java, String::class.java, Double::class.javaObjectType,
                            String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                            Date::class.java, String::class.java, String::class.java,
                            Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // The mask tells the constructor which parameters to replace with defaults. The
            // trailing null fills the marker parameter.
            return localConstructor.newInstance(layout, headline, cover, episodeId, externalVideoId,
                    category, audio, streamUrl, explicit, showId, showTitle, duration, title,
                    season, episodeNumber, publishDate, status, sectionTitle, mask0, null)
        }
    }

    /**
     * Each property goes through the same delegate used for reading. Null values are passed on as
     * they are, so whether they appear in the output depends on the writer's serializeNulls
     * setting.
     */
    override fun toJson(writer: JsonWriter, value_: MediaEpisodeDto?) {
        if (value_ == null) {
            // This adapter rejects a null root. Callers that need null must wrap it with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("layout")
        nullableStringAdapter.toJson(writer, value_.layout)
        writer.name("headline")
        nullableStringAdapter.toJson(writer, value_.headline)
        writer.name("cover")
        nullableImageVOAdapter.toJson(writer, value_.cover)
        writer.name("episodeId")
        stringAdapter.toJson(writer, value_.episodeId)
        writer.name("externalVideoId")
        nullableStringAdapter.toJson(writer, value_.externalVideoId)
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
        writer.name("season")
        nullableIntAdapter.toJson(writer, value_.season)
        writer.name("episodeNumber")
        nullableIntAdapter.toJson(writer, value_.episodeNumber)
        writer.name("publishDate")
        nullableDateAdapter.toJson(writer, value_.publishDate)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("sectionTitle")
        nullableStringAdapter.toJson(writer, value_.sectionTitle)
        writer.endObject()
    }
}
