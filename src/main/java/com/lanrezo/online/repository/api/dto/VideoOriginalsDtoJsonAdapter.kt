/*
 * Converts between JSON objects and VideoOriginalsDto. fromJson matches each key against a fixed
 * name list and parses its value with a per-type delegate adapter. It records in a bit mask which
 * defaulted properties appeared, then calls either the primary constructor or a cached defaults
 * constructor. A required property that is absent or explicitly null raises a Moshi error naming
 * it.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.presentation.video.data.VideoChannelData
import java.lang.reflect.Constructor

/** GENERATED. DO NOT MODIFY.  */
class VideoOriginalsDtoJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<VideoOriginalsDto>() {
    /**
     * selectName returns the index of the matched key, or -1 for an unknown one, so this order
     * must match the when branches in fromJson.
     */
    private val options: com.squareup.moshi.JsonReader.Options =
            com.squareup.moshi.JsonReader.Options.of("itemId",
            "layout",
            "headline",
            "iconUrl",
            "maxChannelPreviewCount",
            "previewDuration",
            "previewCountToSkip",
            "title",
            "videos")

    /**
     * One delegate serves all four Long properties; emptySet() means no qualifier annotations
     * apply.
     */
    private val longAdapter: com.squareup.moshi.JsonAdapter<Long> =
            moshi.adapter(Long::class.java, emptySet(), "itemId")

    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "layout")

    /**
     * Same String delegate type as the nullable one, but used for title, whose null check is done
     * in fromJson.
     */
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "title")

    private val listOfVideoChannelDataAdapter:
            com.squareup.moshi.JsonAdapter<List<VideoChannelData>> =
            moshi.adapter(com.squareup.moshi.Types.newParameterizedType(List::class.java,
            VideoChannelData::class.java), emptySet(), "videos")

    @Volatile
    private var constructorRef: Constructor<VideoOriginalsDto>? = null

    /**
     * Capacity 39 is the exact length: 21 for the prefix, 17 for the class name, 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("VideoOriginalsDto").append(')')
    }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): VideoOriginalsDto? {
        var itemId: Long? = null
        var layout: String? = null
        var headline: String? = null
        var iconUrl: String? = null
        // 0L is only a placeholder; when the key is absent the mask bit stays set and the defaults
        // constructor substitutes 0, 4 or 2 instead.
        var maxChannelPreviewCount: Long? = 0L
        var previewDuration: Long? = 0L
        var previewCountToSkip: Long? = 0L
        var title: String? = null
        var videos: List<VideoChannelData>? = null
        // All 32 bits start set; bit n stands for constructor parameter n, and clearing it means
        // the value was read and must not be defaulted.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required or Long property fails here, while a
                // missing key is only detected after the loop.
                0 -> itemId = longAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("itemId", "itemId", reader)
                1 -> {
                    layout = nullableStringAdapter.fromJson(reader)

                    // A present layout clears bit 1 even when its value is null, so that null is
                    // passed through rather than defaulted.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    headline = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    iconUrl = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    maxChannelPreviewCount = longAdapter.fromJson(reader) ?: throw
                        com.squareup.moshi.internal.Util.unexpectedNull("maxChannelPreviewCount",
                        "maxChannelPreviewCount", reader)

                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    previewDuration = longAdapter.fromJson(reader) ?: throw
                        com.squareup.moshi.internal.Util.unexpectedNull("previewDuration",
                        "previewDuration", reader)

                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    previewCountToSkip = longAdapter.fromJson(reader) ?: throw
                        com.squareup.moshi.internal.Util.unexpectedNull("previewCountToSkip",
                        "previewCountToSkip", reader)

                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                // title and videos clear no mask bit because they have no defaults; their absence
                // is caught when the object is built.
                7 -> title = stringAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("title", "title", reader)

                8 -> videos = listOfVideoChannelDataAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("videos", "videos", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff81 leaves bits 0 and 7 (itemId, title) and bit 8 upward set, so it matches only
        // when all six defaulted keys appeared; a missing previewDuration leaves bit 5 set, giving
        // 0xffffffa1 and the reflective branch.
        if (mask0 == 0xffffff81.toInt()) {
            // Every Long here was read from JSON, so the non-null assertions see parsed values,
            // not placeholders.
            return VideoOriginalsDto(
                itemId = itemId ?: throw
                        com.squareup.moshi.internal.Util.missingProperty("itemId", "itemId", reader),
                layout = layout,
                headline = headline,
                iconUrl = iconUrl,
                maxChannelPreviewCount = maxChannelPreviewCount!!,
                previewDuration = previewDuration!!,
                previewCountToSkip = previewCountToSkip!!,
                title = title ?: throw
                        com.squareup.moshi.internal.Util.missingProperty("title", "title", reader),
                videos = videos ?: throw
                        com.squareup.moshi.internal.Util.missingProperty("videos", "videos", reader)
            )
        } else {
            // The parameter list mirrors the Kotlin defaults constructor: the nine properties, an
            // Int bit mask and a marker type.
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<VideoOriginalsDto> =
                    this.constructorRef ?:
                    VideoOriginalsDto::class.java.getDeclaredConstructor(Long::class.java,
                    String::class.java, String::class.java, String::class.java, Long::class.java,
                    Long::class.java, Long::class.java, String::class.java,
                    List::class.java, Int::class.java,
                    com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            // Passing mask0 lets the constructor apply declared defaults for each set bit; the
            // final null fills the marker parameter.
            return localConstructor.newInstance(
                itemId ?: throw
                        com.squareup.moshi.internal.Util.missingProperty("itemId", "itemId", reader),
                layout,
                headline,
                iconUrl,
                maxChannelPreviewCount,
                previewDuration,
                previewCountToSkip,
                title ?: throw
                        com.squareup.moshi.internal.Util.missingProperty("title", "title", reader),
                videos ?: throw
                        com.squareup.moshi.internal.Util.missingProperty("videos", "videos", reader),
                mask0,
                null
            )
        }
    }

    /**
     * Writes the nine properties in a fixed order; a null DTO is rejected, so callers must wrap
     * the adapter with nullSafe() to write one.
     */
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: VideoOriginalsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("itemId")
        longAdapter.toJson(writer, value_.itemId)
        writer.name("layout")
        nullableStringAdapter.toJson(writer, value_.layout)
        writer.name("headline")
        nullableStringAdapter.toJson(writer, value_.headline)
        writer.name("iconUrl")
        nullableStringAdapter.toJson(writer, value_.iconUrl)
        writer.name("maxChannelPreviewCount")
        longAdapter.toJson(writer, value_.maxChannelPreviewCount)
        writer.name("previewDuration")
        longAdapter.toJson(writer, value_.previewDuration)
        writer.name("previewCountToSkip")
        longAdapter.toJson(writer, value_.previewCountToSkip)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("videos")
        listOfVideoChannelDataAdapter.toJson(writer, value_.videos)
        writer.endObject()
    }
}
